/*
 * Uploads a mission message's attachment files, then records the outcome, announces it and resumes
 * the caller's suspended continuation. Only the first Error or Result from the upload flow is
 * handled. An error resumes with the unchanged message plus the error. A result replaces the local
 * attachment rows in the database, merges the new ids into a copy of the message, sends an
 * attachment ServerMessage over the socket, and resumes with the copy and the uploaded
 * attachments.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Companion.getUnSourcedId
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.architecture.network.arcgis.fromLayerObjectIdToObjectId
import com.esri.responder.eleven.architecture.network.arcgis.toServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.impl.MissionServer.AggregateServerMessageResult
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.util.getServerAttachmentsSet
import com.esri.responder.eleven.common.util.logError
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import okhttp3.WebSocket
import kotlin.coroutines.resume

internal suspend fun uploadAndSendAttachments(
        uploader: ResponderFileTransferMediator.AttachmentUploader,
        missionId: String,
        source: Attachment.Source,
        filePaths: Set<String>,
        server: MissionServer,
        localAttachments: Set<Attachment>,
        originalMessage: Message,
        cont: CancellableContinuation<AggregateServerMessageResult<Message>>,
        serverMessage: ServerMessage,
        sourceLayerUrl: String,
        socket: WebSocket) {

    // firstOrNull stops collecting as soon as its predicate returns true, which happens on the
    // first Error or Result, so cont is resumed at most once here.
    uploader.upload(
            missionId = missionId,
            source = source,
            filePaths = filePaths)
            .firstOrNull { uploadResult ->
                when (uploadResult) {
                    is TransferResult.Error -> {
                        // On failure nothing is written to the database and nothing is sent; the
                        // original message comes back with the error attached.
                        cont.resume(
                                value = AggregateServerMessageResult(
                                        result = originalMessage,
                                        attachmentError = uploadResult.error))
                    }
                    is TransferResult.Result -> {
                        val uploadedAttachments = uploadResult.result

                        // update attachments ids in database
                        server.db.attachmentDao.deleteByIds(
                                ids = localAttachments.map { it.getUnSourcedId() }.toSet())
                        // Local rows are removed by their unsourced ids before the uploaded
                        // attachments are inserted, so the database holds the uploaded records
                        // instead of both copies.
                        server.db.attachmentDao.insertOrReplace(items = uploadedAttachments.toList())

                        val objectId = originalMessage.id.fromLayerObjectIdToObjectId()

                        val attachments = mutableSetOf<String>().apply {
                            // The message's existing server attachments are kept and the uploaded
                            // ids are added; because this is a set, an id present in both appears
                            // once.
                            addAll(originalMessage.attachments.getServerAttachmentsSet())
                            addAll(uploadedAttachments.map { it.getUnSourcedId() })
                        }

                        val updatedItem = originalMessage.copy(attachments = attachments)

                        // A failure to build or send the server message is only logged, so the
                        // database changes stay and the caller is still resumed with the updated
                        // message below.
                        try {
                            val msg = uploadedAttachments.toServerMessage(
                                    senderUserName = serverMessage.senderUserName,
                                    missionId = missionId,
                                    featureObjectId = objectId,
                                    layerUrl = sourceLayerUrl)
                            Log.d("MissionServer", "Send • Attachment • Count == ${uploadedAttachments.size}")
                            // with(server) brings MissionServer's members into scope for this send
                            // call on the socket.
                            with(server) { socket.send(msg) }
                        } catch (error: Throwable) {
                            error.logError()
                        }

                        cont.resume(
                                value = AggregateServerMessageResult(
                                        result = updatedItem,
                                        uploadedAttachments = uploadedAttachments))
                    }
                    is TransferResult.Progress -> Unit
                }
                // Progress items return false, so collection goes on until an upload finishes or
                // fails.
                uploadResult !is TransferResult.Progress
            }
}
