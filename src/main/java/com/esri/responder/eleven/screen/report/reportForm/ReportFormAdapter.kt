/*
 * Drives the report form screen. updateReportForm or updateByReportDraft replaces the form, sorts
 * its questions into row order, fills cachedQuestionAnswerMap with one entry per question and
 * refreshes every row; the row holders then read that map on bind and write it whenever the user
 * edits an answer, each write followed by a full validity check sent to the callback. getAnswers
 * and getAttachments read the result back. Rows are assembled in code around three view ids
 * generated once in the companion, while the text and attachment rows inflate layouts.
 */
package com.esri.responder.eleven.screen.report.reportForm

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.addPopUpClickListener
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.view.recyclerView.AttachmentAdapter
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.time.Instant
import java.util.Calendar
import java.util.Date

/**
 * One row per question of the report form, ordered by position, then an attachments row when the
 * form supports attachments. Answers and attachments are cached here as the user edits them;
 * [onIsReportAnswersValidChanged] is told whether the answers are valid after each change.
 */
class ReportFormAdapter(
    internal val onIsReportAnswersValidChanged: (Boolean) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * The ordinal is the RecyclerView view type and onCreateViewHolder turns it back with
     * values()[viewType], so both directions rely on this order and a new entry must be handled in
     * both whens.
     */
    private enum class ViewType {
        TEXT, NUMBER, SINGLE_CHOICE, MULTIPLE_CHOICE, DROP_DOWN, DATE_TIME, UNKNOWN, ATTACHMENTS
    }

    /**
     * Thumbnail loads of the rows run under this job.
     */
    internal val parentJob = ParentJob()

    /**
     * Null until the first update; with no questions and no attachments row the adapter then shows
     * nothing.
     */
    internal var cachedReportForm: ReportForm? = null
    /**
     * Keyed by the Question objects themselves and holding an entry for every question, where a
     * null value means unanswered.
     */
    internal val cachedQuestionAnswerMap = mutableMapOf<ReportForm.Question, Report.Answer?>()
    /**
     * A read-only set, replaced whole rather than changed in place.
     */
    internal var cachedAttachments: Set<Attachment> = emptySet()

    /**
     * Row position i shows questions[i]; every lookup by position goes through this sorted list.
     */
    private var questions: List<ReportForm.Question> = emptyList()

    //-- Public API ----------------------------------------------------------------------------------------------------

    /**
     * Shows a new form with its default answers. The same form again leaves the answers the user
     * has given.
     */
    fun updateReportForm(reportForm: ReportForm) {
        // Returns before notifying and before the validity callback, so an equal form refreshes
        // nothing at all.
        if (reportForm == cachedReportForm) return
        cachedReportForm = reportForm
        questions = reportForm.questions.sortedWith(ReportFormQuestionComparator())
        // Cleared first so entries for the previous form's questions do not stay in the map.
        cachedQuestionAnswerMap.clear()
        // Each question gets its default, or null where defaultAnswer finds none.
        questions.forEach { cachedQuestionAnswerMap[it] = it.defaultAnswer() }
        // A new form starts with no attachments.
        cachedAttachments = emptySet()
        notifyDataSetChanged()
        // Reported at once, before any edit: a required question without a default makes the
        // result false straight away.
        onIsReportAnswersValidChanged(isReportAnswerFieldsValid())
    }

    /**
     * Shows the form filled with the draft's answers and attachments.
     */
    fun updateByReportDraft(reportForm: ReportForm, reportDraft: Report.Draft) {
        // No equality check here, so the draft always replaces the current answers and
        // attachments.
        cachedReportForm = reportForm
        questions = reportForm.questions.sortedWith(ReportDraftQuestionComparator())
        cachedQuestionAnswerMap.clear()
        // Matched by field name; the first draft answer with that name wins, and a question with
        // none is null, not its default.
        questions.forEach { question ->
            cachedQuestionAnswerMap[question] = reportDraft.answers.firstOrNull { it.fieldName() == question.fieldName }
        }
        // getByIds is not a suspend call, so the database read runs on the calling thread; an
        // empty id list skips it.
        cachedAttachments = if (reportDraft.attachments.isEmpty()) emptySet() else
            KoinInjector.koin().get<ResponderDatabaseMediator>().attachmentDao.getByIds(reportDraft.attachments).toSet()
        notifyDataSetChanged()
        onIsReportAnswersValidChanged(isReportAnswerFieldsValid())
    }

    /**
     * Follows row order and keeps unanswered questions as null values.
     */
    fun getAnswers(): Map<ReportForm.Question, Report.Answer?> = questions.associateWith { cachedQuestionAnswerMap[it] }

    fun getAttachments(): Collection<Attachment> = cachedAttachments

    /**
     * Valid when every required question has an answer, text stays within its enabled length
     * limit and a multiple choice answer picks an allowed number of choices.
     */
    fun isReportAnswerFieldsValid(): Boolean = questions.all { question ->
        val answer = cachedQuestionAnswerMap[question]
        when {
            // Unanswered passes only for optional questions.
            answer == null -> !question.isRequired
            // Every enabled length range must hold: with max 10, a 12-character answer fails;
            // disabled ranges are skipped.
            answer is Report.Answer.TextAnswer -> question.validations
                .filterIsInstance<ReportForm.Question.Validation.TextValidation.ValueRange>()
                .all { !it.isEnabled || answer.answer.length <= it.max }
            // Each enabled count range is inclusive: with min 1 and max 3, three picks pass and
            // four fail.
            answer is Report.Answer.MultipleChoiceAnswer -> question.validations
                .filterIsInstance<ReportForm.Question.Validation.MultipleChoiceValidation.InputCount>()
                .all { !it.isEnabled || answer.answer.size in it.min..it.max }
            else -> true
        }
    }

    //-- Adapter -------------------------------------------------------------------------------------------------------

    override fun getItemCount() = questions.size + if (cachedReportForm?.supportsAttachments == true) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // Any position past the questions is the attachments row: with three questions and
        // attachments supported, getItemCount is 4 and position 3 is that row.
        if (position >= questions.size) return ViewType.ATTACHMENTS.ordinal
        // An exhaustive when over the question type, so a new type fails to compile until it gets
        // a view type here.
        return when (questions[position].type) {
            ReportForm.Question.Type.SINGLE_LINE_TEXT, ReportForm.Question.Type.MULTI_LINE_TEXT -> ViewType.TEXT
            ReportForm.Question.Type.NUMBER -> ViewType.NUMBER
            ReportForm.Question.Type.SINGLE_CHOICE -> ViewType.SINGLE_CHOICE
            ReportForm.Question.Type.MULTIPLE_CHOICE -> ViewType.MULTIPLE_CHOICE
            ReportForm.Question.Type.DROP_DOWN -> ViewType.DROP_DOWN
            ReportForm.Question.Type.DATE_TIME -> ViewType.DATE_TIME
            ReportForm.Question.Type.UNKNOWN -> ViewType.UNKNOWN
        }.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        return when (ViewType.values()[viewType]) {
            // Text and number rows share one layout; the number holder hides the character counter
            // in it.
            ViewType.TEXT -> TextQuestionViewHolder(
                questionRow(parent, inflater.inflate(R.layout.report_question_text_item_layout, parent, false)))
            ViewType.NUMBER -> NumberQuestionViewHolder(
                questionRow(parent, inflater.inflate(R.layout.report_question_text_item_layout, parent, false)))
            // Choice rows start with an empty vertical list that bindAnswer fills per question.
            ViewType.SINGLE_CHOICE -> SingleChoiceQuestionViewHolder(questionRow(parent, choiceList(parent)))
            ViewType.MULTIPLE_CHOICE -> MultipleChoiceQuestionViewHolder(questionRow(parent, choiceList(parent)))
            ViewType.DROP_DOWN -> DropDownQuestionViewHolder(questionRow(parent, Spinner(parent.context)))
            ViewType.DATE_TIME -> DateTimeQuestionViewHolder(questionRow(parent, Button(parent.context)))
            // No content view, so content is null for this row.
            ViewType.UNKNOWN -> UnknownQuestionViewHolder(questionRow(parent, null))
            ViewType.ATTACHMENTS -> AttachmentsViewHolder(
                inflater.inflate(R.layout.report_question_attachments_item_layout, parent, false))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // The attachments row is the only holder that is not a QuestionViewHolder, and
        // getItemViewType gives it only positions past the questions, so the cast holds for every
        // other row.
        if (holder is AttachmentsViewHolder) holder.bind(cachedAttachments)
        else (holder as QuestionViewHolder).bind(questions[position])
    }

    //-- Rows ----------------------------------------------------------------------------------------------------------

    /**
     * A question row: its label (marked when required), its description, then [content].
     */
    private fun questionRow(parent: ViewGroup, content: View?): LinearLayout = LinearLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        // The companion ids are the same in every row; findViewById on one row still finds that
        // row's own child.
        addView(TextView(context).apply { id = LABEL_ID })
        addView(TextView(context).apply { id = DESCRIPTION_ID })
        // The content view's id is overwritten: the inflated text layout's root takes CONTENT_ID
        // while the EditText inside keeps its resource id.
        content?.let { addView(it.apply { id = CONTENT_ID }) }
    }

    private fun choiceList(parent: ViewGroup) = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }

    /**
     * Inner, so holders read and write the adapter's answer map and report through its callback.
     */
    abstract inner class QuestionViewHolder(view: View) : BaseViewHolder<ReportForm.Question>(view) {
        /**
         * Looked up on each access; null for unknown-type rows, which have no content.
         */
        protected val content: View? get() = itemView.findViewById(CONTENT_ID)

        override fun bind(item: ReportForm.Question) {
            // A required question labelled "Name" shows "Name *".
            itemView.findViewById<TextView>(LABEL_ID).text = if (item.isRequired) "${item.label} *" else item.label
            itemView.findViewById<TextView>(DESCRIPTION_ID).apply {
                text = item.description
                // A blank description hides the view, leaving label and content.
                visibilityToggle(item.description.isNotBlank())
            }
            bindAnswer(item)
        }

        protected abstract fun bindAnswer(question: ReportForm.Question)

        /**
         * Re-validates every question, not only this row's, and reports the whole form's state.
         */
        protected fun answerChanged() = onIsReportAnswersValidChanged(isReportAnswerFieldsValid())
    }

    inner class TextQuestionViewHolder(view: View) : QuestionViewHolder(view) {
        /**
         * Kept so a rebind can remove it; a recycled EditText would otherwise still carry the
         * watcher of its previous question.
         */
        private var textWatcher: TextQuestionTextWatcher? = null

        override fun bindAnswer(question: ReportForm.Question) {
            val editText = itemView.findViewById<EditText>(R.id.report_question_text_editText)
            val charCountTextView = itemView.findViewById<TextView>(R.id.report_question_text_char_count_textView)
            // Removed before setText so loading the new question's text does not reach the old
            // question's watcher.
            textWatcher?.let(editText::removeTextChangedListener)
            editText.inputType = if (question.type == ReportForm.Question.Type.MULTI_LINE_TEXT) {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            } else InputType.TYPE_CLASS_TEXT
            // An answer of another type, or none, shows as empty text.
            val text = (cachedQuestionAnswerMap[question] as? Report.Answer.TextAnswer)?.answer ?: ""
            editText.setText(text)
            // Counter from the loaded text, before any typing.
            shouldShowCharacterLimit(charCountTextView, editText, question, text.length)
            // Added after setText, so loading the cached answer triggers no watcher.
            textWatcher = TextQuestionTextWatcher(this@ReportFormAdapter, question, this, itemView)
                .also(editText::addTextChangedListener)
        }

        /**
         * Shows "length/limit" under the text while the question has an enabled length limit, and
         * flags the text when it goes past the limit.
         */
        fun shouldShowCharacterLimit(
            charCountTextView: TextView,
            editText: EditText,
            question: ReportForm.Question,
            length: Int
        ) {
            // The first enabled range sets the shown limit, while isReportAnswerFieldsValid checks
            // every enabled range.
            val limit = question.validations
                .filterIsInstance<ReportForm.Question.Validation.TextValidation.ValueRange>()
                .firstOrNull { it.isEnabled }
                ?.max
            charCountTextView.visibilityToggle(limit != null)
            if (limit != null) {
                // With limit 50, 12 characters show "12/50" and no error; 55 show "55/50" and the
                // same text as the field's error.
                charCountTextView.text = "$length/$limit"
                editText.error = if (length > limit) charCountTextView.text else null
            }
        }
    }

    inner class NumberQuestionViewHolder(view: View) : QuestionViewHolder(view) {
        private var textWatcher: NumberQuestionTextWatcher? = null

        override fun bindAnswer(question: ReportForm.Question) {
            val editText = itemView.findViewById<EditText>(R.id.report_question_text_editText)
            // Number rows reuse the text layout but never show a counter.
            itemView.findViewById<TextView>(R.id.report_question_text_char_count_textView).visibilityToggle(false)
            textWatcher?.let(editText::removeTextChangedListener)
            // One enabled range asking for integers is enough to drop the decimal key.
            val isInteger = question.validations
                .filterIsInstance<ReportForm.Question.Validation.NumberValidation.ValueRange>()
                .any { it.isEnabled && it.isInteger }
            // Sign always allowed, decimal point only when no integer range applies, so a plain
            // number question accepts "-2.5".
            editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or
                    if (isInteger) 0 else InputType.TYPE_NUMBER_FLAG_DECIMAL
            // Anything but a NumberAnswer leaves the field empty.
            editText.setText((cachedQuestionAnswerMap[question] as? Report.Answer.NumberAnswer)?.answer?.toString() ?: "")
            // Added after setText, as in the text row, so the loaded value counts as no edit.
            textWatcher = NumberQuestionTextWatcher(this@ReportFormAdapter, question)
                .also(editText::addTextChangedListener)
        }
    }

    inner class SingleChoiceQuestionViewHolder(view: View) : QuestionViewHolder(view) {
        override fun bindAnswer(question: ReportForm.Question) {
            // Rebuilt on each bind because a recycled row still holds the previous question's
            // buttons.
            val list = content as LinearLayout
            list.removeAllViews()
            val selected = (cachedQuestionAnswerMap[question] as? Report.Answer.SingleChoiceAnswer)?.answer
            // The tag carries the choice to the listener below and to choiceRow.
            val buttons = question.sortedChoices().map { choice ->
                RadioButton(list.context).apply {
                    text = choice.label
                    // Matched by value; without a single-choice answer nothing starts checked.
                    isChecked = choice.value == selected
                    tag = choice
                }
            }
            // Listeners are attached after the initial isChecked, so restoring the state writes no
            // answer.
            buttons.forEach { button ->
                button.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // The buttons sit in a plain LinearLayout, not a RadioGroup, so
                        // exclusivity is done here; the buttons unchecked this way call back with
                        // false, which changes nothing. A RadioButton cannot be unchecked by
                        // tapping it again, so a picked answer can be changed but not cleared.
                        buttons.filter { it != button }.forEach { it.isChecked = false }
                        cachedQuestionAnswerMap[question] =
                            Report.Answer.SingleChoiceAnswer(question.fieldName, (button.tag as ReportForm.Question.Choice).value)
                        answerChanged()
                    }
                }
                list.addView(choiceRow(list, question, button.tag as ReportForm.Question.Choice, button))
            }
        }
    }

    inner class MultipleChoiceQuestionViewHolder(view: View) : QuestionViewHolder(view) {
        override fun bindAnswer(question: ReportForm.Question) {
            val list = content as LinearLayout
            list.removeAllViews()
            // No answer, or one of another type, means an empty selection.
            val selected = (cachedQuestionAnswerMap[question] as? Report.Answer.MultipleChoiceAnswer)?.answer ?: emptySet()
            question.sortedChoices().forEach { choice ->
                val checkBox = CheckBox(list.context).apply {
                    text = choice.label
                    isChecked = choice.value in selected
                }
                // Reads the answer current at click time, not the set captured at bind, so toggles
                // add up: from {a}, checking b gives {a, b}.
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    val values = ((cachedQuestionAnswerMap[question] as? Report.Answer.MultipleChoiceAnswer)?.answer ?: emptySet())
                        .let { if (isChecked) it + choice.value else it - choice.value }
                    // Unchecking the last box stores null, so a required question becomes
                    // unanswered again rather than holding an empty set.
                    cachedQuestionAnswerMap[question] =
                        if (values.isEmpty()) null else Report.Answer.MultipleChoiceAnswer(question.fieldName, values)
                    answerChanged()
                }
                list.addView(choiceRow(list, question, choice, checkBox))
            }
        }
    }

    /**
     * The choice's button, after the choice's thumbnail when the question is the form's
     * unique-value question.
     */
    private fun choiceRow(parent: ViewGroup, question: ReportForm.Question, choice: ReportForm.Question.Choice, button: View): View {
        // Only the form's unique-value question gets thumbnails; any other question, or no form
        // yet, gets the bare button.
        val form = cachedReportForm
        if (form == null || form.uniqueValueQuestionFieldName != question.fieldName) return button
        val icon = LayoutInflater.from(parent.context).inflate(R.layout.report_question_checkbox_icon_item_layout, parent, false)
        // Runs in parentJob's scope on the UI dispatcher and is launched again each time the row
        // is rebound.
        parentJob.scope(CoroutineDispatchers.UI).launch {
            icon.loadReportFormThumbnail(ResponderFileTransferMediator.ReportFormThumbnailInfo(form.id, choice.value, form.missionId))
        }
        return LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            // Icon at its own size, then the button, in one horizontal row.
            addView(icon, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(button)
        }
    }

    inner class DropDownQuestionViewHolder(view: View) : QuestionViewHolder(view) {
        override fun bindAnswer(question: ReportForm.Question) {
            val spinner = content as Spinner
            // Sorted by position, so spinner entries follow choice order apart from the optional
            // blank entry.
            val choices = question.sortedChoices()
            // An optional question starts with an empty entry, which leaves it unanswered.
            val entries: List<Pair<String, (ImageView) -> Unit>> =
                (if (question.isRequired) emptyList() else listOf("" to ImageViewNoOp)) +
                        choices.map { it.label to DropDownQuestionLoadFunction(this@ReportFormAdapter, question, it) }
            // Detaches the previous question's listener before the adapter and selection change on
            // this recycled spinner.
            spinner.onItemSelectedListener = null
            spinner.adapter = DropDownChoiceAdapter(spinner, entries)
            val selected = (cachedQuestionAnswerMap[question] as? Report.Answer.DropDownAnswer)?.answer
            val index = choices.indexOfFirst { it.value == selected }
            // Shifted past the blank entry: an optional question with choices a, b, c and answer b
            // selects position 2; a value matching no choice selects nothing here.
            if (index >= 0) spinner.setSelection(if (question.isRequired) index else index + 1)
            // Gets the choice list, which lacks the blank entry that optional questions show
            // first.
            spinner.onItemSelectedListener = DropDownItemSelectedListener(question, this@ReportFormAdapter, choices)
        }
    }

    /**
     * Drop-down entries with a thumbnail before the label.
     */
    private class DropDownChoiceAdapter(
        spinner: Spinner,
        private val entries: List<Pair<String, (ImageView) -> Unit>>
    ) : ArrayAdapter<String>(spinner.context, 0, entries.map { it.first }) {

        // convertView is ignored, so each call builds a new row and runs the entry's loader again;
        // the closed and the open views look alike.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup) = row(position, parent)

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) = row(position, parent)

        private fun row(position: Int, parent: ViewGroup): View {
            // 32 dp in pixels, truncated: density 2.5 gives 80 px.
            val iconSize = (parent.context.resources.displayMetrics.density * 32).toInt()
            val imageView = ImageView(parent.context)
            // The loader fills the fresh ImageView before it joins the row.
            entries[position].second(imageView)
            return LinearLayout(parent.context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(imageView, LinearLayout.LayoutParams(iconSize, iconSize))
                addView(TextView(context).apply { text = entries[position].first })
            }
        }
    }

    inner class DateTimeQuestionViewHolder(view: View) : QuestionViewHolder(view) {
        override fun bindAnswer(question: ReportForm.Question) {
            val button = content as Button
            val answer = (cachedQuestionAnswerMap[question] as? Report.Answer.DateTimeAnswer)?.answer
            // Shown in the device's default locale and time zone; unanswered shows an empty
            // button.
            button.text = answer?.let { DateFormat.getDateTimeInstance().format(Date.from(it)) } ?: ""
            button.setOnClickListener {
                // The pickers open at the saved answer, or at the current time when there is none.
                val calendar = Calendar.getInstance().apply { answer?.let { timeInMillis = it.toEpochMilli() } }
                // Date first, then time; cancelling either dialog leaves the previous answer in
                // place.
                DatePickerDialog(button.context, { _, year, month, day ->
                    calendar.set(year, month, day)
                    // The last argument selects a 24-hour clock.
                    TimePickerDialog(button.context, { _, hour, minute ->
                        calendar.set(Calendar.HOUR_OF_DAY, hour)
                        calendar.set(Calendar.MINUTE, minute)
                        // The Calendar uses the device's default zone, so the same picks give
                        // different instants in different zones.
                        val instant = Instant.ofEpochMilli(calendar.timeInMillis)
                        // Written only here, after both picks.
                        cachedQuestionAnswerMap[question] = Report.Answer.DateTimeAnswer(question.fieldName, instant)
                        button.text = DateFormat.getDateTimeInstance().format(Date.from(instant))
                        answerChanged()
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
        }
    }

    inner class UnknownQuestionViewHolder(view: View) : QuestionViewHolder(view) {
        /**
         * Nothing to bind, and defaultAnswer gives unknown-type questions no answer, so a required
         * one left that way keeps the form invalid.
         */
        override fun bindAnswer(question: ReportForm.Question) = Unit
    }

    inner class AttachmentsViewHolder(view: View) : BaseViewHolder<Set<Attachment>>(view) {
        /**
         * One adapter per holder, created with it and reused across binds.
         */
        private val attachmentAdapter = AttachmentAdapter(
            AttachmentAdapter.ViewMode.THUMBNAIL,
            KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentFileDownloader,
            OnAttachmentRemoved(this@ReportFormAdapter, this)
        )

        override fun bind(item: Set<Attachment>) {
            // Without a form there is no mission id, and the row is left as it was.
            val missionId = cachedReportForm?.missionId ?: return
            // The "none added" text shows only for an empty set.
            itemView.findViewById<TextView>(R.id.image_attachments_none_added_textView).visibilityToggle(item.isEmpty())
            itemView.findViewById<RecyclerView>(R.id.image_attachments_recyclerView).adapter = attachmentAdapter
            attachmentAdapter.updateState(item)
            // The add button opens a pop-up with two entries, camera and gallery, each given the
            // mission id, this row and its attachment adapter.
            itemView.findViewById<AppCompatButton>(R.id.image_attachments_add_photo_imageView).addPopUpClickListener(
                listOf(
                    itemView.context.getString(R.string.take_photo) to
                            TakePhotoLauncher(this@ReportFormAdapter, missionId, itemView, attachmentAdapter),
                    itemView.context.getString(R.string.choose_from_gallery) to
                            SelectImagesLauncher(this@ReportFormAdapter, missionId, itemView, attachmentAdapter)
                )
            )
        }
    }

    private companion object {
        /**
         * Generated once when the companion loads; generateViewId keeps them distinct from each
         * other and from other generated ids.
         */
        val LABEL_ID = View.generateViewId()
        val DESCRIPTION_ID = View.generateViewId()
        val CONTENT_ID = View.generateViewId()

        /**
         * Missing choices give an empty list.
         */
        fun ReportForm.Question.sortedChoices() = choices.orEmpty().sortedBy { it.position }

        /**
         * The question's default value as an answer, or null where it has none or it fits no
         * choice.
         */
        fun ReportForm.Question.defaultAnswer(): Report.Answer? {
            // A null or blank default gives no answer, whatever the type.
            val value = defaultValue?.takeIf { it.isNotBlank() } ?: return null
            val choiceValues = sortedChoices().map { it.value }
            return when (type) {
                ReportForm.Question.Type.SINGLE_LINE_TEXT, ReportForm.Question.Type.MULTI_LINE_TEXT ->
                    Report.Answer.TextAnswer(fieldName, value)
                // "12.5" gives 12.5; "abc" gives no answer.
                ReportForm.Question.Type.NUMBER -> value.toDoubleOrNull()?.let { Report.Answer.NumberAnswer(fieldName, it) }
                ReportForm.Question.Type.SINGLE_CHOICE ->
                    value.takeIf { it in choiceValues }?.let { Report.Answer.SingleChoiceAnswer(fieldName, it) }
                ReportForm.Question.Type.DROP_DOWN ->
                    value.takeIf { it in choiceValues }?.let { Report.Answer.DropDownAnswer(fieldName, it) }
                // Comma-separated and trimmed: "a, b ,x" with choices a and b gives {a, b}; with
                // no valid value the result is null rather than an empty set.
                ReportForm.Question.Type.MULTIPLE_CHOICE -> value.split(",").map { it.trim() }.filter { it in choiceValues }
                    .toSet().takeIf { it.isNotEmpty() }?.let { Report.Answer.MultipleChoiceAnswer(fieldName, it) }
                // No default is read for these types.
                ReportForm.Question.Type.DATE_TIME, ReportForm.Question.Type.UNKNOWN -> null
            }
        }
    }
}
