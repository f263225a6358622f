/*
 * Stores the report forms fetched for one mission by passing them with its id to reportFormDao.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm

internal suspend fun ResponderNetworkImpl.saveReportForms(missionId: String, result: List<ReportForm>) {
    db.reportFormDao.run {
        deleteAllByMissionIdAndSave(missionId, result)
    }
}
