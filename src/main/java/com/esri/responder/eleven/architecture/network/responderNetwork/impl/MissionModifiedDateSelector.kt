/*
 * Function object that maps a Mission to its modifiedDate Instant, returned without any
 * adjustment.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import java.time.Instant

internal object MissionModifiedDateSelector : (Mission) -> Instant {
    override fun invoke(it: Mission): Instant {
        return it.modifiedDate
    }
}
