/*
 * Holds one navigation graph as lookup tables: for each destination, its numeric id and the
 * actions leading from it to other destinations, plus optional global actions and nested graphs.
 * getNavAction resolves a route by searching this graph, then its nested graphs recursively, then
 * its own global actions. The other getters expose the per-destination tables, and toString prints
 * the graph as an indented tree.
 */
package com.esri.responder.eleven.architecture.coordinator.navigator.impl

import android.util.Log
import androidx.navigation.NavAction
import com.esri.responder.eleven.architecture.coordinator.navigator.CoordinatorNavigator

class NavGraphInfo<D : CoordinatorNavigator.Destination>(
    val navGraphName: String,
    val startDestination: D,
    private val destinationInfoMap: Map<D, DestinationInfo<D>>,
    private val globalDestinationMap: Map<D, NavAction>?,
    private val nestedNavGraphInfo: List<NavGraphInfo<D>>
) {

    companion object {
        private const val TAG = "NavGraphInfo"
    }

    /**
     * Returns the targets reachable from the destination, or an empty list when the destination is
     * not in this graph.
     */
    fun getDestinations(destination: D): List<D> {
        return destinationInfoMap[destination]?.destinationMap?.map { it.key } ?: emptyList()
    }

    fun getDestinationMap(destination: D): Map<D, NavAction> {
        return destinationInfoMap[destination]?.destinationMap ?: emptyMap()
    }

    fun getDestinationId(destination: D): Int? {
        return destinationInfoMap[destination]?.id
    }

    /**
     * For a route from A to B, A's own action to B wins; otherwise the first nested graph that has
     * an A to B action or a global action to B wins; otherwise this graph's global action to B is
     * used. When none exists, the result is null and a debug line is logged.
     */
    fun getNavAction(from: D, to: D): NavAction? {
        return (destinationInfoMap[from]?.destinationMap?.get(to)
            ?: nestedNavGraphInfo
                .asSequence()
                .mapNotNull { it.getNavAction(from, to) ?: it.globalDestinationMap?.get(to) }
                .firstOrNull()
            ?: globalDestinationMap?.get(to))
            .also {
                if (it == null) {
                    Log.d(
                        TAG,
                        "$navGraphName does not contain NavCoordinatorNavigator.Destination reference for " +
                            "${from.label} to ${to.label}"
                    )
                }
            }
    }

    /**
     * Each destination appears once, because the pairs come from a map.
     */
    fun getDestinationIdMap(): Map<D, Int> {
        return destinationInfoMap.map { it.key to it.value.id }.toMap()
    }

    override fun toString(): String {
        val s = StringBuilder()
        s.append(navGraphName).appendLine()
        s.append("[Start Screen: $startDestination]").appendLine().appendLine()
        for ((destination, destinationInfo) in destinationInfoMap) {
            s.append(destination).appendLine()
            for ((key, _) in destinationInfo.destinationMap) {
                s.append("  ↪ ").append(key).appendLine()
            }
            s.appendLine()
        }
        globalDestinationMap?.takeIf { it.isNotEmpty() }?.also {
            s.append("[Global Destination]").appendLine()
            for (entry in it) {
                s.append("  ↪ ").append(entry.key).appendLine()
            }
        }
        for (nav in nestedNavGraphInfo) {
            s.append("NestedNavGraph:").appendLine()
            s.append("   ↪ ").append(nav).appendLine()
        }
        return s.toString()
    }

    /**
     * Associates a destination's graph id with the actions that leave it, keyed by target
     * destination.
     */
    data class DestinationInfo<D : CoordinatorNavigator.Destination>(
        val id: Int,
        val destinationMap: Map<D, NavAction>)
}
