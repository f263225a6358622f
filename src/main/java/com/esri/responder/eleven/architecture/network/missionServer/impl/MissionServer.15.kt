package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.getServerMessageGson
import com.esri.responder.eleven.architecture.network.arcgis.toMessage
import com.esri.responder.eleven.architecture.network.arcgis.toReport
import com.esri.responder.eleven.architecture.network.arcgis.toTask
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.AttachmentMessageData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.AuthorizationData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ChatMessageData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.LocationTrackData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.PresenceData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ReportData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ServerData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.SubscriptionData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.TaskData
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.attachmentSource
import com.esri.responder.eleven.common.util.getLocalAttachments
import com.esri.responder.eleven.common.util.getServerAttachmentsSet
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Handles mission server WebSocket traffic. The extension below needs this class's `db` and
 * `fileTransferMediator` to split and upload attachments.
 */
class MissionServer : WebSocketListener(), MissionServerMediator {
    // region WebSocket

    companion object {
        /**
         * Used as the attachment error when the server reports an error, the feature has local
         * attachments and `failOnError` is true. In that case no files are uploaded.
         */
        private const val ERROR_ITEM_ID_REQUIRED = "Couldn't create item to add attachments too"
    }

    /**
     * Syncs a feature (Message, Task, Report) to the service.
     * Messages already stored on the server only have their attachments sent.
     * Otherwise [message] is sent and the feature is rebuilt from the server's reply, keeping its server attachments.
     * If the feature has local attachments, their files are uploaded and the result is returned once the upload completes.
     *
     * @param feature Any of the 3 supported feature types.
     * @param message the [ServerMessage] to send.
     * @param failOnError when true, a server error keeps the local attachments from being uploaded.
     * @param reportForm if [Report] is passed as the feature type, then a report form is required.
     */
    private suspend inline fun <reified T : Any>
            /**
             * `T` is reified so `T::class` picks the branch, and `feature` is cast to that same
             * type. Passing a feature that doesn't match `T` throws ClassCastException, and any
             * other `T` throws IllegalArgumentException once the message has already been sent.
             */
            WebSocket.send(
            feature: Any,
            sourceLayerUrl: String,
            info: MissionInfo,
            message: ServerMessage,
            failOnError: Boolean = true,
            reportForm: ReportForm? = null
    )
            : AggregateServerMessageResult<T> {
        // The mission id is also the `resId` used for the file upload below.
        val missionId = message.resourceId

        // messages already stored on the server only need their attachments sent
        if (feature is Message && feature.isMessageStoredOnServer()) {
            // This return comes before `send(message)`, so no message is sent for a stored
            // message.
            return sendAttachments(feature, missionId, message, sourceLayerUrl) as AggregateServerMessageResult<T>
        }

        // send message to server
        val serverMessage = send(message) as ServerMessage

        // create either a local or server feature, depending on if error occurs
        val localAttachments: Set<Attachment>
        val source: Attachment.Source
        // Every branch must assign both `localAttachments` and `source` before returning the item,
        // because the upload step after the `when` reads both.
        val itemToAttachTo = when (T::class) {
            Message::class -> {
                feature as Message
                val item = serverMessage
                        .run {
                            // return unmodified local message if error
                            if (hasError()) feature
                            else {
                                // `getOrThrow` rethrows any parse or cast failure. On a non-error
                                // reply, a failure here propagates out of this function and
                                // nothing is uploaded.
                                val serverData = runCatching {
                                    when (type) {
                                        ServerMessageType.CHAT -> getServerMessageGson().fromJson(serverMessage.dataJson, ChatMessageData::class.java) as ChatMessageData
                                        ServerMessageType.ATTACHMENT -> getServerMessageGson().fromJson(serverMessage.dataJson, AttachmentMessageData::class.java) as ChatMessageData
                                        ServerMessageType.EVENT -> getServerMessageGson().fromJson(serverMessage.dataJson, EventUpdate::class.java) as ChatMessageData
                                        ServerMessageType.TRACK -> getServerMessageGson().fromJson(serverMessage.dataJson, LocationTrackData::class.java) as ChatMessageData
                                        ServerMessageType.TASK -> getServerMessageGson().fromJson(serverMessage.dataJson, TaskData::class.java) as ChatMessageData
                                        ServerMessageType.REPORT -> getServerMessageGson().fromJson(serverMessage.dataJson, ReportData::class.java) as ChatMessageData
                                        ServerMessageType.SUBSCRIPTION -> getServerMessageGson().fromJson(serverMessage.dataJson, SubscriptionData::class.java) as ChatMessageData
                                        ServerMessageType.PRESENCE -> getServerMessageGson().fromJson(serverMessage.dataJson, PresenceData::class.java) as ChatMessageData
                                        ServerMessageType.AUTHORIZATION -> getServerMessageGson().fromJson(serverMessage.dataJson, AuthorizationData::class.java) as ChatMessageData
                                        ServerMessageType.SERVER -> getServerMessageGson().fromJson(serverMessage.dataJson, ServerData::class.java) as ChatMessageData
                                        ServerMessageType.UNKNOWN -> serverMessage.dataJson as ChatMessageData
                                    }
                                }.getOrThrow()
                                // The attachments on the rebuilt message are replaced with the
                                // server-side ones from the local feature. For example, a feature
                                // with one server and two local attachments ends up with just the
                                // server one here. The two local ones are added back after upload.
                                serverData
                                        .toMessage(info)
                                        .copy(attachments = getServerAttachmentsSet(feature.attachments))
                            }
                        }
                // Local attachments always come from the original `feature`, never from the
                // rebuilt item. The server reply is not expected to hold them.
                localAttachments = db.getLocalAttachments(feature.attachments)
                // `item` is the server copy on success and the unmodified local feature on error,
                // so the upload source follows the same rule.
                source = attachmentSource(item)
                item as T
            }

            Task::class -> {
                feature as Task
                val item = serverMessage
                        .run {
                            // return unmodified local task if error
                            if (hasError()) feature
                            else {
                                // Same parse rule as for messages: a failure is rethrown rather
                                // than falling back to the local task.
                                val serverData = runCatching {
                                    when (type) {
                                        ServerMessageType.CHAT -> getServerMessageGson().fromJson(serverMessage.dataJson, ChatMessageData::class.java) as TaskData
                                        ServerMessageType.ATTACHMENT -> getServerMessageGson().fromJson(serverMessage.dataJson, AttachmentMessageData::class.java) as TaskData
                                        ServerMessageType.EVENT -> getServerMessageGson().fromJson(serverMessage.dataJson, EventUpdate::class.java) as TaskData
                                        ServerMessageType.TRACK -> getServerMessageGson().fromJson(serverMessage.dataJson, LocationTrackData::class.java) as TaskData
                                        ServerMessageType.TASK -> getServerMessageGson().fromJson(serverMessage.dataJson, TaskData::class.java) as TaskData
                                        ServerMessageType.REPORT -> getServerMessageGson().fromJson(serverMessage.dataJson, ReportData::class.java) as TaskData
                                        ServerMessageType.SUBSCRIPTION -> getServerMessageGson().fromJson(serverMessage.dataJson, SubscriptionData::class.java) as TaskData
                                        ServerMessageType.PRESENCE -> getServerMessageGson().fromJson(serverMessage.dataJson, PresenceData::class.java) as TaskData
                                        ServerMessageType.AUTHORIZATION -> getServerMessageGson().fromJson(serverMessage.dataJson, AuthorizationData::class.java) as TaskData
                                        ServerMessageType.SERVER -> getServerMessageGson().fromJson(serverMessage.dataJson, ServerData::class.java) as TaskData
                                        ServerMessageType.UNKNOWN -> serverMessage.dataJson as TaskData
                                    }
                                }.getOrThrow()
                                // The task keeps only its server attachments until the upload
                                // callback appends the uploaded ones.
                                serverData
                                        .toTask(info)
                                        .copy(attachments = getServerAttachmentsSet(feature.attachments))
                            }
                        }
                localAttachments = db.getLocalAttachments(feature.attachments)
                source = attachmentSource(item)
                item as T
            }

            Report::class -> {
                feature as Report
                val item = serverMessage
                        .run {
                            // return unmodified local report if error
                            if (hasError()) feature
                            else {
                                // A report form is required only on a successful reply. On error
                                // the local report is returned and `reportForm` may be null.
                                val reportForm = requireNotNull(reportForm) { "${T::class.java.simpleName} requires a reportForm" }
                                val serverData = runCatching {
                                    when (type) {
                                        ServerMessageType.CHAT -> getServerMessageGson().fromJson(serverMessage.dataJson, ChatMessageData::class.java) as ReportData
                                        ServerMessageType.ATTACHMENT -> getServerMessageGson().fromJson(serverMessage.dataJson, AttachmentMessageData::class.java) as ReportData
                                        ServerMessageType.EVENT -> getServerMessageGson().fromJson(serverMessage.dataJson, EventUpdate::class.java) as ReportData
                                        ServerMessageType.TRACK -> getServerMessageGson().fromJson(serverMessage.dataJson, LocationTrackData::class.java) as ReportData
                                        ServerMessageType.TASK -> getServerMessageGson().fromJson(serverMessage.dataJson, TaskData::class.java) as ReportData
                                        ServerMessageType.REPORT -> getServerMessageGson().fromJson(serverMessage.dataJson, ReportData::class.java) as ReportData
                                        ServerMessageType.SUBSCRIPTION -> getServerMessageGson().fromJson(serverMessage.dataJson, SubscriptionData::class.java) as ReportData
                                        ServerMessageType.PRESENCE -> getServerMessageGson().fromJson(serverMessage.dataJson, PresenceData::class.java) as ReportData
                                        ServerMessageType.AUTHORIZATION -> getServerMessageGson().fromJson(serverMessage.dataJson, AuthorizationData::class.java) as ReportData
                                        ServerMessageType.SERVER -> getServerMessageGson().fromJson(serverMessage.dataJson, ServerData::class.java) as ReportData
                                        ServerMessageType.UNKNOWN -> serverMessage.dataJson as ReportData
                                    }
                                }.getOrThrow()
                                // Both `info` and the report form are needed to rebuild the
                                // report.
                                serverData
                                        .toReport(info, reportForm)
                                        .copy(attachments = getServerAttachmentsSet(feature.attachments))
                            }
                        }
                localAttachments = db.getLocalAttachments(feature.attachments)
                source = attachmentSource(item)
                item as T
            }

            else -> throw IllegalArgumentException("${T::class.java.simpleName} is not a supported feature type")
        }

        // without local attachments there is nothing left to upload
        return if (localAttachments.isEmpty()) AggregateServerMessageResult(tResult = itemToAttachTo, err = serverMessage.error)
        else if (!serverMessage.hasError() || !failOnError) {
            // upload the local attachments and return the data to be stored in the DB when finished
            suspendCoroutine<AggregateServerMessageResult<T>> { continuation ->
                val attachmentUploader = fileTransferMediator.attachmentFileUploader
                // Every entry from `getLocalAttachments` is cast to `Attachment.Source.Local`; any
                // other source throws here. The paths are reduced to a set, so two attachments
                // with the same file path are uploaded once.
                val attachmentsToUpload = localAttachments
                        .map { (it.source as Attachment.Source.Local).filePath }
                        .toSet()

                // The caller stays suspended until the uploader invokes its callback, since the
                // continuation is resumed only there. Resuming a continuation a second time
                // throws, so the callback must not fire more than once.
                createNetworkCoroutineScope().launch {
                    attachmentUploader.addFilesToUpload(resId = missionId, attachmentSource = source, filePaths = attachmentsToUpload) { attachmentsCallback ->
                        launch {
                            // Uploaded attachments are merged into the item with set union. An
                            // attachment equal to one already present is not duplicated.
                            val feature = when (T::class) {
                                // add the uploaded attachments back to the item
                                Message::class -> {
                                    val updatedMessage = (itemToAttachTo as Message).let { it.copy(attachments = it.attachments + attachmentsCallback) }
                                    updatedMessage as T
                                }

                                Task::class -> {
                                    val updatedTask = (itemToAttachTo as Task).let { it.copy(attachments = it.attachments + attachmentsCallback) }
                                    updatedTask as T
                                }

                                Report::class -> {
                                    val updatedReport = (itemToAttachTo as Report).let { it.copy(attachments = it.attachments + attachmentsCallback) }
                                    updatedReport as T
                                }
                                else -> throw IllegalArgumentException("${T::class.java.simpleName} is not a supported feature type")
                            }

                            // The server error is still passed on. It is non-null when
                            // `failOnError` was false and the send failed. The original local
                            // attachments travel with the result next to the updated feature.
                            continuation.resume(AggregateServerMessageResult(tResult = feature, localAttachments = localAttachments, err = serverMessage.error))
                        }
                    }
                }
            }
        } else AggregateServerMessageResult(
                tResult = itemToAttachTo,
                err = serverMessage.error,
                attachmentErr = IllegalStateException(ERROR_ITEM_ID_REQUIRED))
    }

    // endregion

}
