package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.app.Application
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.attachmentSource
import com.esri.responder.eleven.common.util.getLocalAttachments
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.WebSocket
import okhttp3.WebSocketListener

@Singleton
class MissionServer @Inject constructor(
    app: Application,
    private val okHttpClient: OkHttpClient,
    val db: ResponderDatabaseMediator,
    private val settings: Settings,
    private val authUtil: AuthMediator,
    private val appEventManager: AppEventManager,
    private val connectivityManager: ConnectivityMediator,
    val fileTransferMediator: ResponderFileTransferMediator
) : WebSocketListener(), MissionServerMediator {

    companion object {
        private const val LOG_TAG = "RESPONDER_SERVER"
    }

    private enum class ClosingStatus(val code: Int) {
        NORMAL(1000),
        FAILURE(1003)
    }


    /**
     * Attachments are treated asynchronously: they are sent to the server first before being associated to a message.
     */
    private suspend fun WebSocket.sendAttachments(originalMessage: Message, missionId: String,
                                                  serverMessage: ServerMessage, sourceLayerUrl: String):
            AggregateServerMessageResult<Message> = suspendCancellableCoroutine { cont ->

        val localAttachments: MutableSet<Attachment> = db.getLocalAttachments(originalMessage.attachments)
        val source = originalMessage.attachmentSource()

        val attachmentFileUploader = fileTransferMediator.attachmentFileUploader
        val localAttachmentFilePaths = localAttachments.map {
            // Every attachment returned by getLocalAttachments must have a Local source; any other
            // source throws ClassCastException before the upload starts.
            val localSource = it.source as Attachment.Source.Local
            localSource.filePath
        }.toSet()

        // Launched in a separate network scope rather than the caller's, so cancelling the
        // suspended caller does not stop the upload or the send.
        createNetworkCoroutineScope().launch {
            var uploadedAttachments: MutableSet<Attachment> = mutableSetOf()
            var dataError: Throwable? = null

            try {
                val response =
                        attachmentFileUploader.uploadAttachments(missionId, source, localAttachmentFilePaths,
                                fileTransferMediator, true)

                // A null response sets no error, so the result has empty uploadedAttachments and a
                // null attachmentError.
                response?.let { rsp ->
                    rsp.content?.let { fileIds ->
                        uploadedAttachments = localAttachments.reUploadLocalAttachments(fileIds, type = originalMessage.calcType).toMutableSet()
                        // This changes the caller's serverMessage in place.
                        serverMessage.data = originalMessage.copy(attachments = uploadedAttachments)

                        val jsonData = serverMessage.serializeToString()

                        Logger.d(LOG_TAG, "sending data ($jsonData)")
                        // OkHttp returns false when the message was not enqueued, for example
                        // because the socket is closing or closed.
                        val sent = this@sendAttachments.send(jsonData)

                        if (sent) {
                            Logger.d(LOG_TAG, "data sent")
                        } else {
                            Logger.d(LOG_TAG, "data not sent")
                            dataError = UploadFailed
                        }
                    } ?: run {
                        Logger.e(LOG_TAG, "[MissionServer.sendData] cannot send local attachments because source is probably empty")
                        dataError = UploadFailed
                        null
                    }
                }
            } catch (ex: Exception) {
                Logger.e(LOG_TAG, "uploading of attachment failed", ex)

                dataError = UploadFailed
            }


            // Upload and send failures are both reported through attachmentError; dataError is
            // left null here.
            val result = AggregateServerMessageResult(originalMessage, uploadedAttachments,
                    attachmentError = dataError)

            // The upload runs outside the caller's scope, so it can finish after the caller was
            // cancelled; the result is then dropped instead of resuming a cancelled continuation.
            if (cont.isActive) {
                cont.resume(result)
            }
        }
    }


    internal data class TaskAndReportConflictResult(
            val tasks: List<Task>,
            val tasksWithConflicts: List<Task>,
            val reports: List<Report>,
            val reportsWithConflicts: List<Report>,
            val dependantTaskReportMap: Map<Task, Report>
    )


    /**
     * A null error field means that stage did not fail.
     */
    class AggregateServerMessageResult<T>(val result: T,
                                          val uploadedAttachments: Set<Attachment>? = null,
                                          val dataError: Throwable? = null,
                                          val attachmentError: Throwable? = null)

}
