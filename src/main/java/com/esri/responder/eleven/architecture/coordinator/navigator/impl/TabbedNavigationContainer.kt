/*
 * Builds navigation for containers that switch destinations through a TabLayout. The graph is
 * inflated fresh and its start moved to whichever tab is already selected, then a tab listener
 * navigates between the destinations. Tab titles and graph labels both resolve to destinations,
 * and destIdsMap links those to graph ids. Because listeners are cleared and re-added on each
 * build, calling this again rewires the tabs to the new graph.
 */
package com.esri.responder.eleven.architecture.coordinator.navigator.impl

import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import com.esri.responder.eleven.architecture.coordinator.navigator.CoordinatorNavigator
import com.google.android.material.tabs.TabLayout

internal interface TabbedNavigationContainer<D: CoordinatorNavigator.Destination>: NavigationContainer<D> {

    val tabLayout: TabLayout

    fun getDestinationFromTabTitle(title: String): D

    override fun createNavGraphInfo(parentNavGraph: NavGraph?): NavGraphInfo<D> {
        val navController = navHostFragment.navController
        // The graph is inflated rather than read from the controller, so its start can be changed
        // before setGraph below.
        val graph = navController.navInflater.inflate(graphResId)
        var savedStateDestinationId: Int? = null
        val navGraphInfo = parseBottomNavigationGraph(graph, { getDestinationFromLabel(it) }, parent = parentNavGraph)
        val destInfo = navGraphInfo.getDestinationMap(navGraphInfo.startDestination)
        // Maps each destination to its graph id, the lookup that tab titles are resolved through.
        val destIdsMap = destInfo.entries.map { it.key to it.value.destinationId }.toMap()
        // Restore the tab that is currently selected in the tab layout, if any.
        tabLayout.getTabAt(tabLayout.selectedTabPosition)?.let { selectedTab ->
            savedStateDestinationId = destIdsMap[getDestinationFromTabTitle(selectedTab.text.toString())]
        }
        var initialDest = navGraphInfo.startDestination
        // ensure tab selected listener is removed when graph is re-built
        tabLayout.clearOnTabSelectedListeners()
        // A tab is restored only if its title resolves to a mapped destination; otherwise the
        // parsed start destination is kept.
        savedStateDestinationId?.let { lastSelectedDestId ->
            savedStateDestinationId = null
            destIdsMap.entries.firstOrNull { it.value == lastSelectedDestId }?.key?.also { dest ->
                initialDest = dest
                graph.startDestination = lastSelectedDestId
                val tabCount = tabLayout.tabCount
                // With listeners already cleared, selectTab here only updates the UI and triggers
                // no navigation.
                for (i in 0 until tabCount) {
                    val tab = tabLayout.getTabAt(i)!!
                    val tabDest = getDestinationFromTabTitle(tab.text.toString())
                    if (tabDest == initialDest) {
                        // ensure correct tab is set as selected
                        tabLayout.selectTab(tab)
                        break
                    }
                }
            }
        }

        // Arguments come from initialDest, so a restored tab gets its own initial arguments.
        navController.setGraph(graph, getInitialArgs(initialDest))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Here `!!` requires the parsed start destination to be a key of destIdsMap when no
            // tab was restored.
            private var currentDestinationId = destIdsMap[initialDest]!!
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // nop
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // nop
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                val tabName = tab.text.toString()
                val destination = getDestinationFromTabTitle(tabName)
                val destinationId: Int = destIdsMap[destination] ?: error("No destination Id found for Destination: $destination")
                // Popping inclusively keeps one tab on the stack; switching from A to B removes
                // A's entry and anything above it, then pushes B.
                val navOptions = NavOptions.Builder().setPopUpTo(currentDestinationId, true).build()
                navController.navigate(destinationId, getInitialArgs(destination), navOptions)
                currentDestinationId = destinationId
                savedStateDestinationId = destinationId
            }

        })
        return navGraphInfo
    }

}
