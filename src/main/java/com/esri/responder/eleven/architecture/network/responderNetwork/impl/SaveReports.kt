/*
 * Stores one mission's reports by handing the id and list to reportDao's
 * deleteAllByMissionIdAndSave.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Report

internal suspend fun ResponderNetworkImpl.saveReports(missionId: String, result: List<Report>) {
    db.reportDao.run {
        deleteAllByMissionIdAndSave(missionId, result)
    }
}
