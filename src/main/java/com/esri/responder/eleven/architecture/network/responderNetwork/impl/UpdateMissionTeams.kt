/*
 * Saves a mission's fetched teams and points the stored mission at them by team id.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Team

/**
 * Throws if missionId is null or no stored mission has that id.
 */
internal fun ResponderNetworkImpl.updateMissionTeams(missionId: String?, result: List<Team>) {
    // Update the mission so it references the saved teams
    val mission = db.missionDao.getById(missionId!!)!!
    // Duplicate team ids become one set entry.
    val teamIds = result.map { it.id }.toSet()
    db.missionDao.update(mission.copy(missionTeams = teamIds))

    db.teamDao.deleteAllByMissionIdAndSave(missionId, result)
}
