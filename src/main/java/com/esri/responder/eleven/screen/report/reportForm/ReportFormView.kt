/*
 * Shows a report form in an MVI fragment. The user fills in answers, picks a location, then saves
 * a draft or submits. createMviComponent builds the model from the screen arguments. onViewCreated
 * wires the answer list, the buttons and the title/description layout listeners. render applies
 * each ViewState: it fills the list, updates the location and progress, and turns a pending update
 * result into a dialog and back navigation. Two fields gate the save and submit buttons. location
 * comes from rendered state, and fieldsValid is reported by the adapter callback. Location picks
 * return through the selector callback or, in onStart, through the coordinator's navigation
 * result, and both paths go to the model as SetLocation.
 */
package com.esri.responder.eleven.screen.report.reportForm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Report.Companion.serialize
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.util.containScreenArgs
import com.esri.responder.eleven.common.util.getOptionalScreenArgs
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.getRequiredScreenArgsParcelable
import com.esri.responder.eleven.common.util.formatLocation
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.common.util.showErrorDialog
import com.esri.responder.eleven.common.util.showErrorDismissDialog
import com.esri.responder.eleven.common.util.showLocationSelectorForResult
import com.esri.responder.eleven.common.util.showSuccessDismissDialog
import com.esri.responder.eleven.common.util.toast
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.view.toolbar.setupToolbar
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ReportFormView : MviFragment<ReportFormModel.ViewState, ReportFormIntent.Action>() {

    /**
     * Last location rendered from the model. It stays null until a ViewState carries one. While
     * null, the save and submit listeners do nothing and setEnableSubmitAndSaveButtons disables
     * both buttons.
     */
    private var location: Location? = null

    /**
     * Created on first use. The adapter reports answer validity through this callback, which
     * stores the flag and recomputes the button states straight away.
     */
    private val recyclerAdapter by lazy {
        ReportFormAdapter { fieldsValid ->
            this.fieldsValid = fieldsValid
            setEnableSubmitAndSaveButtons()
        }
    }

    /**
     * Written only by the adapter callback. Together with location, it decides whether submit is
     * enabled.
     */
    var fieldsValid = false

    /**
     * Latch for the show more/less button. Once title or description has been seen truncated, the
     * button is not hidden again for this view. It is reset in onViewCreated.
     */
    private var isShowMoreLessButtonSetup = false

    /**
     * Chooses the model's arguments by which optional argument was passed. With LOCATION absent,
     * the report id is read and the location is null. With REPORT_ID absent, the location is read
     * and the report id is null. For example, if only LOCATION was passed, the model gets a null
     * report id and that Location. If both are present, both slots are null.
     */
    override fun createMviComponent(): MviComponent<ReportFormModel.ViewState, ReportFormIntent.Action> {
        val mviModel = getKoin().get<MviModel<ReportFormModel.ViewState, ReportFormIntent.Action>>(
            named(Screen.REPORT_FORM.name)
        ) {
            parametersOf(
                arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                arguments.getRequiredScreenArgs(Screen.Args.REPORT_FORM_ID),
                if (arguments?.containScreenArgs(Screen.Args.LOCATION) == false)
                    arguments?.getRequiredScreenArgs(Screen.Args.REPORT_ID)
                else null,
                arguments?.getOptionalScreenArgs(Screen.Args.TASK_ID),
                if (arguments?.containScreenArgs(Screen.Args.REPORT_ID) == false)
                    arguments?.getRequiredScreenArgsParcelable(Screen.Args.LOCATION) as Location?
                else null
            )
        }

        // The intent is resolved with the same screen qualifier as the model, so both belong to
        // the report-form binding.
        val mviIntent = getKoin().get<MviIntent<ReportFormIntent.Action>>(
            named(Screen.REPORT_FORM.name)
        )

        return MviComponent(
            model = mviModel,
            intent = mviIntent
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = layoutInflater.inflate(R.layout.report_form_layout, container, false)

    /**
     * All listeners are attached here rather than in render, so each view instance gets them
     * exactly once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.dialog_toolbar).setupToolbar(R.string.submit_report)
        requireView().findViewById<RecyclerView>(R.id.report_form_report_questions_recyclerView).apply {
            adapter = recyclerAdapter
            setHasFixedSize(true)
        }

        // A new view has not seen truncation yet.
        isShowMoreLessButtonSetup = false
        // A TextView has no Layout until it is measured, so truncation can only be checked after a
        // layout pass. These listeners re-run the check on every layout of title or description,
        // including after maxLines changes.
        requireView().findViewById<TextView>(R.id.report_form_title_textView).apply {
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                updateShowMoreLessButton()
            }
        }

        requireView().findViewById<TextView>(R.id.report_form_description_textView).apply {
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                updateShowMoreLessButton()
            }
        }

        // The button is disabled on click so a second tap can't queue a duplicate save. It is
        // enabled again only when setEnableSubmitAndSaveButtons next runs, from the adapter
        // callback or a render carrying a location.
        requireView().findViewById<AppCompatButton>(R.id.report_form_save_draft_button).setDebounceListener { button ->
            if (location != null) {
                button.isEnabled = false
                // Answers and attachments are read from the adapter at click time, so the action
                // carries whatever the user has entered so far.
                val reportAnswerItems = recyclerAdapter.getAnswers()
                performAction(
                    ReportFormIntent.Action.SaveDraft(
                        reportAnswerItems,
                        recyclerAdapter.getAttachments()
                    )
                )
            }
        }

        // Same guard and disable-on-click as save draft, but sends SubmitReport. The model's
        // result comes back through render as an updateResult.
        requireView().findViewById<AppCompatButton>(R.id.report_form_submit_button).setDebounceListener { button ->
            if (location != null) {
                button.isEnabled = false
                val reportAnswerItems = recyclerAdapter.getAnswers()
                performAction(
                    ReportFormIntent.Action.SubmitReport(
                        reportAnswerItems,
                        recyclerAdapter.getAttachments()
                    )
                )
            }
        }

        // Opens the location selector, starting from the current location. The picked Location
        // goes to the model as SetLocation, and location itself changes only when the model
        // renders it back.
        requireView().findViewById<ConstraintLayout>(R.id.report_form_location_layout).setDebounceListener {
            requireActivity().showLocationSelectorForResult(
                missionId = arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID),
                resultKey = REPORT_FORM_CHANGE_LOCATION_RESULT_KEY,
                initialLocation = location
            ) { result: Location ->
                performAction(
                    ReportFormIntent.Action.SetLocation(result)
                )
            }
        }
    }

    /**
     * Also picks up a location result left with the coordinator under the same key when the
     * fragment is started. The stored value is cast to Location before it is forwarded.
     */
    override fun onStart() {
        super.onStart()
        MainCoordinator.getNavigationResult<Any?>(REPORT_FORM_CHANGE_LOCATION_RESULT_KEY)?.let {
            performAction(ReportFormIntent.Action.SetLocation(it as Location))
        }
    }

    /**
     * Does nothing but toast when the form is missing. Otherwise each ViewState updates draft
     * visibility, location, content, progress, and any pending result.
     */
    override fun render(viewState: ReportFormModel.ViewState) {
        val reportForm = viewState.reportForm
        if (reportForm != null) {
            requireView().findViewById<AppCompatButton>(R.id.report_form_save_draft_button).visibilityToggle(
                show = viewState.allowDraft
            )
            // A null reportLocation leaves the previous location and label in place. It does not
            // clear them.
            viewState.reportLocation?.let { reportLocation ->
                location = reportLocation
                requireView().findViewById<TextView>(R.id.report_form_location_value_textView).text = formatLocation(reportLocation)
                setEnableSubmitAndSaveButtons()
            }

            // The form is refilled only when the state is neither loading nor carrying a result.
            // Loading and result renders therefore don't rebuild the adapter over the answers
            // already entered.
            if (!viewState.isLoading && viewState.updateResult == null) {
                // A saved draft takes precedence: its answers are filled into the form. Without
                // one, the blank form is shown.
                val initialReportDraft = viewState.initialReportDraft.getValueOrNull()
                if (initialReportDraft != null) {
                    recyclerAdapter.updateByReportDraft(
                        reportForm = reportForm,
                        reportDraft = initialReportDraft
                    )
                } else {
                    recyclerAdapter.updateReportForm(
                        reportForm = reportForm
                    )
                }
                requireView().findViewById<TextView>(R.id.report_form_title_textView).text =
                    reportForm.title
                requireView().findViewById<TextView>(R.id.report_form_description_textView).text =
                    reportForm.description
                requireView().findViewById<AppCompatButton>(R.id.report_form_submit_button).text = reportForm.submitButtonText

                // Called right after the text is set, usually before the new text is laid out. The
                // layout listeners repeat the check once layout has happened.
                setupShowMoreLessButton()
            }

            if (viewState.isLoading) {
                requireView().findViewById<ContentLoadingProgressBar>(R.id.report_form_progressBar).show()
            } else if (!viewState.isLoading) {
                requireView().findViewById<ContentLoadingProgressBar>(R.id.report_form_progressBar).hide()
            }

            // Success results show a dialog whose dismissal navigates back. When the caller passed
            // RESULT_KEY, the serialized report is returned under that key; otherwise the app
            // simply goes back.
            viewState.updateResult?.getValue({ updateResult ->
                when (updateResult) {
                    is ReportFormModel.UpdateResult.ReportSubmissionSuccess -> {
                        requireContext().showSuccessDismissDialog(
                            getString(R.string.report_submission_success_message),
                            getString(R.string.success)
                        ) {
                            this.arguments.getOptionalScreenArgs(Screen.Args.RESULT_KEY)
                                .let {
                                    if (it != null) {
                                        MainCoordinator.showPreviousDestinationWithResult(
                                            it,
                                            updateResult.report.serialize()
                                        )
                                    } else {
                                        MainCoordinator.showPreviousDestination()
                                    }
                                }
                        }
                    }
                    ReportFormModel.UpdateResult.ReportSubmissionFail -> {
                        requireContext().showErrorDismissDialog(
                            getString(R.string.report_submission_error_message),
                            getString(R.string.eaf_error)
                        ) { }
                    }
                    is ReportFormModel.UpdateResult.OfflineReportSubmissionSuccess -> {
                        // The offline success dialog closes by itself after 4000 ms and then
                        // navigates back in the same way as online success.
                        requireContext().showSuccessDismissDialog(
                            getString(R.string.report_offline_submission_success_message),
                            getString(R.string.success),
                            autoDismissInMs = 4000
                        ) {
                            this.arguments.getOptionalScreenArgs(Screen.Args.RESULT_KEY)
                                .let {
                                    if (it != null) {
                                        MainCoordinator.showPreviousDestinationWithResult(
                                            it,
                                            updateResult.report.serialize()
                                        )
                                    } else {
                                        MainCoordinator.showPreviousDestination()
                                    }
                                }
                        }
                    }
                    // Unlike the other results, an invalid report shows an error dialog only.
                    // There is no dismiss callback and no navigation.
                    ReportFormModel.UpdateResult.InvalidReport -> {
                        requireActivity().showErrorDialog(
                            getString(R.string.submit_report),
                            getString(R.string.report_invalid_message)
                        )
                    }
                    is ReportFormModel.UpdateResult.ReportDraftSaveSuccess -> {
                        requireContext().showSuccessDismissDialog(
                            getString(R.string.report_draft_success_message),
                            getString(R.string.success)
                        ) {
                            // A saved draft navigates back only when a RESULT_KEY was given,
                            // returning the serialized draft. Without a key, the user stays on the
                            // form.
                            this.arguments.getOptionalScreenArgs(Screen.Args.RESULT_KEY)
                                .let {
                                    if (it != null) {
                                        MainCoordinator.showPreviousDestinationWithResult(
                                            it,
                                            updateResult.draftReport.serialize()
                                        )
                                    }
                                }
                        }
                    }
                    ReportFormModel.UpdateResult.ReportDraftSaveFail -> {
                        requireContext().showErrorDismissDialog(
                            getString(R.string.report_draft_error_message),
                            getString(R.string.eaf_error)
                        )
                    }
                }
            })
        } else {
            "TODO: Error State -> ReportForm no longer available".toast()
        }
    }

    /**
     * Submit needs both valid answers and a location, while save draft needs only a location. For
     * example, with fieldsValid false and a location set, draft is enabled and submit is disabled.
     * The return value of isReportAnswerFieldsValid is not read here; fieldsValid holds the last
     * value delivered through the adapter callback.
     */
    fun setEnableSubmitAndSaveButtons() {
        recyclerAdapter.isReportAnswerFieldsValid()
        requireView().findViewById<AppCompatButton>(R.id.report_form_submit_button).isEnabled = fieldsValid && location != null
        requireView().findViewById<AppCompatButton>(R.id.report_form_save_draft_button).isEnabled = location != null
    }

    /**
     * Either text counts as truncated when its last laid-out line reports ellipsized characters. A
     * text not yet laid out (null layout) or with zero lines counts as not truncated. For example,
     * description text that wraps to five lines under maxLines = 3 ends line index 2 with an
     * ellipsis, so this returns true.
     */
    private fun isTitleOrDescriptionTruncated(): Boolean {
        val title = requireView().findViewById<TextView>(R.id.report_form_title_textView)
        val titleLayout = title.layout
        val isTitleTruncated = if (titleLayout != null && titleLayout.lineCount > 0) {
            titleLayout.getEllipsisCount(titleLayout.lineCount - 1) > 0
        } else {
            false
        }

        val description = requireView().findViewById<TextView>(R.id.report_form_description_textView)
        val descriptionLayout = description.layout
        val isDescriptionTruncated = if (descriptionLayout != null && descriptionLayout.lineCount > 0) {
            descriptionLayout.getEllipsisCount(descriptionLayout.lineCount - 1) > 0
        } else {
            false
        }

        return isTitleTruncated || isDescriptionTruncated
    }

    private fun setupShowMoreLessButton() {
        // The flag is set once the text has been seen truncated, so the button stays visible
        // after the text expands and can collapse it again.
        if (isTitleOrDescriptionTruncated()) {
            requireView().findViewById<AppCompatButton>(R.id.report_form_show_more_less_button).visibility = View.VISIBLE
            isShowMoreLessButtonSetup = true
        } else if (!isShowMoreLessButtonSetup) {
            requireView().findViewById<AppCompatButton>(R.id.report_form_show_more_less_button).visibility = View.GONE
        }
    }

    /**
     * Runs after every layout of title or description. It replaces the button's label, icon and
     * click listener to match the current truncation. While truncated, the button offers "show
     * more" and lifts the line limits. That triggers a relayout with no ellipsis, so the next call
     * switches it to "show less", which restores 2 title lines and 3 description lines.
     */
    private fun updateShowMoreLessButton() {
        setupShowMoreLessButton()
        if (isTitleOrDescriptionTruncated()) {
            requireView().findViewById<AppCompatButton>(R.id.report_form_show_more_less_button).text = getString(R.string.show_more)
            requireView().findViewById<AppCompatButton>(R.id.report_form_show_more_less_button).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0)
            requireView().findViewById<AppCompatButton>(R.id.report_form_show_more_less_button).setOnClickListener(View.OnClickListener {
                // Int.MAX_VALUE removes the line cap, so the next layout shows the full text and
                // the listener flips the button to "show less".
                requireView().findViewById<TextView>(R.id.report_form_title_textView).maxLines = Int.MAX_VALUE
                requireView().findViewById<TextView>(R.id.report_form_description_textView).maxLines = Int.MAX_VALUE
            })
        } else {
            requireView().findViewById<AppCompatButton>(R.id.report_form_show_more_less_button).text = getString(R.string.show_less)
            requireView().findViewById<AppCompatButton>(R.id.report_form_show_more_less_button).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_minus, 0)
            requireView().findViewById<AppCompatButton>(R.id.report_form_show_more_less_button).setOnClickListener(View.OnClickListener {
                // These limits restore the collapsed view. The resulting relayout makes the text
                // truncated again, and the button returns to "show more".
                requireView().findViewById<TextView>(R.id.report_form_title_textView).maxLines = 2
                requireView().findViewById<TextView>(R.id.report_form_description_textView).maxLines = 3
            })
        }
    }

    companion object {
        /**
         * The same key is used when opening the selector and when reading the coordinator's result
         * in onStart, so both paths see the same location result.
         */
        private const val REPORT_FORM_CHANGE_LOCATION_RESULT_KEY = "ReportFormViewLocationResult"
    }
}
