package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea

/**
 * Selector that returns the map area's id as its key.
 */
private object MapAreaIdSelector : (OfflineMapArea) -> String {
    override fun invoke(item: OfflineMapArea): String {
        return item.id
    }
}
