/*
 * Fetches a mission's tasks from the network, syncing each task's attachments, then queues
 * downloads of task status thumbnails not yet downloaded. One thumbnail is checked per supported
 * Task.Status, keyed by status and mission id, so each mission tracks its own set. Downloads run
 * in coroutines launched on the parent job's scope, so this returns without waiting for them.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.util.logError
import com.esri.responder.eleven.common.util.syncAttachments
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

suspend internal fun MissionServer.syncTasks(mission: Mission) {
    try {
        // load the mission's tasks from the network
        val tasks = network.getTasks(mission.id, true)

        val tasksWithSyncedAttachments = tasks.map { it.syncAttachments() }

        // queue download of missing thumbnails for every supported Task.Status

        val taskStatuses = Task.Status.values().filter { it != Task.Status.UNSUPPORTED }

        val taskStatusThumbnailDownloader = KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader

        taskStatuses.forEach { taskStatus ->
            val taskStatusInfo = ResponderFileTransferMediator.TaskStatusInfo(status = taskStatus, missionId = mission.id)

            // The check reads the state's current value once; anything other than DOWNLOADED, such
            // as a pending or failed state, starts a download.
            when (taskStatusThumbnailDownloader.downloadState(taskStatusInfo).value) {
                is DownloadState.DOWNLOADED -> {
                    // intentionally empty
                }
                else -> {
                    parentJob.scope(coroutineContext).launch {
                        // The empty collect() only runs the download flow to completion.
                        taskStatusThumbnailDownloader.download(taskStatusInfo).collect()
                    }
                }
            }
        }
    }
    catch (error: Throwable) {
        // Only errors raised before or while launching are logged here; errors in launched
        // downloads are not caught by this block.
        error.logError()
    }
}
