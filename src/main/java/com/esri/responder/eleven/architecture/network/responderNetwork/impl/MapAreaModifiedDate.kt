/*
 * Reads an offline map area's modified date, packaged as a function object wherever a
 * map-area-to-Instant function is expected.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea

import java.time.Instant

internal object MapAreaModifiedDate : (OfflineMapArea) -> Instant {
    override fun invoke(offlineMapArea: OfflineMapArea): Instant = offlineMapArea.modifiedDate
}
