package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Mission

/**
 * Saves a Mission to the local database.
 */
internal fun ResponderNetworkImpl.saveMissionItem(result: Any?) {
    // Throws if the result is null or not a Mission, so callers must pass one.
    val mission = result as Mission
    db.missionDao.insertOrReplace(mission)
}
