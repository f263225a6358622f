package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.serverMessageGson
import com.esri.responder.eleven.architecture.network.arcgis.toLocationTrack
import com.esri.responder.eleven.architecture.network.arcgis.toMessage
import com.esri.responder.eleven.architecture.network.arcgis.toReport
import com.esri.responder.eleven.architecture.network.arcgis.toServerMessage
import com.esri.responder.eleven.architecture.network.arcgis.toTask
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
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
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Both a WebSocket listener and the mission server mediator, so sends and incoming socket events
 * go through one object that shares db and the socket.
 */
class MissionServer(val db: ResponderDatabaseMediator) : WebSocketListener(), MissionServerMediator {

    /**
     * Set elsewhere in this class; sendReportWithAttachments reads it for the sender name.
     */
    private var selfUser: Member? = null
    private var webSocket: WebSocket? = null

    /**
     * Sends a report to the mission server, rebuilds it from the response and uploads any
     * attachments that exist only on the device. A missing report form throws
     * IllegalArgumentException, and so does missing layer info through requireNotNull. Both checks
     * happen before anything is sent. The returned result always carries response.error; the
     * upload's exception is set only when an upload ran.
     */
    suspend fun sendReportWithAttachments(report: Report): AggregateServerMessageResult<Report> {
        val reportForm = db.reportFormDao.getById(report.reportFormId)
            ?: throw IllegalArgumentException("No ReportForm found for id: ${report.reportFormId}")
        val missionInfo = getMissionInfoOrError(report.missionId)
        val layerInfo = missionInfo.getLayerInfoById(MissionInfo.ChannelType.REPORT, report.reportFormId)
        // Layer info is looked up by the report form id within the REPORT channel, so a form that
        // the mission does not list fails here even if the form itself exists.
        requireNotNull(layerInfo) { "ArcGIS Data for Mission(${report.missionId}) not found in DB" }

        Log.d("MissionServer", "Send • Report • ${report.id} ${report.creatorUsername} ${reportForm.title}")
        val serviceUrl = layerInfo.serviceUrl
        // selfUser must be set before this call, because the !! throws NullPointerException
        // otherwise. Its userName goes into the outgoing message.
        val itemMessage = report.toServerMessage(selfUser!!.userName, reportForm, layerInfo.serviceUrl)
        // The resourceId of the outgoing message, not report.missionId, is what the uploads below
        // use as parentId. Attachments hang off the sent item, so this must stay tied to
        // itemMessage.
        val missionId = itemMessage.resourceId
        val reportFeature: Any = report
        // This path hands the whole item to sendAttachments and returns its result, so it skips
        // the send and rebuild below.
        if (reportFeature is Message && reportFeature.isMessageStoredOnServer) {
            return webSocket.sendAttachments(
                reportFeature,
                missionId,
                itemMessage,
                serviceUrl
            ) as AggregateServerMessageResult<Report>
        }

        // The rebuild below depends on this response. Its type picks the data class to parse, and
        // hasError() decides whether the item is rebuilt at all.
        val response = webSocket.send(itemMessage)

        // The sent feature is rebuilt from the server's response by its class, keeping only the
        // attachments that are already on the server; local ones are uploaded afterwards.
        val featureClass: KClass<*> = Report::class
        val newReport: Report
        val localAttachments: Set<Attachment>
        val source: Attachment.Source
        when (featureClass) {
            Message::class -> {
                val message = report as Message
                // On an error response the original message is kept as sent.
                val newMessage: Message = if (response.hasError()) {
                    message
                } else {
                    val messageClass: KClass<*> = Message::class
                    val parsedMessage: Message = when (messageClass) {
                        LocationTrack::class -> {
                            val trackData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as LocationTrackData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as LocationTrackData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as LocationTrackData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as LocationTrackData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as LocationTrackData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as LocationTrackData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as LocationTrackData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as LocationTrackData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as LocationTrackData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as LocationTrackData
                                    ServerMessageType.UNKNOWN -> response.dataJson as LocationTrackData
                                }
                            }.getOrThrow()
                            trackData.toLocationTrack(missionInfo) as Message
                        }
                        Message::class -> {
                            val messageData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as ChatMessageData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as ChatMessageData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as ChatMessageData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as ChatMessageData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as ChatMessageData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as ChatMessageData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as ChatMessageData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as ChatMessageData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as ChatMessageData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as ChatMessageData
                                    ServerMessageType.UNKNOWN -> response.dataJson as ChatMessageData
                                }
                            }.getOrThrow()
                            messageData.toMessage(missionInfo)
                        }
                        Task::class -> {
                            val taskData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as TaskData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as TaskData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as TaskData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as TaskData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as TaskData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as TaskData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as TaskData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as TaskData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as TaskData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as TaskData
                                    ServerMessageType.UNKNOWN -> response.dataJson as TaskData
                                }
                            }.getOrThrow()
                            taskData.toTask(missionInfo) as Message
                        }
                        Report::class -> {
                            requireNotNull(reportForm) { "Message requires a reportForm" }
                            val reportData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as ReportData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as ReportData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as ReportData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as ReportData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as ReportData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as ReportData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as ReportData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as ReportData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as ReportData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as ReportData
                                    ServerMessageType.UNKNOWN -> response.dataJson as ReportData
                                }
                            }.getOrThrow()
                            reportData.toReport(missionInfo, reportForm) as Message
                        }
                        else -> throw IllegalArgumentException("Message is not a supported feature type")
                    }
                    // Only the attachments already on the server are copied onto the rebuilt item.
                    // Local ones stay out until the upload below replaces them with server
                    // entries.
                    parsedMessage.copy(attachments = message.attachments.getServerAttachmentsSet())
                }
                // Local attachments come from the original message, since the rebuilt one holds
                // only server-side entries.
                localAttachments = getLocalAttachments(db, message.attachments)
                source = newMessage.attachmentSource()
                newReport = newMessage as Report
            }
            Task::class -> {
                val task = report as Task
                // On an error response the original task is kept as sent.
                val newTask: Task = if (response.hasError()) {
                    task
                } else {
                    val taskClass: KClass<*> = Task::class
                    val parsedTask: Task = when (taskClass) {
                        LocationTrack::class -> {
                            val trackData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as LocationTrackData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as LocationTrackData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as LocationTrackData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as LocationTrackData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as LocationTrackData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as LocationTrackData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as LocationTrackData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as LocationTrackData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as LocationTrackData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as LocationTrackData
                                    ServerMessageType.UNKNOWN -> response.dataJson as LocationTrackData
                                }
                            }.getOrThrow()
                            trackData.toLocationTrack(missionInfo) as Task
                        }
                        Message::class -> {
                            val messageData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as ChatMessageData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as ChatMessageData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as ChatMessageData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as ChatMessageData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as ChatMessageData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as ChatMessageData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as ChatMessageData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as ChatMessageData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as ChatMessageData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as ChatMessageData
                                    ServerMessageType.UNKNOWN -> response.dataJson as ChatMessageData
                                }
                            }.getOrThrow()
                            messageData.toMessage(missionInfo) as Task
                        }
                        Task::class -> {
                            val taskData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as TaskData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as TaskData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as TaskData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as TaskData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as TaskData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as TaskData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as TaskData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as TaskData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as TaskData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as TaskData
                                    ServerMessageType.UNKNOWN -> response.dataJson as TaskData
                                }
                            }.getOrThrow()
                            taskData.toTask(missionInfo)
                        }
                        Report::class -> {
                            requireNotNull(reportForm) { "Task requires a reportForm" }
                            val reportData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as ReportData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as ReportData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as ReportData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as ReportData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as ReportData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as ReportData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as ReportData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as ReportData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as ReportData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as ReportData
                                    ServerMessageType.UNKNOWN -> response.dataJson as ReportData
                                }
                            }.getOrThrow()
                            reportData.toReport(missionInfo, reportForm) as Task
                        }
                        else -> throw IllegalArgumentException("Task is not a supported feature type")
                    }
                    // Only the server-side attachments of the original carry over to the rebuilt
                    // item. Local ones are uploaded afterwards.
                    parsedTask.copy(attachments = task.attachments.getServerAttachmentsSet())
                }
                // Local attachments come from the original task, since the rebuilt one holds only
                // server-side entries.
                localAttachments = getLocalAttachments(db, task.attachments)
                source = newTask.attachmentSource()
                newReport = newTask as Report
            }
            Report::class -> {
                // When the server reports an error, the unchanged report is kept so the caller
                // still holds its local copy.
                newReport = if (response.hasError()) {
                    report
                } else {
                    val reportClass: KClass<*> = Report::class
                    val parsedReport: Report = when (reportClass) {
                        LocationTrack::class -> {
                            val trackData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as LocationTrackData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as LocationTrackData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as LocationTrackData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as LocationTrackData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as LocationTrackData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as LocationTrackData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as LocationTrackData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as LocationTrackData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as LocationTrackData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as LocationTrackData
                                    ServerMessageType.UNKNOWN -> response.dataJson as LocationTrackData
                                }
                            }.getOrThrow()
                            trackData.toLocationTrack(missionInfo) as Report
                        }
                        Message::class -> {
                            val messageData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as ChatMessageData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as ChatMessageData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as ChatMessageData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as ChatMessageData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as ChatMessageData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as ChatMessageData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as ChatMessageData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as ChatMessageData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as ChatMessageData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as ChatMessageData
                                    ServerMessageType.UNKNOWN -> response.dataJson as ChatMessageData
                                }
                            }.getOrThrow()
                            messageData.toMessage(missionInfo) as Report
                        }
                        Task::class -> {
                            val taskData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as TaskData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as TaskData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as TaskData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as TaskData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as TaskData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as TaskData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as TaskData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as TaskData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as TaskData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as TaskData
                                    ServerMessageType.UNKNOWN -> response.dataJson as TaskData
                                }
                            }.getOrThrow()
                            taskData.toTask(missionInfo) as Report
                        }
                        Report::class -> {
                            requireNotNull(reportForm) { "Report requires a reportForm" }
                            val reportData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as ReportData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as ReportData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as ReportData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as ReportData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as ReportData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as ReportData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as ReportData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as ReportData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as ReportData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as ReportData
                                    ServerMessageType.UNKNOWN -> response.dataJson as ReportData
                                }
                            }.getOrThrow()
                            reportData.toReport(missionInfo, reportForm)
                        }
                        else -> throw IllegalArgumentException("Report is not a supported feature type")
                    }
                    // The parsed report gets only the server-side attachments of the original. Its
                    // local attachments are read from report below, not from this copy, because
                    // the copy no longer has them.
                    parsedReport.copy(attachments = report.attachments.getServerAttachmentsSet())
                }
                // Local attachments are taken from the original report so that files still on the
                // device are found even after the rebuild dropped them.
                localAttachments = getLocalAttachments(db, report.attachments)
                // The attachment source comes from the rebuilt report, which on success holds
                // server data, and it is passed to the uploader with every file.
                source = newReport.attachmentSource()
            }
            else -> throw IllegalArgumentException("Report is not a supported feature type")
        }

        // An upload is needed only for attachments that exist on the device. When there are none,
        // the result is returned directly without suspending.
        if (localAttachments.isNotEmpty()) {
            // The local attachments have no server item to attach to when creation failed. The
            // report is returned as it was, with a null message, the server error and an
            // IllegalStateException, and nothing is uploaded.
            if (response.hasError()) {
                return AggregateServerMessageResult(
                    newReport,
                    null,
                    response.error,
                    IllegalStateException("Couldn't create item to add attachments too")
                )
            }
            // The upload reports back through a callback, so this bridges it into the suspending
            // call. The callback must fire exactly once: a second resume throws
            // IllegalStateException, and no call at all leaves the caller suspended.
            return suspendCoroutine { continuation ->
                val attachmentFileUploader = fileTransferMediator.getAttachmentFileUploader()
                // Every entry here is cast to a Local source; any other source throws
                // ClassCastException inside suspendCoroutine. toSet() drops duplicate paths, so
                // two attachments that point at one file send that file once.
                val filesToSend = localAttachments.map { (it.source as Attachment.Source.Local).filePath }.toSet()
                createNetworkCoroutineScope().launch {
                    // The final attachment set is built from the server-side entries in
                    // attachmentsMap plus whatever local entries newReport still holds. For
                    // example, if newReport holds server attachment A and the uploader's map holds
                    // server entries B and C, the result holds B and C plus any local entries of
                    // newReport. A is kept only if the map also contains it. A null map leaves
                    // just newReport's local entries. This is the only return that carries
                    // itemMessage, and attachmentException is passed through as given.
                    attachmentFileUploader.uploadAttachment(
                        filesToSend = filesToSend,
                        parentId = missionId,
                        attachmentSource = source,
                        attachments = localAttachments,
                        feature = newReport,
                        callback = { attachmentsMap: HashMap<String?, Attachment>?, attachmentException: Exception? ->
                            continuation.resume(
                                AggregateServerMessageResult(
                                    newReport.copy(
                                        attachments = attachmentsMap?.values?.toSet().orEmpty()
                                            .getServerAttachmentsSet().union(
                                                getLocalAttachments(db, newReport.attachments)
                                            )
                                            .toSet()
                                    ),
                                    itemMessage,
                                    response.error,
                                    attachmentException
                                )
                            )
                        }
                    )
                }
            }
        } else {
            // Without local attachments there is nothing to upload. The result holds the rebuilt
            // or original report, a null message and the server error, if any.
            return AggregateServerMessageResult(
                newReport,
                null,
                response.error,
                null
            )
        }
    }

    companion object
}
