/*
 * Saves a mission's fetched members and points the stored mission at them by user name.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Member

/**
 * Throws if missionId is null or no stored mission has that id.
 */
internal fun ResponderNetworkImpl.updateMissionMembers(missionId: String?, result: List<Member>) {
    // Update the mission so it references the saved members
    val mission = db.missionDao.getById(missionId!!)!!
    // Duplicate user names become one set entry.
    val memberNames = result.map { it.userName }.toSet()
    db.missionDao.update(mission.copy(missionMembers = memberNames))

    db.memberDao.deleteAllByMissionIdAndSave(missionId, result)
}
