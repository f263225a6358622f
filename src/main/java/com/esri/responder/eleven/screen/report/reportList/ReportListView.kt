/*
 * Lists a mission's reports and opens the details screen for a tapped one. Like the report form
 * list, it resolves its MVI component from Koin under the REPORT_LIST name with the mission id as
 * parameter. It forwards adapter taps as ViewReport actions, and in render it switches between an
 * empty layout and the list.
 */
package com.esri.responder.eleven.screen.report.reportList

import android.view.LayoutInflater
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ReportListView : MviFragment<ReportListModel.ViewState, ReportListIntent.Action>() {

    override fun createMviComponent(): MviComponent<ReportListModel.ViewState, ReportListIntent.Action> =
        MviComponent(
            getKoin().get(named(Screen.REPORT_LIST.name)) {
                parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID))
            },
            getKoin().get(named(Screen.REPORT_LIST.name))
        )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.report_list_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions, so
        // updates can skip a relayout of the list container.
        this.view!!.findViewById<RecyclerView>(R.id.report_list_recyclerView).setHasFixedSize(true)

        with(this.view!!.findViewById<RecyclerView>(R.id.report_list_recyclerView)) {
            adapter = recyclerViewAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    override fun render(viewState: ReportListModel.ViewState) {
        // When there are no reports, the empty layout replaces the list and the adapter keeps its
        // previous items untouched.
        if (viewState.reportListItems.isEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.report_list_empty_list_layout).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.report_list_recyclerView).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.report_list_empty_list_layout).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.report_list_recyclerView).visibility = View.VISIBLE
            // The lambda passed here reads the first visible position from the layout manager. The
            // cast requires a LinearLayoutManager, and any other manager type would throw
            // ClassCastException.
            recyclerViewAdapter.updateReportList(viewState.reportListItems) {
                // Keep the list pinned to the top when it is already scrolled there
                if ((view!!.findViewById<RecyclerView>(R.id.report_list_recyclerView).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                    // The scroll is posted 200 ms later rather than run at once. The delayed block
                    // uses safe calls because the fragment's view may be gone when it fires.
                    view!!.findViewById<RecyclerView>(R.id.report_list_recyclerView).postDelayed({
                        view?.findViewById<RecyclerView>(R.id.report_list_recyclerView)?.smoothScrollToPosition(0)
                    }, 200)
                }
            }
        }

        viewState.action.getValue({ action ->
            when (action) {
                is ReportListIntent.Action.ViewReport -> {
                    // Unlike choosing a report form, viewing a report goes straight to
                    // REPORT_DETAILS through MainCoordinator with only the mission and report ids.
                    MainCoordinator.showDestination(
                        Screen.REPORT_DETAILS,
                        Bundle().apply {
                            putScreenArgs(Screen.Args.MISSION_ID, action.report.missionId)
                            putScreenArgs(Screen.Args.REPORT_ID, action.report.id)
                        }
                    )
                }
            }
        })
    }

    private val recyclerViewAdapter by lazy {
        // Created lazily on first use in onViewCreated. Each row tap becomes a ViewReport action,
        // which render turns into navigation.
        ReportListAdapter { report ->
            performAction(ReportListIntent.Action.ViewReport(report))
        }
    }
}
