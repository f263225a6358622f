/*
 * Keeps a text question's cached answer in step with its edit text as the user types. After each
 * change it rechecks whether the form's answers are valid and refreshes the character counter.
 * Only onTextChanged does any work, since the other two callbacks are empty.
 */
package com.esri.responder.eleven.screen.report.reportForm

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm

class TextQuestionTextWatcher internal constructor(
    private val adapter: ReportFormAdapter,
    private val question: ReportForm.Question,
    private val holder: ReportFormAdapter.TextQuestionViewHolder,
    private val itemView: View
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Blank or whitespace-only text counts as no answer: "  " stores null, while "a" stores a
        // TextAnswer under the question's field name.
        if (s.isNotBlank()) {
            adapter.cachedQuestionAnswerMap[question] =
                if (s.isNotBlank()) Report.Answer.TextAnswer(
                    fieldName = question.fieldName,
                    answer = s.toString()
                ) else null
        } else {
            adapter.cachedQuestionAnswerMap[question] = null
        }

        // This runs after the map update so that the validity check sees the answer just typed.
        adapter.onIsReportAnswersValidChanged(adapter.isReportAnswerFieldsValid())

        // Both views are found in itemView again on every change rather than being kept between
        // calls.
        val charCountTextView = itemView.findViewById<TextView>(R.id.report_question_text_char_count_textView)
        val textEditText = itemView.findViewById<EditText>(R.id.report_question_text_editText)

        // The raw length is passed, so spaces count toward the limit; typing "ab " gives 3.
        holder.shouldShowCharacterLimit(charCountTextView, textEditText, question, s.length)
    }
}
