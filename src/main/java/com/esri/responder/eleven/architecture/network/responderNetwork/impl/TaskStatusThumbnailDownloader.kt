/*
 * Prepares the download of the thumbnail symbol for a task status. It first clears any old temp
 * file at the path the file repository gives for that status tag. It then launches a network
 * coroutine that finds the current mission's tasks layer and collects the transfer flow. Outcomes
 * go to the callbacks, and the returned DownloadInfo holds both a progress flow and the job.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.toPortalEnum
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.currentMission
import com.esri.responder.eleven.common.util.safeDeleteRecursively
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.io.File

internal class TaskStatusThumbnailDownloader(
    private val impl: ResponderFileTransferImpl
) : (ResponderFileTransferMediator.TaskStatusInfo, (String) -> Unit, (Exception) -> Unit) -> ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {
    override fun invoke(
        item: ResponderFileTransferMediator.TaskStatusInfo,
        onSuccess: (filePath: String) -> Unit,
        onError: (error: Exception) -> Unit
    ): ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {
        // The temp path is keyed by the status tag, the task-status type and the thumbnail
        // subtype; any existing file or directory there is deleted so a stale thumbnail is not
        // mistaken for the new one.
        val tempFilePath = File(
            impl.fileRepo.getTempFilePath(
                item.status.tag,
                impl.taskStatusType,
                listOf(impl.thumbnailSubType),
            )
        ).let {
            if (it.exists()) it.safeDeleteRecursively()
            it.absolutePath
        }
        // Starts at 0 and changes only when a Progress result arrives, so observers see 0 until
        // the transfer reports.
        val progress = MutableStateFlow(0)
        val thumbnailJob = createNetworkCoroutineScope().launch {
            // With no current mission, no stored mission info or no tasks layer, onError is called
            // and no download starts.
            val missionInfo = impl.db.currentMission()?.let { impl.db.missionInfoDao.getById(it.id) }
            val taskLayerInfo = missionInfo?.getLayerInfo(MissionInfo.LayerType.TASKS)
            if (taskLayerInfo == null) {
                onError(Exception("MissionInfo not found in DB"))
                return@launch
            }
            impl.fileTransfer.downloadLayerSymbolThumbnail(
                taskLayerInfo,
                tempFilePath,
                item.status.toPortalEnum()
            ).collect {
                // A Result passes its path to onSuccess, and an Error whose error is null becomes
                // a generic exception so onError gets a non-null value.
                when (it) {
                    is TransferResult.Result -> onSuccess(it.result)
                    is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
                    is TransferResult.Progress -> progress.emit(it.progress)
                }
            }
        }
        // The job and the progress flow are handed back without waiting for the coroutine, so the
        // download can be watched or cancelled while it runs.
        return ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(progress, thumbnailJob)
    }
}
