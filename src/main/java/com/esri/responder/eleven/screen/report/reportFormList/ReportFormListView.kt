/*
 * Shows one mission's report forms as a list and turns a tapped form into navigation. The MVI
 * component comes from two Koin dependencies registered under the REPORT_FORM_LIST name, and the
 * first is built with the mission id from the arguments. Adapter taps go through performAction as
 * ChooseReportForm. Render swaps the list against an empty layout and, when the state carries that
 * action, opens the location selector.
 */
package com.esri.responder.eleven.screen.report.reportFormList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgsBundle
import com.esri.responder.eleven.common.util.putScreenArgsSerializable
import com.esri.responder.eleven.common.util.showLocationSelectorToDestination
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ReportFormListView : MviFragment<ReportFormListModel.ViewState, ReportFormListIntent.Action>() {

    private var reportFormId: String? = null

    override fun createMviComponent(): MviComponent<ReportFormListModel.ViewState, ReportFormListIntent.Action> =
        MviComponent(
            getKoin().get(named(Screen.REPORT_FORM_LIST.name)) {
                // With no arguments bundle, the safe call hands null to the Koin parameters.
                parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID))
            },
            getKoin().get(named(Screen.REPORT_FORM_LIST.name))
        )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.report_form_list_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lazy adapter is created on this first access, and the divider decoration draws a
        // line between vertically stacked rows.
        with(this.view!!.findViewById<RecyclerView>(R.id.report_form_list_recyclerView)) {
            adapter = recyclerViewAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // The header and the sensor-report empty layout are hidden once, at creation. Render only
        // toggles the mission-report empty layout and the list, so these two stay gone.
        this.view!!.findViewById<LinearLayout>(R.id.report_form_list_header_layout).visibility = View.GONE
        this.view!!.findViewById<ConstraintLayout>(R.id.report_form_sensor_report_empty_layout).visibility = View.GONE
    }

    override fun render(viewState: ReportFormListModel.ViewState) {
        // An empty form list shows the mission empty layout and hides the list. The adapter is not
        // updated in that case, so it keeps whatever forms it last held.
        if (viewState.reportForms.isEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.report_form_mission_report_empty_layout).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.report_form_list_recyclerView).visibility = View.GONE
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.report_form_mission_report_empty_layout).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.report_form_list_recyclerView).visibility = View.VISIBLE
            recyclerViewAdapter.updateReportFormList(viewState.reportForms)
        }

        viewState.action.getValue({ action ->
            when (action) {
                is ReportFormListIntent.Action.ChooseReportForm -> {
                    requireActivity().showLocationSelectorToDestination(
                        Bundle().apply {
                            putScreenArgs(Screen.Args.MISSION_ID, action.reportForm.missionId)
                            putScreenArgsBundle(
                                Screen.Args.SCREEN_ARGS,
                                Bundle().apply {
                                    putScreenArgsSerializable(Screen.Args.SCREEN, Screen.REPORT_FORM)
                                    putScreenArgs(Screen.Args.MISSION_ID, action.reportForm.missionId)
                                    putScreenArgs(Screen.Args.REPORT_FORM_ID, action.reportForm.id)
                                }
                            )
                        }
                    )
                }
            }
        })
    }

    private val recyclerViewAdapter by lazy {
        // Rows do not navigate directly; each tap is sent into the MVI stream as a
        // ChooseReportForm action.
        ReportFormListAdapter { reportForm ->
            reportFormId = reportForm.id
            performAction(ReportFormListIntent.Action.ChooseReportForm(reportForm))
        }
    }
}
