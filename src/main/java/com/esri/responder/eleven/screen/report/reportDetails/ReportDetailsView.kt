/*
 * Shows one report's details in a map side panel. When created, it centers the shared map on the
 * report and wires a close button that navigates back. Each render fills the header, description,
 * submitter, date, coordinates and attachment list from the view state. A show-more/less button
 * appears once the last line of the title or description is ellipsized. Layout-change listeners
 * re-check it after each layout and switch its label, icon and click action between expanding both
 * texts and collapsing them to one and three lines.
 */
package com.esri.responder.eleven.screen.report.reportDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.impl.MapViewWrapper
import com.esri.responder.eleven.architecture.coordinator.impl.SharedFABs
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviMapPanelFragment
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.formatDate
import com.esri.responder.eleven.common.util.formatLocation
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.common.util.showErrorDialog
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsIntent
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ReportDetailsView : MviMapPanelFragment<ReportDetailsModel.ViewState, ReportDetailsIntent.Action>() {

    /**
     * Resets the shared map and FABs to their default state, then asks the bottom container to
     * zoom to this report, using the same REPORT_ID argument the model gets. The null-safe calls
     * skip a missing FAB set or container.
     */
    override val sharedMapViewsInit: (MapViewWrapper, SharedFABs?, MissionMapItemsView?) -> Unit = { sharedMapViews, sharedFABs, sharedBottomContainer ->
        sharedMapViews.resetDefaultState()
        sharedFABs?.resetDefaultState()
        sharedBottomContainer?.performAction(MissionMapItemsIntent.Action.ZoomToReport(arguments.getRequiredScreenArgs(Screen.Args.REPORT_ID), true))
    }

    /**
     * Lazy, so one adapter exists per fragment instance and is attached to each newly created
     * RecyclerView in onViewCreated.
     */
    private val recyclerViewAdapter by lazy { ReportDetailsAdapter() }

    override fun createMviComponent(): MviComponent<ReportDetailsModel.ViewState, ReportDetailsIntent.Action> {
        // model and intent are resolved from the root scope under the screen's qualifier
        return MviComponent(
            getKoin().get(named(Screen.REPORT_DETAILS.name)) {
                // Only the first lookup gets the report id as a construction parameter; the second
                // resolves without parameters.
                parametersOf(arguments.getRequiredScreenArgs(Screen.Args.REPORT_ID))
            },
            getKoin().get(named(Screen.REPORT_DETAILS.name))
        )
    }

    /**
     * True when the shared panel's bottom sheet was not collapsed as this view was created. A null
     * panel, view state or sheet state counts as collapsed, giving false. When true, closing
     * leaves that panel as it is instead of resetting it.
     */
    private var wasShowingOtherPanel = false
    /**
     * Keeps the button visible after expansion removes the ellipsis, so expanded text can still be
     * collapsed.
     */
    private var isShowMoreLessButtonSetup = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read in onCreateView, before this screen's layout is inflated, so it reflects the panel
        // that was open beforehand.
        wasShowingOtherPanel = if (vm.sharedPanel?.viewState?.value?.bottomSheetState?.isCollapsed ?: true) false else true
        return inflater.inflate(R.layout.report_details_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.report_details_recyclerView).adapter = recyclerViewAdapter

        // Ellipsis counts exist only after layout. Until then the view's layout may be null and
        // counts as not truncated, so the button label is re-evaluated here rather than only in
        // render. A new view has not seen truncation yet.
        isShowMoreLessButtonSetup = false
        requireView().findViewById<TextView>(R.id.report_details_header_title_textView).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateShowMoreLessButton() }
        requireView().findViewById<TextView>(R.id.report_details_description_textView).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateShowMoreLessButton() }

        // The order on close is: reset the panel only if no other panel was open, clear map
        // selections, then navigate back.
        requireView().findViewById<ImageView>(R.id.report_details_header_close_button).setDebounceListener {
            if (!wasShowingOtherPanel) vm.sharedPanel?.resetPanel()
            vm.mapItemsView?.performAction(MissionMapItemsIntent.Action.ClearAllSelections)
            MainCoordinator.showPreviousDestination()
        }
    }

    override fun render(viewState: ReportDetailsModel.ViewState) {
        // An unavailable report shows an error dialog titled with the form title, which may be
        // null, and leaves the screen without filling any fields.
        if (viewState.isUnavailable) {
            requireActivity().showErrorDialog(viewState.reportForm?.title, getString(R.string.unavailable))
            MainCoordinator.showPreviousDestination()
        }

        else if (!viewState.isLoading && !viewState.isUnavailable) {

            // refresh header
            requireView().findViewById<TextView>(R.id.report_details_header_title_textView).text = viewState.reportForm!!.title

            // refresh llc
            requireView().findViewById<TextView>(R.id.report_details_description_textView).text = viewState.reportForm.description
            requireView().findViewById<TextView>(R.id.report_details_submitted_by_textView).text = getString(R.string.submitted_by, viewState.creatorName)
            // Once report is asserted non-null here, a smart cast lets the next line use it
            // directly; reportForm works the same way above. A state that is neither loading nor
            // unavailable is assumed to carry both.
            requireView().findViewById<TextView>(R.id.report_details_submitted_at_textView).text = formatDate(viewState.report!!.createdDate, DateFormatType.MISSION_LIST)
            requireView().findViewById<TextView>(R.id.report_details_submitted_coordinates_textView).text = formatLocation(viewState.report.location)

            // refresh recyclerView
            recyclerViewAdapter.updateData(viewState.report, viewState.reportForm, viewState.attachments, viewState.numOfPlaceHolderAttachments)

            // The texts were just replaced, but their layout may not reflect them yet, so the
            // layout listeners run this check again later.
            setupShowMoreLessButton()
        }

        // refresh progressBars
        if (viewState.isLoading) requireView().findViewById<ContentLoadingProgressBar>(R.id.report_details_progressBar).show()
        else if (!viewState.isLoading) requireView().findViewById<ContentLoadingProgressBar>(R.id.report_details_progressBar).hide()
    }

    /**
     * Looks only at the last laid-out line of each TextView, where an end ellipsis appears. For
     * example, a description limited to 3 lines but needing 5 has its ellipsis count above zero on
     * line index 2. A null layout or zero lines counts as not truncated.
     */
    private fun isTitleOrDescriptionTruncated(): Boolean {
        val titleTextView = requireView().findViewById<TextView>(R.id.report_details_header_title_textView)
        val layout = titleTextView.layout
        val isTitleTruncated = layout != null && layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0

        val descriptionTextView = requireView().findViewById<TextView>(R.id.report_details_description_textView)
        val layout2 = descriptionTextView.layout
        val isDescriptionTruncated = layout2 != null && layout2.lineCount > 0 && layout2.getEllipsisCount(layout2.lineCount - 1) > 0

        return isTitleTruncated || isDescriptionTruncated
    }

    /**
     * Changes only the button's visibility; the label, icon and click action are set in
     * updateShowMoreLessButton.
     */
    private fun setupShowMoreLessButton() {
        // If the content is truncated, we should setup showMoreLess button and keep it visible
        // Text that is not truncated hides the button unless it was already set up, so expanded text can still be collapsed
        if(isTitleOrDescriptionTruncated()) {
            requireView().findViewById<AppCompatButton>(R.id.report_details_show_more_less_button).visibility = View.VISIBLE
            // This is set once truncation has been seen.
            isShowMoreLessButtonSetup = true
        }
        else if (!isShowMoreLessButtonSetup) requireView().findViewById<AppCompatButton>(R.id.report_details_show_more_less_button).visibility = View.GONE
    }

    /**
     * Runs on every layout change of either text. While truncated, the button reads show more and
     * its click removes both line limits. The relayout that follows clears the ellipsis, so the
     * next call turns it into show less, whose click restores 1 and 3 lines. The truncation then
     * returns and the cycle repeats.
     */
    private fun updateShowMoreLessButton() {
        setupShowMoreLessButton()
        if (isTitleOrDescriptionTruncated()) {
            requireView().findViewById<AppCompatButton>(R.id.report_details_show_more_less_button).text = getString(R.string.show_more)
            requireView().findViewById<AppCompatButton>(R.id.report_details_show_more_less_button).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0)
            requireView().findViewById<AppCompatButton>(R.id.report_details_show_more_less_button).setOnClickListener {
                // Changing maxLines triggers a new layout, which fires the listeners and relabels
                // the button.
                requireView().findViewById<TextView>(R.id.report_details_header_title_textView).maxLines = Integer.MAX_VALUE
                requireView().findViewById<TextView>(R.id.report_details_description_textView).maxLines = Integer.MAX_VALUE
            }
        } else {
            requireView().findViewById<AppCompatButton>(R.id.report_details_show_more_less_button).text = getString(R.string.show_less)
            requireView().findViewById<AppCompatButton>(R.id.report_details_show_more_less_button).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_minus, 0)
            requireView().findViewById<AppCompatButton>(R.id.report_details_show_more_less_button).setOnClickListener {
                requireView().findViewById<TextView>(R.id.report_details_header_title_textView).maxLines = 1
                requireView().findViewById<TextView>(R.id.report_details_description_textView).maxLines = 3
            }
        }
    }
}
