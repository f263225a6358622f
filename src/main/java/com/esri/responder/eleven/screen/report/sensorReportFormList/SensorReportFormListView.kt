/*
 * Shows a mission's sensor report forms as a divided list and swaps in an empty-state layout when
 * there are none. The MVI component takes two Koin dependencies resolved under the screen's name
 * as qualifier, and the first one receives the mission id from the fragment arguments. After the
 * view exists, tapping the header icon sends ShowInfo; the resulting state comes back through
 * render, which toggles list versus empty view, feeds the adapter and opens the info dialog for a
 * ShowInfo action.
 */
package com.esri.responder.eleven.screen.report.sensorReportFormList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.setDebounceListener
import com.esri.responder.eleven.screen.report.sensorReportFormList.SensorReportFormListIntent.Action.ShowInfo

import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SensorReportFormListView: MviFragment<SensorReportFormListModel.ViewState, SensorReportFormListIntent.Action>() {

    // region View
    private val recyclerViewAdapter by lazy {
        SensorReportFormListAdapter()
    }

    override fun createMviComponent() = MviComponent<SensorReportFormListModel.ViewState, SensorReportFormListIntent.Action>(
        get(named(Screen.SENSOR_REPORT_FORM_LIST.name)) {
            // The mission id is the Koin parameter, so the resolved dependency is scoped to the
            // mission passed in the screen arguments.
            parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID))
        },
        get(named(Screen.SENSOR_REPORT_FORM_LIST.name))
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false leaves attaching the view to the fragment framework.
        return inflater.inflate(R.layout.report_form_list_layout, container, false)
    }
    // endregion

    // region ViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // RecyclerView
        requireView().findViewById<RecyclerView>(R.id.report_form_list_recyclerView).apply {
            adapter = recyclerViewAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // Toolbar
        requireView().findViewById<LinearLayout>(R.id.report_form_list_header_layout).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.report_form_list_header_imageView).setDebounceListener {
            performAction(ShowInfo)
        }

        // The shared layout also holds a mission-report empty view, which this screen keeps hidden
        // because it toggles the sensor-report empty view instead.
        requireView().findViewById<ConstraintLayout>(R.id.report_form_mission_report_empty_layout).visibility = View.GONE
    }

    override fun render(viewState: SensorReportFormListModel.ViewState) {
        when {
            viewState.reportForms.isEmpty() -> {
                requireView().findViewById<ConstraintLayout>(R.id.report_form_sensor_report_empty_layout).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.report_form_list_recyclerView).visibility = View.GONE
            }
            viewState.reportForms.isNotEmpty() -> {
                requireView().findViewById<ConstraintLayout>(R.id.report_form_sensor_report_empty_layout).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.report_form_list_recyclerView).visibility = View.VISIBLE
                // The adapter is only updated when forms exist, so after an empty state it still
                // holds the previous items, just hidden.
                recyclerViewAdapter.updateReportFormList(viewState.reportForms)
            }
        }

        // Actions
        viewState.action.getValue({
            when (it) {
                is ShowInfo -> showInfoBox()
            }
        })
    }
    // endregion

    private fun showInfoBox() {
        // No parent is given because the dialog supplies its own container for the custom view.
        val view = layoutInflater.inflate(R.layout.sensor_report_info_box_layout, null)
        val alertDialog = AlertDialog.Builder(requireContext())
            .setView(view)
            .create()

        // The info layout has no buttons of its own, so this close icon is the in-layout way to
        // dismiss the dialog.
        view.findViewById<AppCompatImageView>(R.id.sensor_report_info_box_header_close_imageView).setDebounceListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }
}
