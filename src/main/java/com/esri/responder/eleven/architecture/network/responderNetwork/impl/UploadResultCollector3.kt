/*
 * Turns the TransferResult values of one attachment upload into state-flow updates. Progress
 * values pass through as Unit-typed progress, and the final Result or Error is forwarded in
 * converted form. The job registered for this uploadId is then cancelled and unregistered.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.architecture.network.arcgis.toAttachment
import com.esri.arcgisruntime.data.Attachment as EsriAttachment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class UploadResultCollector3 constructor(
    private val stateFlow: MutableStateFlow<TransferResult<*>>,
    private val uploader: AttachmentFileUploader,
    private val uploadId: String,
    private val missionId: String,
    private val source: Attachment.Source
) : FlowCollector<TransferResult<*>> {
    override suspend fun emit(value: TransferResult<*>) {
        when (value) {
            is TransferResult.Progress -> {
                stateFlow.emit(TransferResult.Progress<Unit>(value.progress))
                // Progress is not a final state, so the upload job stays registered
                return
            }
            is TransferResult.Result<*> -> {
                // For a Result, every file-to-attachment pair is converted with missionId and
                // source and then saved by the uploader. The Attachments are gathered into a set,
                // so equal ones count once.
                val result = (value.result as Map<String, EsriAttachment>)
                    .map { (file, esriAttachment) ->
                        esriAttachment.toAttachment(missionId, source).also {
                            uploader.saveFileToDownloadedFolder(it, file)
                        }
                    }.toSet()
                // The incoming errors are attached to the converted set without change.
                stateFlow.emit(TransferResult.Result(result, value.errors))
            }
            is TransferResult.Error -> {
                stateFlow.emit(
                    TransferResult.Error<Unit>(value.message, value.error)
                )
            }
        }
        // Runs after Result or Error only. The job is cancelled first and then its entry is
        // removed from uploadJobs.
        uploader.uploadJobs[uploadId]?.cancel()
        uploader.uploadJobs.remove(uploadId)
    }
}
