/*
 * Describes a container that owns a NavHostFragment and a graph resource, and builds graph info by
 * parsing the controller's current graph, turning each label into a destination, optionally nested
 * under a parent graph.
 */
package com.esri.responder.eleven.architecture.coordinator.navigator.impl

import android.os.Bundle
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.esri.responder.eleven.architecture.coordinator.navigator.CoordinatorNavigator

interface NavigationContainer<D: CoordinatorNavigator.Destination> {

    val graphResId: Int

    val navHostFragment: NavHostFragment

    fun initializeNavigation(parentNavGraph: NavGraph? = null)

    fun getNavGraphInfo(): NavGraphInfo<D>

    fun getDestinationFromLabel(label: String): D

    fun createNavGraphInfo(parentNavGraph: NavGraph? = null): NavGraphInfo<D> {
        val navController = navHostFragment.navController
        // This reads the graph already set on the controller, so the container must have set a
        // graph before this default is called.
        val graph = navController.graph
        return parseNavGraph(graph, { getDestinationFromLabel(it) }, parent = parentNavGraph)
    }

    fun getInitialArgs(destination: D): Bundle?

}
