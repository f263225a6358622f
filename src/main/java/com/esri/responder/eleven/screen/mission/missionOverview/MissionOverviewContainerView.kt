/*
 * Shows a mission's four detail screens as swipeable tabs and puts update badges on two of them.
 * When the view is created, a ViewPager2 gets four child fragments that each carry the mission id
 * from this fragment's arguments. A TabLayoutMediator titles the tabs by position, and those
 * titles are then matched back to Screen values to fill tabScreenMap. Each render looks up the
 * map-areas and materials tabs in that map and sets their badges, so badges appear only after
 * onViewCreated has filled it. The MVI component is built from two Koin definitions that share the
 * mission-overview screen-name qualifier.
 */
package com.esri.responder.eleven.screen.mission.missionOverview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.setupBadge
import com.esri.responder.eleven.common.view.PagerAdapter
import com.esri.responder.eleven.common.view.imageView.AvatarView
import com.esri.responder.eleven.common.view.toolbar.setupMissionToolbar
import com.esri.responder.eleven.screen.map.mapAreas.MapAreasView
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListView
import com.esri.responder.eleven.screen.mission.missionInfo.MissionInfoView
import com.esri.responder.eleven.screen.mission.missionMaterials.category.MaterialsCategoryView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import kotlinx.coroutines.launch

/**
 * Top-level View for the Mission screen. This View displays a ViewPager with fragment screens for
 * Mission details for this Mission.
 */
class MissionOverviewContainerView :
    MviFragment<MissionOverviewContainerModel.ViewState, MissionOverViewContainerIntent.Action>() {

    /**
     * Stays empty until onViewCreated runs, and until then the ?. lookups in
     * setupBottomNavigationBadge skip both badges.
     */
    private val tabScreenMap: MutableMap<Screen, TabLayout.Tab> = mutableMapOf()

    // Each tab of the TabLayout is managed by a single fragment.
    private val tabScreens: List<Fragment> by lazy {
        // This order must match the position-to-title mapping in the mediator callback, for
        // example index 0 is titled Maps and index 3 is titled Materials; being lazy, the list is
        // built on first use in onViewCreated, when this fragment's arguments are readable.
        listOf(
            MapAreasView(),
            MissionInfoView(),
            MembersAndTeamsListView(),
            MaterialsCategoryView()
        ).apply {
            forEach {
                // Each child gets a fresh Bundle that holds only the mission id.
                it.arguments = Bundle().putScreenArgs(
                    Screen.Args.MISSION_ID,
                    arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)
                )
            }
        }
    }

    override fun createMviComponent(): MviComponent<MissionOverviewContainerModel.ViewState, MissionOverViewContainerIntent.Action> {
        // Both lookups use the same qualifier and are told apart by the type each constructor
        // parameter expects; only the first is given the mission id as a Koin parameter.
        return MviComponent(
            get(named(Screen.MISSION_OVERVIEW.name)) { parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID)) },
            get(named(Screen.MISSION_OVERVIEW.name))
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mission_overview_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).adapter =
            PagerAdapter(this, tabScreens.toMutableList()) // Setup viewPager with adapter

        // Use TabLayoutMediator class to link viewPager to TabLayout
        TabLayoutMediator(
            view.findViewById(R.id.tab_viewpager_tabLayout),
            view.findViewById(R.id.tab_viewpager_viewPager)
        ) { tab, position ->
            // Set appropriate tab titles
            tab.text = when (position) {
                // Positions line up with the tabScreens order; any position past 3 throws.
                0 -> getString(R.string.maps)
                1 -> getString(R.string.info)
                2 -> getString(R.string.members)
                3 -> getString(R.string.materials)
                else -> throw IllegalArgumentException("Unknown viewPager position")
            }
        }.attach()

        // Build a mapping of Screens to tabs, used to show update badges on them
        repeat(view.findViewById<TabLayout>(R.id.tab_viewpager_tabLayout).tabCount) { index ->
            val tabItem = view.findViewById<TabLayout>(R.id.tab_viewpager_tabLayout).getTabAt(index)
            // Reads back the titles the mediator just set, so their order follows tabScreens.
            val title = tabItem?.text?.toString()
            if (tabItem != null && title != null) {
                // Throws if the title matches none of the four strings; if two strings were equal
                // in some locale, the first branch of the when would win and one Screen would be
                // missing from the map.
                val destination = getDestinationFromTabTitle(title)
                tabScreenMap[destination] = tabItem
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Setup mission toolbar
        parentJob.scope(CoroutineDispatchers.UI).launch {
            // Runs on the UI dispatcher inside parentJob's scope; if the view is gone by the time
            // it runs, the !! throws.
            view?.findViewById<Toolbar>(R.id.mission_toolbar)!!.setupMissionToolbar(
                view?.findViewById<AvatarView>(R.id.mission_toolbar_avatarView)!!,
                R.string.mission_details
            )
        }
    }

    override fun render(viewState: MissionOverviewContainerModel.ViewState) {
        viewState.run {
            // Only the two update counts from the state are used here.
            setupBottomNavigationBadge(mapAreasUpdateCount, resourcesUpdateCount)
        }
    }

    private fun setupBottomNavigationBadge(mapAreasUpdateCount: Int, resourcesUpdateCount: Int) {
        // The map-areas tab passes true as setupBadge's second argument and the materials tab
        // passes false.
        tabScreenMap[Screen.MAP_AREAS]?.setupBadge(mapAreasUpdateCount, true)
        tabScreenMap[Screen.MISSION_MATERIALS_CATEGORY]?.setupBadge(
            resourcesUpdateCount,
            false
        )
    }

    // Get appropriate Screen-type from tab title string by comparing it to the localized
    // tab title strings.
    private fun getDestinationFromTabTitle(title: String): Screen {
        // Compares against strings resolved now, which match the titles the mediator set as long
        // as the locale has not changed in between.
        return when (title) {
            getString(R.string.maps) -> Screen.MAP_AREAS
            getString(R.string.info) -> Screen.MISSION_DETAILS
            getString(R.string.members) -> Screen.MEMBERS_AND_TEAMS_LIST
            getString(R.string.materials) -> Screen.MISSION_MATERIALS_CATEGORY
            else -> throw IllegalStateException("Could not match any Screen to $title")
        }
    }
}
