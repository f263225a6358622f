/*
 * Returns an offline map area's id, packaged as a reusable function object for key selection.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea

internal object MapAreaIdSelector : (OfflineMapArea) -> String {
    override fun invoke(offlineMapArea: OfflineMapArea): String = offlineMapArea.id
}
