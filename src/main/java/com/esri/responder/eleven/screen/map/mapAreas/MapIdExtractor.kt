/*
 * Maps each list item to a string key: an online map's map id, an offline area's id, or a view
 * type's ordinal as text; any other type throws.
 */
package com.esri.responder.eleven.screen.map.mapAreas

import com.esri.responder.eleven.screen.map.mapAreas.MapAreasModel.ViewState

object MapIdExtractor : (Any) -> String {
    override fun invoke(it: Any) = when {
        it is ViewState.MapItem.OnlineMap ->
            it.onlineMapType.mapId
        it is ViewState.MapItem.OfflineMap ->
            it.offlineMapArea.id
        it is MapItemAdapter.ViewType ->
            it.ordinal.toString()
        else ->
            throw Exception("Unsupported type -> ${it.javaClass.name}")
    }
}
