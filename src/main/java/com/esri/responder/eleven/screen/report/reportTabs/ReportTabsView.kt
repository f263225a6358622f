/*
 * Hosts a tabbed panel of report screens for one mission, built on a view pager. The pager's
 * adapter holds a mission report form list, a report list and, when the view state allows, a
 * sensor report form list. The mission id from the fragment arguments goes to each child screen
 * and to the model fetched from Koin under the report-tabs qualifier. onCreateView must run before
 * the lazy child fragments are first used, because they read missionId. After the two fixed tabs
 * exist, render adds or removes the sensor tab.
 */
package com.esri.responder.eleven.screen.report.reportTabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviMapPanelFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.view.PagerAdapter
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsIntent
import com.esri.responder.eleven.screen.report.reportFormList.ReportFormListView
import com.esri.responder.eleven.screen.report.reportList.ReportListView
import com.esri.responder.eleven.screen.report.sensorReportFormList.SensorReportFormListView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ReportTabsView : MviMapPanelFragment<ReportTabsModel.ViewState, ReportTabsIntent.Action>() {

    /**
     * Set in onCreateView; reading it, or any lazy child fragment below, before that throws.
     */
    private lateinit var missionId: String

    /**
     * Each child is built once, on first access, with the same mission id in its arguments, so
     * adding and removing the sensor tab reuses one instance.
     */
    private val missionReportsView: ReportFormListView by lazy {
        ReportFormListView().apply {
            arguments = Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, missionId)
            }
        }
    }
    private val sensorReportsView: SensorReportFormListView by lazy {
        SensorReportFormListView().apply {
            arguments = Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, missionId)
            }
        }
    }
    private val viewReportsView: ReportListView by lazy {
        ReportListView().apply {
            arguments = Bundle().apply {
                putScreenArgs(Screen.Args.MISSION_ID, missionId)
            }
        }
    }
    private lateinit var viewPagerAdapter: PagerAdapter

    override fun createMviComponent(): MviComponent<ReportTabsModel.ViewState, ReportTabsIntent.Action> {
        // The model is resolved with the mission id as a Koin parameter; the intent is resolved
        // without parameters.
        val model = this.get<MviModel<ReportTabsModel.ViewState, ReportTabsIntent.Action>>(named(Screen.REPORT_TABS.name)) {
            parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID))
        }
        val intent = this.get<MviIntent<ReportTabsIntent.Action>>(named(Screen.REPORT_TABS.name))
        return MviComponent(model, intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        missionId = arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID)
        return inflater.inflate(R.layout.report_form_list_tab_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears all map selections each time this panel's view is created.
        vm.mapItemsView?.performAction(MissionMapItemsIntent.Action.ClearAllSelections)

        viewPagerAdapter = PagerAdapter(this, ArrayList())
        this.view!!.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).adapter = viewPagerAdapter

        // The order of insertion fixes tab positions 0 and 1, which the title mapper below relies
        // on; the sensor fragment is added later, so it can only take position 2.
        viewPagerAdapter.addFragment(missionReportsView)
        viewPagerAdapter.addFragment(viewReportsView)

        TabLayoutMediator(
            this.view!!.findViewById<TabLayout>(R.id.tab_viewpager_tabLayout), this.view!!.findViewById<ViewPager2>(
                R.id.tab_viewpager_viewPager
            )
        ) { tab, position ->
            tab.text = when (position) {
                0 -> {
                    getString(R.string.create_mission_reports_title)
                }
                1 -> {
                    getString(R.string.all_reports_list_title)
                }
                // Position 2 exists only after render has added the sensor fragment; any position
                // beyond it throws.
                2 -> {
                    getString(R.string.create_sensor_reports_title)
                }
                else -> throw IllegalArgumentException("Unknown viewPager position")
            }
        }
            .attach()
    }

    override fun render(viewState: ReportTabsModel.ViewState) {
        // The sensor tab changes only when getValue hands over a value; true adds the tab and
        // false removes it.
        viewState.showSensorReports.getValue({ sensorTabProvider ->
            setSensorTabVisibility(sensorTabProvider)
        })
    }

    private fun setSensorTabVisibility(isVisible: Boolean) {
        if (isVisible) viewPagerAdapter.addFragment(sensorReportsView) else viewPagerAdapter.removeFragment(
            sensorReportsView
        )
    }
}
