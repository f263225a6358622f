/*
 * Starts uploads of files as feature attachments on a mission layer picked by the attachment
 * source, and reports their status through a StateFlow. upload reads the mission info, launches a
 * network-scoped coroutine stored in uploadJobs under an id derived from the source, and hands the
 * transfer flow from impl.fileTransfer to a collector that receives the returned state flow.
 * cancelUpload rebuilds the same id from an equal source to find and cancel that job, so
 * uploadJobs is the state the two methods share. saveFileToDownloadedFolder stores a file in
 * impl.fileRepo under the attachment id.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.architecture.network.arcgis.fromLayerObjectIdToObjectId
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.coroutine.emitWithContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Uploads attachment files on behalf of [ResponderFileTransferImpl].
 */
internal class AttachmentFileUploader(
    private val impl: ResponderFileTransferImpl,
) : ResponderFileTransferMediator.AttachmentUploader {
    /**
     * Keyed by the id from getUploadId; upload adds an entry only when mission info exists, and
     * cancelUpload removes it after cancelling.
     */
    internal val uploadJobs = mutableMapOf<String, Job>()

    /**
     * Return the uploadId from Attachment.Source
     * @param source Attachment.Source
     */
    private fun getUploadId(source: Attachment.Source): String =
        when (source) {
            is Attachment.Source.Message -> source.messageId
            is Attachment.Source.Task -> source.taskId
            is Attachment.Source.Report -> "${source.reportId}_${source.reportFormId}"
            is Attachment.Source.Local -> source.filePath
        }

    /**
     * Save an attachment file to permanent repository.
     * @param attachment An Attachment instance.
     * @param sourceFilePath File path of the source to copy to permanent downloaded folder.
     */
    internal fun saveFileToDownloadedFolder(attachment: Attachment, sourceFilePath: String) {
        // save the file to permanent folder
        impl.fileRepo.saveFile(
            sourceFilePath, attachment.id, impl.attachmentType, listOf(impl.fileSubType)
        )
    }

    /**
     * Attempt to upload one or more files to a cloud source.
     * @param missionId The id of the mission.
     * @param source The attachment source.
     * @param filePaths File paths to attach.
     * @return A flow of transfer status.
     */
    override fun upload(
        missionId: String,
        source: Attachment.Source,
        filePaths: Set<String>,
    ): StateFlow<TransferResult<Set<Attachment>>> {
        // Starts at Progress(0), so anyone collecting the returned flow sees a value at once;
        // being a StateFlow, it holds only the latest status.
        val flow = MutableStateFlow<TransferResult<Set<Attachment>>>(TransferResult.Progress(0))
        // For example, a Report source with reportId "12" and reportFormId "f3" gives "12_f3", the
        // key cancelUpload must derive again to cancel this upload.
        val uploadId = getUploadId(source)
        // This lookup runs on the calling thread before any coroutine starts, because upload
        // itself is not suspending.
        val missionInfo = impl.db.missionInfoDao.getById(missionId)
        // check the missionInfo first
        if (missionInfo != null) {
            // A second upload with the same id replaces the map entry; the earlier job is not
            // cancelled here.
            uploadJobs[uploadId] = createNetworkCoroutineScope().launch {
                when (source) {
                    is Attachment.Source.Message -> {
                        // The message id is passed through fromLayerObjectIdToObjectId and turned
                        // into a string before it is used as the feature id.
                        val tempLayerId = source.messageId.fromLayerObjectIdToObjectId().toString()
                        // Message attachments go to the mission's CHATS layer, while task
                        // attachments use the TASKS layer.
                        val layerInfo = missionInfo.getLayerInfo(MissionInfo.LayerType.CHATS)
                        // collect suspends until the upload flow completes, so the job stays in
                        // uploadJobs and stays cancellable for the whole transfer.
                        impl.fileTransfer.uploadFeatureAttachments(
                            tempLayerId, layerInfo, filePaths
                        ).collect(
                            UploadResultCollector1(
                                stateFlow = flow as MutableStateFlow<TransferResult<*>>, uploader = this@AttachmentFileUploader,
                                uploadId = uploadId, missionId = missionId, source = source,
                            )
                        )
                    }

                    is Attachment.Source.Task -> {
                        val tempLayerId = source.taskId.fromLayerObjectIdToObjectId().toString()
                        val layerInfo = missionInfo.getLayerInfo(MissionInfo.LayerType.TASKS)
                        impl.fileTransfer.uploadFeatureAttachments(
                            tempLayerId, layerInfo, filePaths
                        ).collect(
                            UploadResultCollector2(
                                stateFlow = flow as MutableStateFlow<TransferResult<*>>, uploader = this@AttachmentFileUploader,
                                uploadId = uploadId, missionId = missionId, source = source,
                            )
                        )
                    }

                    is Attachment.Source.Report -> {
                        // Report layers are found by form id on the REPORT channel, and this
                        // lookup can return null, unlike the two branches above.
                        val layerInfo = missionInfo.getLayerInfoById(
                            MissionInfo.ChannelType.REPORT, source.reportFormId
                        )
                        if (layerInfo != null) {
                            val tempLayerId = source.reportId.fromLayerObjectIdToObjectId().toString()
                            impl.fileTransfer.uploadFeatureAttachments(
                                tempLayerId, layerInfo, filePaths
                            ).collect(
                                UploadResultCollector3(
                                    stateFlow = flow as MutableStateFlow<TransferResult<*>>, uploader = this@AttachmentFileUploader,
                                    uploadId = uploadId, missionId = missionId, source = source,
                                )
                            )
                        } else {
                            // The message names the form id, since that is what the failed lookup
                            // used.
                            val errorMsg = "No LayerInfo found for reportId: ${source.reportFormId}"
                            flow.emitWithContext(TransferResult.Error(errorMsg), CoroutineDispatchers.NETWORK)
                        }
                    }

                    is Attachment.Source.Local -> {
                        // A local source has no remote layer, so the job finishes with only this
                        // error after Progress(0).
                        val errorMsg = "Can't upload to local source"
                        flow.emitWithContext(TransferResult.Error(errorMsg), CoroutineDispatchers.NETWORK)
                    }
                }
            }
        } else {
            // No job is launched or stored on this path, so cancelUpload finds nothing for this
            // upload's id.
            val errorMsg = "No missionInfo for missionId: $missionId"
            flow.emitWithContext(TransferResult.Error(errorMsg), CoroutineDispatchers.NETWORK)
        }
        // Returned right away; later statuses arrive on it while the launched job runs.
        return flow
    }

    /**
     * Cancel an in-progress upload process.
     * @param source The attachment source.
     * @return Always `true`.
     */
    override fun cancelUpload(source: Attachment.Source): Boolean {
        // The id must come from a source equal to the one passed to upload, or the job is not
        // found.
        val uploadId = getUploadId(source)
        if (uploadJobs.containsKey(uploadId)) {
            val job = uploadJobs[uploadId]!!
            // Cancelling the coroutine also stops the collect running inside it; removing the
            // entry afterwards lets a later upload with the same id start fresh.
            job.cancel()
            uploadJobs.remove(uploadId)
        }
        // An unknown id is ignored, so callers cannot tell from the result whether anything was
        // cancelled.
        return true
    }
}
