/*
 * Stores a report received from the server once its attachments are synced, then announces it. A
 * report-added event is emitted only when the incoming report is not stale, while the stored
 * report is always emitted to report collectors. Both emissions run on the network dispatcher.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.syncAttachments

internal suspend fun MissionServer.syncReportMessage(report: Report, reportForm: ReportForm, missionInfo: MissionInfo) {
    val newReport = report
        .syncAttachments(true) as Report

    db.reportDao.insertOrReplace(newReport)

    // The thumbnail info supplies the event's unique value, which is passed as a string or as
    // null.
    val thumbnailInfo = reportForm.thumbnailInfo(newReport)

    // Staleness is read from the incoming report, not from the synced copy.
    if (!report.isStale)
        receivedEvents.emitWithContext(
            MissionEvent.ReportAdded(
                title = reportForm.title,
                missionId = missionInfo.missionId,
                reportId = newReport.id,
                reportFormId = reportForm.id,
                uniqueValue = thumbnailInfo.uniqueValue?.toString(),
                creatorMemberName = (db.memberDao.getById(newReport.creatorUsername) as Member?)?.fullName
                    ?: newReport.creatorUsername
            ), CoroutineDispatchers.NETWORK
        )

    receivedReports.emitWithContext(newReport, CoroutineDispatchers.NETWORK)
}
