/*
 * Fetches a mission's report forms and reports from the network, then queues background downloads
 * for report form thumbnails not yet downloaded. Each thumbnail's current download state is
 * checked, and every one not DOWNLOADED gets its own coroutine on the parent job's scope. Errors
 * are logged, not thrown.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.util.logError
import com.esri.responder.eleven.common.util.syncAttachments
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

suspend internal fun MissionServer.syncReports(mission: Mission) {
    try {
        // Forms are fetched first because getReports takes them as an argument.
        val reportForms = network.getReportForms(mission.id)
        val reports = network.getReports(mission.id, reportForms).map { it.syncAttachments() }

        // download missing report form thumbnails

        val reportFormThumbnailDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader
        reportForms.forEach { reportForm ->
            reportForm.thumbnailInfoList().forEach { thumbInfo ->
                when (reportFormThumbnailDownloader.downloadState(thumbInfo).value) {
                    is DownloadState.DOWNLOADED -> {
                        // intentionally empty
                    }
                    else -> {
                        // Launched rather than awaited, so syncReports returns while downloads
                        // continue.
                        parentJob.scope(coroutineContext).launch {
                            // The empty collect() only drives the download flow until it
                            // completes.
                            reportFormThumbnailDownloader.download(thumbInfo).collect()
                        }
                    }
                }
            }
        }
    }
    catch (error: Throwable) {
        // Failures inside launched downloads are not caught here, since they run in separate
        // coroutines.
        error.logError()
    }
}
