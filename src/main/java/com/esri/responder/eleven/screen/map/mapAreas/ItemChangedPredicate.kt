package com.esri.responder.eleven.screen.map.mapAreas

import com.esri.responder.eleven.screen.map.mapAreas.MapAreasModel.ViewState

/**
 * Returns true when two items count as changed; pairs of different kinds always return false.
 * previousOfflineMode is fixed at construction, while adapter.isOfflineMode is read on every call.
 */
internal class ItemChangedPredicate(
    private val previousOfflineMode: Boolean,
    private val adapter: MapItemAdapter
) :
    (Any, Any) -> Boolean {
    override fun invoke(a: Any, b: Any) =
        when {
            a is ViewState.MapItem.OnlineMap && b is ViewState.MapItem.OnlineMap ->
                a != b
            a is ViewState.MapItem.OfflineMap && b is ViewState.MapItem.OfflineMap ->
                a != b
            a is MapItemAdapter.ViewType && b is MapItemAdapter.ViewType ->
                // while offline mode stays on, view type items always count as changed; otherwise compare the items
                previousOfflineMode && adapter.isOfflineMode || a != b
            else -> false
        }
}
