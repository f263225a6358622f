/*
 * Returns an offline map area's modifiedDate, as a function object that fits anywhere an
 * (OfflineMapArea) -> Instant is expected.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import java.time.Instant

internal object MapAreaModifiedDateSelector : (OfflineMapArea) -> Instant {
    override fun invoke(item: OfflineMapArea): Instant {
        return item.modifiedDate
    }
}
