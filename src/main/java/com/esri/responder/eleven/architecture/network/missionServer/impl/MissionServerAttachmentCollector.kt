/*
 * Handles the results of an attachment upload for one Message, Task or Report and finishes a
 * suspended call with the outcome. When the upload succeeds, it replaces the item's local
 * attachment rows in the database with the uploaded ones. It then merges the uploaded ids into the
 * item's server attachment ids, sends the attachments over the web socket and resumes the
 * continuation. When the upload fails, it resumes with the unchanged item and the error. A
 * continuation may be resumed only once, so the flow should emit at most one Result or Error.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Companion.getUnSourcedId
import android.util.Log
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.architecture.network.arcgis.fromLayerObjectIdToObjectId
import com.esri.responder.eleven.architecture.network.arcgis.toServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.common.util.getServerAttachmentsSet
import com.esri.responder.eleven.common.util.logError
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.WebSocket
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class MissionServerAttachmentCollector(
    private val server: MissionServer,
    private val localAttachments: Set<Attachment>,
    private val resultItem: Any,
    private val continuation: Continuation<MissionServer.AggregateServerMessageResult<Any>>,
    private val serverMessageResult: ServerMessage,
    private val serverMessage: ServerMessage,
    private val missionId: String,
    private val sourceLayerUrl: String,
    private val socket: WebSocket
) : FlowCollector<TransferResult<Set<Attachment>>> {
    override suspend fun emit(value: TransferResult<Set<Attachment>>) {
        // Progress emissions resume nothing, so the suspended caller keeps waiting until a Result
        // or Error arrives.
        when (value) {
            is TransferResult.Result -> {
                val attachments = value.result
                // Deleting first and inserting second means an uploaded row that shares an
                // unsourced id with a local one survives, because insertOrReplace writes it after
                // the delete.
                server.db.attachmentDao.deleteByIds(localAttachments.map { it.getUnSourcedId() }.toSet())
                server.db.attachmentDao.insertOrReplace(attachments.toList())
                // Each branch yields a pair: first is a copy of the item with merged attachment
                // ids, second is the object id sent with the socket message. Any other item type
                // throws from emit after the database writes above have already run.
                val updatedItem = when (resultItem) {
                    is Message -> {
                        val updatedObjectId = resultItem.id.fromLayerObjectIdToObjectId()
                        val attachmentIds =
                            resultItem.attachments.getServerAttachmentsSet().toMutableSet().also {
                                it.addAll(attachments.map { attachment -> attachment.getUnSourcedId() })
                            }
                        resultItem.copy(attachments = attachmentIds) to updatedObjectId
                    }
                    is Task -> {
                        val updatedObjectId = resultItem.id.fromLayerObjectIdToObjectId()
                        val attachmentIds =
                            resultItem.attachments.getServerAttachmentsSet().toMutableSet().also {
                                it.addAll(attachments.map { attachment -> attachment.getUnSourcedId() })
                            }
                        resultItem.copy(attachments = attachmentIds) to updatedObjectId
                    }
                    is Report -> {
                        val updatedObjectId = resultItem.id.fromLayerObjectIdToObjectId()
                        val attachmentIds =
                            resultItem.attachments.getServerAttachmentsSet().toMutableSet().also {
                                it.addAll(attachments.map { attachment -> attachment.getUnSourcedId() })
                            }
                        resultItem.copy(attachments = attachmentIds) to updatedObjectId
                    }
                    else -> throw IllegalArgumentException("${Any::class.java.simpleName} is not a supported feature type")
                }

                // A failure to build or send the message is only logged, so the continuation below
                // is still resumed and the database changes stand.
                runCatching {
                    val sendMessage = attachments.toServerMessage(
                        serverMessage.senderUserName,
                        missionId,
                        updatedItem.second,
                        sourceLayerUrl
                    )
                    Log.d("MissionServer", "Send • Attachment • Count == ${attachments.size}")
                    // Running inside with(server) puts MissionServer's send for a ServerMessage in
                    // scope on the socket.
                    with(server) { socket.send(sendMessage) }
                }.onFailure { it.logError() }

                // The caller receives the updated copy rather than resultItem, together with any
                // data error carried by the earlier server reply.
                continuation.resume(
                    MissionServer.AggregateServerMessageResult(
                        result = updatedItem.first,
                        uploadedAttachments = attachments,
                        dataError = serverMessageResult.getError()
                    )
                )
            }
            is TransferResult.Error -> continuation.resume(
                MissionServer.AggregateServerMessageResult(
                    result = resultItem,
                    dataError = serverMessageResult.getError(),
                    attachmentError = value.error
                )
            )
            is TransferResult.Progress -> Unit
        }
    }
}
