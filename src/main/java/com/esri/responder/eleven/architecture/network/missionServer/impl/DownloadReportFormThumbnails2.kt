/*
 * Downloads each thumbnail a report form lists, in turn; collecting each flow runs that download
 * to completion before the next begins.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import kotlinx.coroutines.flow.collect

internal suspend fun MissionServer.downloadReportFormThumbnails(reportForm: ReportForm) {
    reportForm.thumbnailInfoList().forEach { thumbnailInfo ->
        fileTransferMediator.reportFormThumbnailDownloader
            .download(thumbnailInfo)
            .collect()
    }
}
