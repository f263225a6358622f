/*
 * Starts a background thumbnail download for a portal attachment and returns its progress and job
 * right away. invoke derives a temp file path and a download id from the owner's attachment type
 * and the attachment id. It then launches a coroutine on a network scope that loads the mission
 * from the database, chooses the chat, task or report layer from the attachment's source, and
 * collects the transfer flow. Results and errors go to the caller's callbacks and progress goes
 * into a state flow. When the job ends for any reason, the owner's transfer layer is told to
 * cancel that download id.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.LayerInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Companion.getUnSourcedId
import com.esri.responder.eleven.architecture.network.arcgis.fromLayerObjectIdToObjectId
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.safeDeleteRecursively

import java.io.File

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect

/**
 * Acts as a plain function from (attachment, success callback, error callback) to DownloadInfo;
 * the owner supplies the file repository, attachment type, database and transfer layer.
 */
internal class AttachmentThumbnailDownloader(private val owner: ResponderFileTransferImpl) :
    (Attachment, (String) -> Unit, (Exception) -> Unit) -> ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {
    /**
     * Returns before any network work happens; the callbacks run later on the launched coroutine,
     * so callers must not assume they have fired when this returns.
     */
    override fun invoke(
        attachment: Attachment,
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ): ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {

        // make a temp file to store the download
        val tempFile = File(
            owner.fileRepo.getTempDirectoryPath(),
            "${attachment.id}_${owner.attachmentType}.${attachment.fileType.fileExtension}"
        )
        // delete if exists
        if (tempFile.exists()) {
            // Clears any leftover file from an earlier download of the same attachment and type,
            // so the new transfer writes to a fresh path. For example, id 12 with type T and
            // extension png always maps to "12_T.png".
            tempFile.safeDeleteRecursively()
        }

        //  get file path for temp download
        val tempFilePath = tempFile.absolutePath

        // create the downloaderId
        val downloadId: String = "${owner.attachmentType}_${attachment.id}"

        // Starts at 0 and keeps only the latest value, as a StateFlow does, so slow observers see
        // the current percentage rather than every step.
        val progressFlow: MutableStateFlow<Int> = MutableStateFlow(0)

        // determine if this is a task, chat, or report attachment and start the download
        val downloadJob = createNetworkCoroutineScope().launch {
            // find the parent source
            when (val source: Attachment.Source = attachment.source) {
                is Attachment.Source.Message -> {
                    // Chat attachments use the mission's CHATS layer and the message id converted
                    // to an object id. The elvis only fires when the mission is missing, because
                    // the let block ends with collect and so never yields null.
                    owner.db.missionInfoDao.getById(attachment.missionId)?.let { missionInfo: MissionInfo ->
                        missionInfo.getLayerInfo(
                            MissionInfo.LayerType.CHATS
                        ).let { layerInfo ->
                            // finally do the download
                            owner.fileTransfer.downloadLayerAttachmentThumbnail(
                                attachmentId = attachment.getUnSourcedId().toLong(),
                                layerInfo = layerInfo,
                                featureId = source.messageId.fromLayerObjectIdToObjectId().toString(),
                                downloadFilePath = tempFilePath
                            ).collect { transferResult: TransferResult<String> ->
                                when (transferResult) {
                                    is TransferResult.Result -> onSuccess(transferResult.result)
                                    is TransferResult.Error -> onError(
                                        transferResult.error
                                            ?: Exception("Unknown Error")
                                    )
                                    is TransferResult.Progress -> progressFlow.emit(
                                        transferResult.progress
                                    )
                                }
                            }
                        }
                    } ?: onError(Exception("MissionInfo not found in DB"))
                }
                is Attachment.Source.Task -> {
                    // Task attachments follow the same path as messages but use the TASKS layer
                    // and the task id; a missing mission reports the same error.
                    owner.db.missionInfoDao.getById(attachment.missionId)?.let { missionInfo: MissionInfo ->

                        missionInfo.getLayerInfo(
                            MissionInfo.LayerType.TASKS
                        ).let { layerInfo ->
                            // finally do the download to the temp folder,
                            owner.fileTransfer.downloadLayerAttachmentThumbnail(
                                attachmentId = attachment.getUnSourcedId().toLong(),
                                layerInfo = layerInfo,
                                featureId = source.taskId.fromLayerObjectIdToObjectId().toString(),
                                downloadFilePath = tempFilePath
                            ).collect { transferResult: TransferResult<String> ->
                                when (transferResult) {
                                    is TransferResult.Result -> onSuccess(transferResult.result)
                                    is TransferResult.Error -> onError(
                                        transferResult.error
                                            ?: Exception("Unknown Error")
                                    )
                                    is TransferResult.Progress -> progressFlow.emit(
                                        transferResult.progress
                                    )
                                }
                            }
                        }

                    } ?: onError(Exception("MissionInfo not found in DB"))
                }
                is Attachment.Source.Report -> {
                    // Report attachments are looked up differently: the layer is found by the
                    // report form id, which can be absent even when the mission exists.
                    val missionInfo: MissionInfo? =
                        owner.db.missionInfoDao.getById(attachment.missionId)

                    // Is null either when the mission is missing, through the safe call, or when
                    // no report layer matches the form id.
                    val reportLayerInfo: LayerInfo? =
                        missionInfo?.getLayerInfoById(MissionInfo.ChannelType.REPORT, source.reportFormId)

                    // The mission is checked first, so a missing mission reports the mission error
                    // even though reportLayerInfo is then also null.
                    if (missionInfo != null) {
                        if (reportLayerInfo != null) {
                            // finally do the download to the temp folder,
                            owner.fileTransfer.downloadLayerAttachmentThumbnail(
                                attachmentId = attachment.getUnSourcedId().toLong(),
                                layerInfo = reportLayerInfo,
                                featureId = source.reportId.fromLayerObjectIdToObjectId()
                                    .toString(),
                                downloadFilePath = tempFilePath
                            ).collect { transferResult: TransferResult<String> ->
                                when (transferResult) {
                                    is TransferResult.Result -> onSuccess(transferResult.result)
                                    is TransferResult.Error -> onError(
                                        transferResult.error
                                            ?: Exception("Unknown Error")
                                    )
                                    is TransferResult.Progress -> progressFlow.emit(
                                        transferResult.progress
                                    )
                                }
                            }
                        } else {
                            // Reached only when the mission exists but has no report layer for
                            // this form id.
                            onError(Exception("ReportForm layerInfo not found in DB"))
                        }
                    } else {
                        // Local attachments are not handled here: that branch throws inside the
                        // coroutine instead of calling onError, so the job ends exceptionally and
                        // only the completion handler below runs.
                        onError(Exception("MissionInfo not found in DB"))
                    }
                }
                is Attachment.Source.Local -> throw Exception("Local not portal attachment")
            }
        }
        // Runs on success, on error and on cancellation alike, and uses the same downloadId built
        // above. Cancelling the returned job therefore also cancels the transfer.
        downloadJob.invokeOnCompletion {
            // ensure the download is cancelled when the job completes
            owner.fileTransfer.cancelDownload(downloadId = downloadId)
        }
        // return to be stored in our memory cache
        return ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(
            progressFlow,
            downloadJob
        )
    }

}
