/*
 * Starts one download for an attachment. It clears a temp file named from the attachment, then
 * launches a coroutine on a network scope that finds the mission's layer info for the attachment's
 * source and asks the transfer client for a download flow. Collecting that flow sends progress
 * into a state flow and routes results or errors to the caller's callbacks. The returned
 * DownloadInfo pairs the progress flow with the job, and however the job ends, the transfer is
 * cancelled by its operation id.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Companion.getUnSourcedId
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.architecture.network.arcgis.fromLayerObjectIdToObjectId
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.safeDeleteRecursively

import java.io.File

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Invoked as a function taking the attachment plus success and error callbacks; the impl supplies
 * the file repository, database, transfer client and attachment type.
 */
internal class AttachmentDownloadStarter(
    private val impl: ResponderFileTransferImpl
) : (
    Attachment,
    (String) -> Unit,
    (Exception) -> Unit
) -> ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {
    override fun invoke(
        item: Attachment,
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ): ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {
        val dir = impl.fileRepo.getTempDirectoryPath()
        // The target is <id>_<attachmentType>.<extension> in the temp directory; any leftover file
        // or directory there is deleted first so the download starts from an empty path.
        val destinationFile = File(
            dir,
            "${item.id}_${impl.attachmentType}.${item.fileType.fileExtension}"
        ).apply {
            if (exists()) {
                safeDeleteRecursively()
            }
        }
        val destinationPath = destinationFile.absolutePath
        // The key later passed to cancelDownload when the job completes.
        val operationId = "${impl.attachmentType}_${item.id}"
        // Starts at 0 and only changes on Progress results, so observers see 0 until the first
        // progress event.
        val progressFlow = MutableStateFlow(0)
        val job =
            createNetworkCoroutineScope().launch {
                // Each source branch yields a transfer flow or null; null means the error callback
                // has already been called and nothing is collected.
                val flow =
                    when (val source = item.source) {
                        is Attachment.Source.Message -> {
                            impl.db.missionInfoDao.getById(item.missionId)
                                ?.getLayerInfo(MissionInfo.LayerType.CHATS)
                                ?.let { layerInfo ->
                                    with(source) {
                                        // Message attachments live on the mission's chats layer;
                                        // the message's layer object id is converted to an object
                                        // id, and the attachment's unsourced id must parse as a
                                        // Long or toLong throws inside the coroutine.
                                        impl.fileTransfer.downloadLayerAttachmentFile(
                                            messageId.fromLayerObjectIdToObjectId().toString(),
                                            item.getUnSourcedId().toLong(),
                                            layerInfo,
                                            destinationPath
                                        )
                                    }
                                }
                                ?: run {
                                    onError(Exception("MissionInfo not found in DB"))
                                    null
                                }
                        }
                        is Attachment.Source.Task -> {
                            // Task attachments follow the same path as messages but read the tasks
                            // layer and use the task id.
                            impl.db.missionInfoDao.getById(item.missionId)
                                ?.getLayerInfo(MissionInfo.LayerType.TASKS)
                                ?.let { layerInfo ->
                                    with(source) {
                                        impl.fileTransfer.downloadLayerAttachmentFile(
                                            taskId.fromLayerObjectIdToObjectId().toString(),
                                            item.getUnSourcedId().toLong(),
                                            layerInfo,
                                            destinationPath
                                        )
                                    }
                                }
                                ?: run {
                                    onError(Exception("MissionInfo not found in DB"))
                                    null
                                }
                        }
                        is Attachment.Source.Local -> throw Exception("Local not portal attachment")
                        is Attachment.Source.Report -> {
                            // Report layers are looked up by report form id within the report
                            // channel, so a missing mission and a missing form layer produce
                            // different error messages.
                            val missionInfo = impl.db.missionInfoDao.getById(item.missionId)
                            val layerInfo = missionInfo
                                ?.getLayerInfoById(MissionInfo.ChannelType.REPORT, source.reportFormId)
                            when {
                                missionInfo == null -> {
                                    onError(Exception("MissionInfo not found in DB"))
                                    null
                                }
                                layerInfo == null -> {
                                    onError(Exception("ReportForm layerInfo not found in DB"))
                                    null
                                }
                                else ->
                                    impl.fileTransfer.downloadLayerAttachmentFile(
                                        source.reportId.fromLayerObjectIdToObjectId().toString(),
                                        item.getUnSourcedId().toLong(),
                                        layerInfo,
                                        destinationPath
                                    )
                            }
                        }
                    }
                // Results are routed by type; an Error without an exception gets a generic one,
                // and the callbacks run inside the launched coroutine.
                flow?.collect {
                    when (it) {
                        is TransferResult.Error ->
                            onError(it.error ?: Exception("Unknown Error"))
                        is TransferResult.Progress -> progressFlow.emit(it.progress)
                        is TransferResult.Result -> onSuccess(it.result)
                    }
                }
            }
        // Runs on success, failure or cancellation, so cancelling the returned job also cancels
        // the underlying transfer.
        job.invokeOnCompletion {
            impl.fileTransfer.cancelDownload(operationId)
        }
        return ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(progressFlow, job)
    }
}
