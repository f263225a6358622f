/*
 * Shows one task of a mission and lets the user change its status, notes and photo attachments,
 * attach or edit its report, and send the edits as an update. An MVI model built from the mission
 * and task ids produces ViewState values that render draws, and user input goes back to it as
 * Action values through performAction. render copies the model's task into taskUpdate and
 * originalTask. taskUpdate is the local working copy that the status picker and notes field edit.
 * originalTask is the baseline that isUnsavedChanges compares against to drive the update button
 * and the back-press confirmation. Photos picked or taken on an IO coroutine reach the model
 * through addAttachmentsResult, which onStart collects, and a report made on the report form comes
 * back as a navigation result that onStart reads.
 */
package com.esri.responder.eleven.screen.task.taskDetails

import android.os.Bundle
import android.text.InputFilter
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.MISSION_ID
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.REPORT_FORM_ID
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.REPORT_ID
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.RESULT_KEY
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.SCREEN
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.SCREEN_ARGS
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen.Args.TASK_ID
import com.esri.responder.eleven.architecture.database.FileRepo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Companion.getUnSourcedId
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Report.Companion.deserializeReport
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.createTempImageFile
import com.esri.responder.eleven.common.util.getBitmapThumbnail
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.logErrorAndToast
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgsBundle
import com.esri.responder.eleven.common.util.putScreenArgsSerializable
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.common.util.setTaskPriorityColor
import com.esri.responder.eleven.common.util.showConfirmationDialog
import com.esri.responder.eleven.common.util.showErrorDialog
import com.esri.responder.eleven.common.util.showErrorDismissDialog
import com.esri.responder.eleven.common.util.showLocationSelectorToDestination
import com.esri.responder.eleven.common.util.showSuccessDismissDialog
import com.esri.responder.eleven.common.util.addPopUpClickListener
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.util.formatDate
import com.esri.responder.eleven.common.view.recyclerView.AttachmentAdapter
import com.esri.responder.eleven.common.view.textView.addLimitTextChangeListener
import com.esri.responder.eleven.common.view.toolbar.addOnBackPressedConditionCheck
import com.esri.responder.eleven.common.view.toolbar.setupToolbar
import com.esri.responder.eleven.screen.task.taskDetails.TaskDetailsIntent.Action
import com.esri.responder.eleven.screen.task.taskDetails.TaskDetailsModel.NavigationAction
import com.esri.responder.eleven.screen.task.taskDetails.TaskDetailsModel.UpdateResult
import com.esri.responder.eleven.screen.task.taskDetails.TaskDetailsModel.ViewState
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class TaskDetailsView : MviFragment<ViewState, Action>() {

    /**
     * Looks up the model and intent registered under the task details screen name. The model is
     * built with the mission id and task id read from the fragment arguments, which
     * getRequiredScreenArgs expects to be present.
     */
    override fun createMviComponent(): MviComponent<ViewState, Action> {
        val qualifier = named(Screen.TASK_DETAILS.name)
        val model = getKoin().get<MviModel<ViewState, Action>>(qualifier) {
            parametersOf(
                arguments.getRequiredScreenArgs(MISSION_ID),
                arguments.getRequiredScreenArgs(TASK_ID)
            )
        }
        val intent = getKoin().get<MviIntent<Action>>(qualifier)
        return MviComponent(model, intent)
    }

    /**
     * Becomes true once the title or description has been seen ellipsized, so the show more/less
     * button stays visible after the text is expanded; it is reset for each new view.
     */
    private var isShowMoreLessButtonSetup = false
    /**
     * Working copy of the task that the status picker and notes field change and that UpdateTask
     * sends. It is set from the view state on the first render and after each update result other
     * than a failure.
     */
    lateinit var taskUpdate: Task
    /**
     * Paths of local image files waiting to be passed to the model; null means nothing is pending.
     * IO coroutines write to it, and the collector started in onStart drains it.
     */
    val addAttachmentsResult = MutableStateFlow<Set<String>?>(null)
    /**
     * Baseline the working copy is compared with. It is null until the first render, which keeps
     * isUnsavedChanges false before any task is shown.
     */
    private var originalTask: Task? = null
    /**
     * True when the attachment ids in the latest view state differ from the ones stored on the
     * task, so adding or removing a photo counts as an unsaved change.
     */
    private var editedAttachments = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.task_details_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back press and the toolbar's navigation both run the same check and show the
        // unsaved-changes dialog when isUnsavedChanges is true.
        addOnBackPressedConditionCheck({ isUnsavedChanges() }, { showUnsavedChangesConfirmation() })
        val toolbar = requireView().findViewById<Toolbar>(R.id.dialog_toolbar)
        toolbar.setupToolbar(
            R.string.update_task,
            conditionCheckAndAction = { isUnsavedChanges() } to { showUnsavedChangesConfirmation() }
        )

        requireView().findViewById<EditText>(R.id.task_details_notes_editText).apply {
            movementMethod = ScrollingMovementMethod()
            // While the notes field has focus, the parent scroll view is told not to intercept
            // touches, so a drag scrolls the note text itself. A scroll event hands control back
            // to the parent and is consumed. Returning false otherwise lets the EditText handle
            // the touch itself.
            setOnTouchListener { v, event ->
                if (v.hasFocus()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            return@setOnTouchListener true
                        }
                    }
                }
                false
            }
            // Caps typed notes at 400 characters.
            filters = arrayOf(InputFilter.LengthFilter(400))
        }

        requireView().findViewById<AppCompatButton>(R.id.task_details_update_task_button).setDebounceListener {
            // Disabled at once so a second tap cannot send the same update twice.
            // enableTaskUpdateButton sets it again on a later render from whether edits still
            // differ from the baseline.
            it.isEnabled = false
            performAction(Action.UpdateTask(taskUpdate))
        }

        requireView().findViewById<AppCompatImageButton>(R.id.task_details_edit_report_imageView).setDebounceListener {
            performAction(Action.ShowEditReport)
        }

        // Thumbnails are loaded through the attachment downloader of the file transfer mediator.
        // The remove callback on each item sends RemoveAttachment to the model.
        requireView().findViewById<RecyclerView>(R.id.image_attachments_recyclerView).adapter =
            AttachmentAdapter(
                AttachmentAdapter.ViewMode.THUMBNAIL,
                getKoin().get<ResponderFileTransferMediator>().attachmentFileDownloader
            ) { attachment -> performAction(Action.RemoveAttachment(attachment)) }
        requireView().findViewById<AppCompatButton>(R.id.image_attachments_add_photo_imageView)
            .addPopUpClickListener(
                listOf(
                    getString(R.string.choose_from_gallery) to {
                        // Image picking suspends on the host activity, so it runs on an IO
                        // coroutine. Each picked URI is turned into a temp image file, and URIs
                        // that yield no file are dropped; for example, three picks with one failed
                        // file emit a set of two paths. Any exception, including one from the
                        // picker, is logged and toasted.
                        parentJob.scope(CoroutineDispatchers.IO).launch {
                            runCatching { (activity as NavigationHostActivity).selectImages() }
                                .mapCatching { imageUris ->
                                    val fileRepository = getKoin().get<FileRepo>()
                                    imageUris.mapNotNull { fileRepository.createTempImageFile(it)?.absolutePath }.toSet()
                                }
                                .onSuccess { addAttachmentsResult.emit(it) }
                                .onFailure { it.message.toString().logErrorAndToast("TaskDetailsView") }
                        }
                    },
                    getString(R.string.take_photo) to {
                        // The target file is created before the camera is asked for a photo. If
                        // the file cannot be created, takePhoto is never called and only an error
                        // is reported.
                        val tempFile = getKoin().get<FileRepo>().createTempImageFile()
                        if (tempFile != null) {
                            parentJob.scope(CoroutineDispatchers.IO).launch {
                                // On success the single photo path goes through the same flow as
                                // gallery picks.
                                runCatching { (activity as NavigationHostActivity).takePhoto(tempFile) }
                                    .onSuccess { addAttachmentsResult.emit(setOf(tempFile.absolutePath)) }
                                    .onFailure { it.message.toString().logErrorAndToast("TaskDetailsView") }
                            }
                        } else {
                            "Couldn't create tempFile".logErrorAndToast("TaskDetailsView")
                        }
                    }
                ))

        // Whether text is ellipsized is known only after layout, so each layout change of the
        // title or description re-checks the show more/less state. A new view has not seen
        // truncation yet.
        isShowMoreLessButtonSetup = false
        requireView().findViewById<TextView>(R.id.task_details_header_title_textView)
            .addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                updateShowMoreLessButton()
            }
        requireView().findViewById<TextView>(R.id.task_details_description_textView)
            .addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                updateShowMoreLessButton()
            }
    }

    override fun onStart() {
        super.onStart()

        // Each non-null set of paths is sent as AddLocalAttachments, and then the flow is reset to
        // null. The reset keeps a set from being sent twice. Because a StateFlow ignores a value
        // equal to its current one, the reset also lets an identical set be emitted later.
        parentJob.scope(CoroutineDispatchers.MVI).launch {
            addAttachmentsResult.collect {
                if (it != null) {
                    performAction(Action.AddLocalAttachments(it))
                    addAttachmentsResult.emit(null)
                }
            }
        }
        // A report saved on the report form is handed back under REPORT_RESULT_KEY. This is
        // checked on every start, which includes returning from that form, and a waiting report is
        // deserialized and attached to the task.
        val result = MainCoordinator.getNavigationResult(REPORT_RESULT_KEY) as String?
        if (result != null) {
            val report = result.deserializeReport()
            performAction(Action.AttachReport(report))
        }
    }

    override fun render(viewState: ViewState) {
        // When the state carries a navigation action, render acts on it and returns at once, so
        // none of the task content is redrawn for that state.
        when (val action = viewState.showNavigationAction.getValueOrNull()) {
            is NavigationAction.EditReport -> {
                // Editing a report opens the report form directly. RESULT_KEY tells the form which
                // key to put the saved report under, and onStart picks it up.
                MainCoordinator.showDestination(
                    Screen.REPORT_FORM, Bundle().apply {
                        putScreenArgs(MISSION_ID, action.missionId)
                        putScreenArgs(REPORT_FORM_ID, action.reportFormId)
                        putScreenArgs(REPORT_ID, action.reportId)

                        putScreenArgs(RESULT_KEY, REPORT_RESULT_KEY)
                    }
                )
                return
            }
            is NavigationAction.CreateReport -> {
                // A new report first goes through the location selector. The nested SCREEN_ARGS
                // bundle names the report form as the screen to open afterwards, with the ids and
                // the same result key.
                requireActivity().showLocationSelectorToDestination(
                    Bundle().apply {
                        putScreenArgs(MISSION_ID, action.missionId)
                        putScreenArgsBundle(
                            SCREEN_ARGS,
                            Bundle().apply {
                                putScreenArgsSerializable(SCREEN, Screen.REPORT_FORM)
                                putScreenArgs(MISSION_ID, action.missionId)
                                putScreenArgs(REPORT_FORM_ID, action.reportFormId)
                                putScreenArgs(TASK_ID, action.taskId)
                                putScreenArgs(RESULT_KEY, REPORT_RESULT_KEY)
                            }
                        )
                    }
                )
                return
            }
            is NavigationAction.TaskUnavailable -> {
                // Shows the task title, or a default title when it has none, with an unavailable
                // message, then leaves the screen one second later.
                requireActivity().showErrorDialog(
                    action.task.title ?: getString(R.string.default_task_title),
                    getString(R.string.unavailable)
                )
                parentJob.scope(CoroutineDispatchers.UI).launch {
                    delay(1_000)
                    MainCoordinator.showPreviousDestination()
                }
                return
            }
            else -> { }
        }

        // The first rendered task becomes both the working copy and the baseline. Later renders
        // keep the user's edits in taskUpdate until an update result resets it.
        if (!::taskUpdate.isInitialized) {
            taskUpdate = viewState.task
            originalTask = viewState.task
            editedAttachments = false
        }

        val updateResult = viewState.updateResult.getValueOrNull()
        // A null result means no update has finished, so no dialog is shown; each other result
        // shows its own success or error dialog.
        when (updateResult) {
            UpdateResult.TASK_COMPLETE -> {
                requireContext().showSuccessDismissDialog(getString(R.string.task_completed_success_message), getString(R.string.success))
            }
            UpdateResult.TASK_UPDATE_SUCCESS -> {
                requireContext().showSuccessDismissDialog(getString(R.string.task_update_success_message), getString(R.string.success), 2000L)
            }
            UpdateResult.TASK_UPDATE_FAIL -> {
                requireContext().showErrorDismissDialog(getString(R.string.task_update_error_message), getString(R.string.eaf_error), 2000L)
            }
            UpdateResult.TASK_OFFLINE_UPDATE -> { requireContext().showSuccessDismissDialog(getString(R.string.task_offline_update_success_message), getString(R.string.success), 2000L) }
            UpdateResult.TASK_OFFLINE_COMPLETE -> { requireContext().showSuccessDismissDialog(getString(R.string.task_offline_completed_success_message), getString(R.string.success), 4000L) }
            null -> { }
        }

        // After any result other than a failure, the model's task replaces both copies, so the
        // saved edits become the new baseline and the update button turns off. After a failure the
        // user's edits stay in place so they can be sent again.
        when (updateResult) {
            UpdateResult.TASK_UPDATE_FAIL, null -> { } //On failure do not reset task / original task
            else -> {
                taskUpdate = viewState.task
                originalTask = viewState.task
            }
        }

        val attachmentIds = viewState.attachments
            .map { it.getUnSourcedId() }
            .toSet()

        // Example: a task storing ids a and b, with one photo c added in the state, gives a, b, c,
        // which is not equal, so the screen counts as edited; removing c again makes the sets
        // equal.
        editedAttachments = attachmentIds != viewState.task.attachments

        if (viewState.isLoading.not()) {
            val task = viewState.task
            // The status listener is set on each render that is not loading. It offers ASSIGNED,
            // PAUSED and IN_PROGRESS minus the working copy's current status, plus COMPLETED only
            // when the state allows it. For example, PAUSED with completion allowed offers
            // ASSIGNED, IN_PROGRESS and COMPLETED. A current status outside those three leaves all
            // three offered.
            requireView().findViewById<TextView>(R.id.task_details_edit_status_button).setDebounceListener {
                val statuses = mutableListOf(Task.Status.ASSIGNED, Task.Status.PAUSED, Task.Status.IN_PROGRESS)
                statuses.remove(taskUpdate.status)
                if (viewState.allowTaskComplete) statuses.add(Task.Status.COMPLETED)
                TaskStatusSelectView(
                    requireContext(),
                    statuses.associate { status -> status to ResponderFileTransferMediator.TaskStatusInfo(status, taskUpdate.missionId).getBitmapThumbnail() }
                ) { status ->
                    taskUpdate = taskUpdate.copy(status = status)
                    // Choosing a status only changes the working copy. The status row and the
                    // update button are refreshed on the UI dispatcher, and nothing is sent until
                    // Update is pressed.
                    parentJob.scope(CoroutineDispatchers.UI).launch {
                        setStatus()
                        enableTaskUpdateButton()
                    }
                }.show()
            }
            requireView().findViewById<TextView>(R.id.task_details_header_title_textView).text = task.title ?: getString(R.string.task_details)

            val imageView = requireView().findViewById(R.id.task_details_priority_imageView) as ImageView
            imageView.setTaskPriorityColor(task.priority)
            requireView().findViewById<TextView>(R.id.task_details_due_date_textView).text = setDueDateText(task.dueDate)
            requireView().findViewById<TextView>(R.id.task_details_priority_textView).text = setPriorityText(task.priority)
            requireView().findViewById<TextView>(R.id.task_details_description_textView).text = task.description
            // The "none added" label shows only when the state has no attachments. The adapter
            // gets the attachment set together with numOfPlaceHolderAttachments.
            requireView().findViewById<TextView>(R.id.image_attachments_none_added_textView)
                .visibilityToggle(viewState.attachments.isEmpty())

            (requireView().findViewById<RecyclerView>(R.id.image_attachments_recyclerView).adapter as AttachmentAdapter)
                .updateState(viewState.attachments.toSet(), viewState.numOfPlaceHolderAttachments)

            // The report section appears only when the task has a report form. With no report, it
            // reads incomplete in the error colour and can be edited. A report with a null draft
            // counts as submitted, shows the submitted icon and hides the edit button. A report
            // with a draft reads as in progress and stays editable.
            if (viewState.reportForm == null) {
                requireView().findViewById<ConstraintLayout>(R.id.task_details_report_constraintLayout).visibility = View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.task_details_report_constraintLayout).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.task_details_report_title_textView).text = viewState.reportForm.title
                when (viewState.report) {
                    null -> {
                        requireView().findViewById<ImageView>(R.id.task_details_report_submitted_icon_imageView).visibility = View.GONE
                        requireView().findViewById<AppCompatImageButton>(R.id.task_details_edit_report_imageView).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.task_details_report_status_textView).setTextColor(requireContext().getColor(R.color.clr_error))
                        requireView().findViewById<TextView>(R.id.task_details_report_status_textView).text = getString(R.string.report_incomplete)
                    }
                    else -> {
                        when (viewState.report.draft) {
                            null -> {
                                requireView().findViewById<ImageView>(R.id.task_details_report_submitted_icon_imageView).visibility = View.VISIBLE
                                requireView().findViewById<AppCompatImageButton>(R.id.task_details_edit_report_imageView).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.task_details_report_status_textView).setTextColor(requireContext().getColor(R.color.clr_text_1))
                                requireView().findViewById<TextView>(R.id.task_details_report_status_textView).text = getString(R.string.report_submitted)
                            }
                            else -> {
                                requireView().findViewById<ImageView>(R.id.task_details_report_submitted_icon_imageView).visibility = View.GONE
                                requireView().findViewById<AppCompatImageButton>(R.id.task_details_edit_report_imageView).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.task_details_report_status_textView).setTextColor(requireContext().getColor(R.color.clr_text_1))
                                requireView().findViewById<TextView>(R.id.task_details_report_status_textView).text = getString(R.string.report_draft_in_progress)
                            }
                        }
                    }
                }
            }
            // The working copy's notes take precedence over the model's, so a re-render does not
            // wipe typed text. An empty string is shown when both are null.
            requireView().findViewById<EditText>(R.id.task_details_notes_editText).setText(taskUpdate.notes ?: task.notes ?: "")
            // Blank text is stored as null. Clearing the notes of a task that has no notes
            // therefore leaves the working copy equal to the baseline and keeps the update button
            // off. The character count view is passed to the listener along with its limits.
            requireView().findViewById<EditText>(R.id.task_details_notes_editText).addLimitTextChangeListener(
                requireView().findViewById(R.id.task_details_notes_character_count_textView), 200, 50
            ) { text ->
                taskUpdate = taskUpdate.copy(notes = text.ifBlank { null })
                enableTaskUpdateButton()
            }
            // Re-evaluated on every non-loading render, so the button follows baseline resets and
            // attachment changes.
            enableTaskUpdateButton()

            // A completed task is read-only: the submitted banner replaces the update button, and
            // the editing controls are disabled. This check uses the model's task, not the working
            // copy, so picking COMPLETED locally does not lock the screen before the change is
            // saved.
            val isTaskComplete = task.status == Task.Status.COMPLETED

            requireView().findViewById<ConstraintLayout>(R.id.task_details_submitted_layout).visibilityToggle(isTaskComplete)
            requireView().findViewById<AppCompatButton>(R.id.task_details_update_task_button).visibilityToggle(!isTaskComplete)
            requireView().findViewById<AppCompatImageButton>(R.id.task_details_edit_report_imageView).isEnabled = !isTaskComplete
            requireView().findViewById<EditText>(R.id.task_details_notes_editText).isEnabled = !isTaskComplete
            requireView().findViewById<AppCompatButton>(R.id.image_attachments_add_photo_imageView).isEnabled = !isTaskComplete
            requireView().findViewById<TextView>(R.id.task_details_edit_status_button).isEnabled = !isTaskComplete

            // Made visible once a non-loading state has filled them in.
            requireView().findViewById<ConstraintLayout>(R.id.task_details_header_layout).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.task_details_subheader_layout).visibility = View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.task_details_content_sv).visibility = View.VISIBLE

            // setStatus draws the working copy's status, so a status picked locally survives
            // re-renders.
            setStatus()
            setupShowMoreLessButton()
        }

        if (viewState.isLoading) {
            requireView().findViewById<ContentLoadingProgressBar>(R.id.task_details_progressBar).show()
        } else {
            requireView().findViewById<ContentLoadingProgressBar>(R.id.task_details_progressBar).hide()
        }
    }

    /**
     * A null due date gives the not-applicable text inside the due title format. Any other date is
     * formatted in the task list style first.
     */
    private fun setDueDateText(instant: Instant?): String {
        val dueDate = instant?.let { formatDate(it, DateFormatType.TASK_LIST) } ?: getString(R.string.not_applicable)
        return getString(R.string.due_title, dueDate)
    }
    /**
     * Every priority, including UNSUPPORTED, maps to a label, which is then wrapped in the
     * priority title format.
     */
    private fun setPriorityText(priority: Task.Priority): String {
        val priorityText = when (priority) {
            Task.Priority.CRITICAL -> getString(R.string.task_priority_critical)
            Task.Priority.HIGH -> getString(R.string.task_priority_high)
            Task.Priority.MEDIUM -> getString(R.string.task_priority_medium)
            Task.Priority.LOW -> getString(R.string.task_priority_low)
            Task.Priority.NONE -> getString(R.string.task_priority_none)
            Task.Priority.UNSUPPORTED -> getString(R.string.unsupported)
        }

        return getString(R.string.priority_title, priorityText)
    }

    /**
     * Sets the update button's enabled state from isUnsavedChanges. It is called after each status
     * or notes edit and at the end of each non-loading render.
     */
    fun enableTaskUpdateButton() {
        requireView().findViewById<AppCompatButton>(R.id.task_details_update_task_button).isEnabled = isUnsavedChanges()
    }

    /**
     * Text counts as cut off when its last laid-out line has ellipsized characters. Before the
     * first layout pass the layout is null, and the result is false. Example: a description
     * limited to 3 lines that needs 5 has an ellipsis on line index 2.
     */
    private fun isTitleOrDescriptionTruncated(): Boolean {
        val title = requireView().findViewById<TextView>(R.id.task_details_header_title_textView)
        val isTitleOverFlowing = with(title.layout) {
            this != null && lineCount > 0 && getEllipsisCount(lineCount - 1) > 0
        }
        val description = requireView().findViewById<TextView>(R.id.task_details_description_textView)
        val isDescriptionOverFlowing = with(description.layout) {
            this != null && lineCount > 0 && getEllipsisCount(lineCount - 1) > 0
        }
        return isTitleOverFlowing || isDescriptionOverFlowing
    }

    private fun setupShowMoreLessButton() {
        // The flag is set once the text has been seen truncated, so the button stays visible
        // after the text expands and can collapse it again.
        if (isTitleOrDescriptionTruncated()) {
            requireView().findViewById<AppCompatButton>(R.id.task_details_show_more_less_button).visibility = View.VISIBLE
            isShowMoreLessButtonSetup = true
        } else if (!isShowMoreLessButtonSetup) {
            requireView().findViewById<AppCompatButton>(R.id.task_details_show_more_less_button).visibility = View.GONE
        }
    }

    /**
     * Runs on every layout change of the title or description, after settling the button's
     * visibility. While text is cut off, the button offers show more, which lifts both line
     * limits. The resulting layout pass finds no ellipsis and flips the button to show less, which
     * sets the limits back to 2 and 3 lines. The click listener is replaced each time, so it
     * always matches the label.
     */
    private fun updateShowMoreLessButton() {
        setupShowMoreLessButton()
        if (isTitleOrDescriptionTruncated()) {
            requireView().findViewById<AppCompatButton>(R.id.task_details_show_more_less_button).text = getString(R.string.show_more)
            requireView().findViewById<AppCompatButton>(R.id.task_details_show_more_less_button).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0)
            requireView().findViewById<AppCompatButton>(R.id.task_details_show_more_less_button).setOnClickListener {
                requireView().findViewById<TextView>(R.id.task_details_header_title_textView).maxLines = Integer.MAX_VALUE
                requireView().findViewById<TextView>(R.id.task_details_description_textView).maxLines = Integer.MAX_VALUE
            }
        } else {
            requireView().findViewById<AppCompatButton>(R.id.task_details_show_more_less_button).text = getString(R.string.show_less)
            requireView().findViewById<AppCompatButton>(R.id.task_details_show_more_less_button).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_minus, 0)
            requireView().findViewById<AppCompatButton>(R.id.task_details_show_more_less_button).setOnClickListener {
                requireView().findViewById<TextView>(R.id.task_details_header_title_textView).maxLines = 2
                requireView().findViewById<TextView>(R.id.task_details_description_textView).maxLines = 3
            }
        }
    }

    /**
     * Status icon bitmap for the given status within the working copy's mission.
     */
    private fun bitmap(status: Task.Status) = ResponderFileTransferMediator.TaskStatusInfo(status, taskUpdate.missionId).getBitmapThumbnail()

    /**
     * Reads the working copy rather than the view state. Every status, including UNSUPPORTED, has
     * a label.
     */
    fun setStatus() {
        requireView().findViewById<ImageView>(R.id.task_details_status_imageView)
            .setImageBitmap(bitmap(taskUpdate.status))

        requireView().findViewById<TextView>(R.id.task_details_status_textView).setText(
            when (taskUpdate.status) {
                Task.Status.ASSIGNED -> R.string.task_status_assigned
                Task.Status.PAUSED -> R.string.task_status_paused
                Task.Status.IN_PROGRESS -> R.string.task_status_in_progress
                Task.Status.COMPLETED -> R.string.task_status_completed
                Task.Status.UNSUPPORTED -> R.string.unsupported
            }
        )
    }

    /**
     * False until a task has been rendered. True when any field of the working copy differs from
     * the baseline or the attachment ids differ. It drives the update button, the back press and
     * the toolbar navigation.
     */
    private fun isUnsavedChanges(): Boolean =
        ::taskUpdate.isInitialized && originalTask != null && (taskUpdate != originalTask || editedAttachments)

    /**
     * Discard leaves the screen without sending anything. Update sends the working copy and stays
     * on the screen, where the result arrives through render.
     */
    private fun showUnsavedChangesConfirmation() {
        requireContext().showConfirmationDialog(
            getString(R.string.unsaved_changes),
            getString(R.string.task_unsaved_confirmation_message),
            true,
            getString(R.string.discard) to { MainCoordinator.showPreviousDestination() },
            getString(R.string.update) to {
                performAction(Action.UpdateTask(taskUpdate))
            },
            ContextCompat.getColor(requireContext(), R.color.clr_error)
        )
    }

    companion object {
        /**
         * Key under which the report form returns its saved report to this screen, both when
         * editing a report and when creating one.
         */
        private const val REPORT_RESULT_KEY = "TaskDetailsViewReportResult"
    }
}
