/*
 * Forwards an upload's TransferResult values to a shared MutableStateFlow. Progress and Error are
 * re-wrapped with a Unit type, and a Result is converted to local Attachment records. Every
 * non-Progress value ends the upload: its job is cancelled and its uploadJobs entry is dropped.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.architecture.network.arcgis.toAttachment
import com.esri.arcgisruntime.data.Attachment as EsriAttachment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class UploadResultCollector2  constructor(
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
                // The cast checks only that the result is a Map. Entries are typed when
                // destructured, and each pair yields an Attachment whose file is saved to the
                // downloaded folder. The set keeps one copy of equal attachments.
                val result = (value.result as Map<String, EsriAttachment>)
                    .map { (file, esriAttachment) ->
                        esriAttachment.toAttachment(missionId, source).also {
                            uploader.saveFileToDownloadedFolder(it, file)
                        }
                    }.toSet()
                // The original errors are kept, so a partial upload still reports its failures.
                stateFlow.emit(TransferResult.Result(result, value.errors))
            }
            is TransferResult.Error -> {
                stateFlow.emit(
                    TransferResult.Error<Unit>(value.message, value.error)
                )
            }
        }
        // Cancelling before removal stops the job while it can still be found by uploadId.
        uploader.uploadJobs[uploadId]?.cancel()
        uploader.uploadJobs.remove(uploadId)
    }
}
