/*
 * Once the map reports LOADED, waits one second, parses the JSON set of user names and asks the
 * items view to zoom, while other load states are ignored.
 */
package com.esri.responder.eleven.screen.map.missionMap

import com.esri.responder.eleven.architecture.coordinator.impl.ArcGISMapWrapper
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsIntent
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class ZoomOnMembersCollector(
    private val userNamesJson: String,
    private val view: MissionMapItemsView,
    private val zoomJob: Ref.ObjectRef<Job?>
) : FlowCollector<ArcGISMapWrapper.LoadState> {

    override suspend fun emit(value: ArcGISMapWrapper.LoadState) {
        if (value != ArcGISMapWrapper.LoadState.LOADED) return

        delay(1000)

        val userNames: Set<String> = SystemUtils.gson.fromJson(userNamesJson, UserNamesTypeToken().type)
        // One name zooms to that member. Zero or several names, e.g. ["a","b"], zoom to the map
        // items for those names, with empty sets for the other arguments.
        if (userNames.size == 1) {
            val userName = userNames.first()
            view.performAction(MissionMapItemsIntent.Action.ZoomToMember(userName))
        } else {
            view.performAction(MissionMapItemsIntent.Action.ZoomToMapItems(userNames, emptySet(), emptySet(), emptySet(), emptySet()))
        }
        // Cancels whichever job zoomJob holds, if any, after the zoom request has been sent.
        zoomJob.element?.cancel()
    }
}
