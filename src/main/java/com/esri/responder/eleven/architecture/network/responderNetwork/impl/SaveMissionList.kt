package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Mission

/**
 * Replace the missions in the local database with the given ones.
 */
internal fun ResponderNetworkImpl.saveMissionList(result: List<Mission>) {
    // The whole list goes to one delete-and-save call, even when it is empty.
    db.missionDao.deleteAllAndSave(result)
}
