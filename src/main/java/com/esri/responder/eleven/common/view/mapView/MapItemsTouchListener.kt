/*
 * Handles single taps on the mission map. Off the UI thread, it collects the graphic ids hit in
 * each overlay, grouped by graphics type, and selects those graphics. It then asks the owning view
 * for the map elements at the tap point, records and selects them, and emits the reduced selection
 * on the owner's selection flow. The tap is passed to the default handling at once, without
 * waiting for this work.
 */
package com.esri.responder.eleven.common.view.mapView

import android.content.Context
import android.view.MotionEvent
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.toAndroidPoint
import kotlinx.coroutines.launch

class MapItemsTouchListener(
    view: MapView,
    private val owner: MissionMapItemsView,
    context: Context
) : DefaultMapViewOnTouchListener(context, view) {

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // The get() call below blocks its thread, so the identify work runs on the computation
        // dispatcher instead of the touch callback.
        owner.parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Every graphics type starts with an empty set, so getValue below finds an entry for
            // any key.
            val selectedGraphics =
                enumValues<MissionMapItemsView.GraphicsType>().associateWith { mutableSetOf<String>() }

            // Each overlay is identified with a 10 pixel tolerance and at most 99 graphics.
            for (v in owner.graphicsInfoMap) {
                // Identify the tapped graphics in each overlay
                mMapView.identifyGraphicsOverlayAsync(v.value.graphicsOverlay, e.toAndroidPoint(), 10.0, false, 99)
                    .get()
                    .let {
                        // An identify error skips only this overlay.
                        if (it.error != null) return@let
                        for (g in it.graphics) {
                            // Graphics without a String graphic_id attribute are left out of the
                            // id sets.
                            val graphicId = g.attributes["graphic_id"] as? String ?: continue
                            selectedGraphics.getValue(v.key) += graphicId
                            v.value.graphicsOverlay.selectGraphics(it.graphics)
                        }
                    }
            }

            val itemsView = e.toAndroidPoint().let { owner.identifyMapElements(it) }
                .onEach {
                    owner.mapElementInfoIdMap[it.id] = it
                    owner.selectMapItem(it)
                }
                .map { it.mapElement }
                .toSet()
                .let { owner.reduceMapItemSelection(selectedGraphics, it) }

            owner.selectionFlow.emit(itemsView)
        }


        return super.onSingleTapConfirmed(e)
    }
}
