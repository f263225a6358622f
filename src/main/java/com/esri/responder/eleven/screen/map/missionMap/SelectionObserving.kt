/*
 * Seeds the shared reference with the selection already present before collecting, so that the
 * starting value does not reopen details and only later distinct selections do.
 */
package com.esri.responder.eleven.screen.map.missionMap

import com.esri.responder.eleven.common.view.mapView.MapItemSelection
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView
import kotlin.jvm.internal.Ref

internal suspend fun MissionMapContainerView.observeSelection(view: MissionMapItemsView) {
    val currentValue = Ref.ObjectRef<MapItemSelection?>()
    currentValue.element = view.selection.value
    view.selection.collect(SelectionChangeCollector(currentValue, this@observeSelection))
}
