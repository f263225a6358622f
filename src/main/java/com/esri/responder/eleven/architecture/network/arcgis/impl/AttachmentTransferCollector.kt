/*
 * Turns a stream of upload results for a message's attachments into one resumption of a
 * continuation. On a final result, it writes the uploaded attachments to the local database. It
 * then resumes with a copy of the message whose attachment ids point at those uploads. On an error
 * it resumes with a failure, and progress events are dropped. The continuation is resumed from
 * inside emit, so the caller waits on it rather than on the collect call.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Companion.getUnSourcedId
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

class AttachmentTransferCollector(
        private val attachments: Set<String>,
        private val impl: PortalNetworkImpl,
        private val message: Message,
        private val cont: Continuation<Message>
) : FlowCollector<TransferResult<Set<Attachment>>> {

    override suspend fun emit(value: TransferResult<Set<Attachment>>) {
        when (value) {
            is TransferResult.Result -> {
                // Placeholder entries are replaced by the ids of the uploaded attachments
                val updatedAttachments = attachments
                        .filter { !it.contains("PlaceHolder_") }
                        .toMutableSet()

                value.result.forEach { a ->
                    updatedAttachments.add(a.getUnSourcedId())
                }

                impl.db.attachmentDao.insertOrReplace(value.result.toList())

                val updatedMessage = message.copy(
                        attachments = updatedAttachments,
                        isAttachmentStoredOnServer = true
                )

                cont.resumeWith(Result.success(updatedMessage))
            }
            is TransferResult.Error -> {
                cont.resumeWith(Result.failure(Throwable(value.error)))
            }
            is TransferResult.Progress -> {
                // Progress updates are not forwarded
            }
        }
    }
}
