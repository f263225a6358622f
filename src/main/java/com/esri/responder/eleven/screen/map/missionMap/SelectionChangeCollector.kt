/*
 * Opens map item details only when a newly emitted selection differs from the last one seen, then
 * records it in the shared reference.
 */
package com.esri.responder.eleven.screen.map.missionMap

import com.esri.responder.eleven.common.view.mapView.MapItemSelection
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class SelectionChangeCollector(private val currentValue: Ref.ObjectRef<MapItemSelection?>, private val container: MissionMapContainerView) : FlowCollector<MapItemSelection> {

    override suspend fun emit(value: MapItemSelection) {
        if (currentValue.element != value) {
            container.showMapItemDetails(value)
        }
        // The value is stored even when equal, so the next comparison always uses the latest
        // emission.
        currentValue.element = value
    }
}
