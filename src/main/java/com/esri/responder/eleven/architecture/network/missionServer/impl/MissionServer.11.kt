package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type.MISSION
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type.SENSOR
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.network.arcgis.serverMessageGson
import com.esri.responder.eleven.architecture.network.arcgis.toLocationTrack
import com.esri.responder.eleven.architecture.network.arcgis.toMessage
import com.esri.responder.eleven.architecture.network.arcgis.toTask
import com.esri.responder.eleven.architecture.network.arcgis.getSource
import com.esri.responder.eleven.architecture.network.arcgis.toReport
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
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.coroutine.ParentJob
import java.time.Instant
import kotlinx.coroutines.launch
import okhttp3.WebSocketListener

/**
 * Listens on the mission web socket and dispatches each incoming server message by type; mission
 * and selfUser describe the current session and are read by several branches.
 */
class MissionServer : MissionServerMediator, WebSocketListener() {

    /** Coroutine wrapper. */
    lateinit var parentJob: ParentJob

    /** Database container. */
    private lateinit var db: ResponderDatabaseMediator

    /** Mission associated with this webserver. */
    override var mission: Mission? = null

    /** User associated with this webserver. */
    override var selfUser: Member? = null


    /**
     * Mission info is resolved once for every message, including UNKNOWN and SUBSCRIPTION, before
     * the type is looked at.
     */
    private fun processMessage(serverMessage: ServerMessage, json: String) {
        val missionInfo = getMissionInfoOrError(serverMessage.resourceId)

        when (serverMessage.type) {
            ServerMessageType.UNKNOWN -> Log.e("MissionServer", "onMessage: Unknown Message Type \n$json")

            ServerMessageType.SUBSCRIPTION -> {
                val subscriptionData: SubscriptionData = serverMessage.fromJson()
                val text = subscriptionData.subscriptions.joinToString(separator = ", ", transform = { "$it" })
                Log.d("MissionServer", "Subscribed to: $text")
            }

            ServerMessageType.PRESENCE -> {
                val presenceFeature = serverMessage.fromJson<PresenceData>().feature

                // The user's own presence is skipped. While selfUser is null the comparison is
                // against null, so every presence update is applied.
                if (presenceFeature.memberUserName != selfUser?.userName) {
                    emitWithContext(missionMemberPresence, missionMemberPresence.value.reduce(presenceFeature), CoroutineDispatchers.NETWORK)

                    Log.d("MissionServer", "Presence • ${presenceFeature.memberUserName} • ${presenceFeature.memberType} • ${presenceFeature.presenceStatus}")
                }
            }

            ServerMessageType.TASK -> {
                val task = serverMessage.fromJson<TaskData>().toTask(missionInfo).copy(isRemote = true)
                val cachedTask: Task? = db.taskDao.getById(task.id)

                Log.d("MissionServer", "Received: Task • " + task.id + " " + task.assigneeUserName + " " + task.title)

                // A task that is not cached is only processed when it is assigned to the self
                // user; other new tasks are dropped.
                if (cachedTask == null) {
                    if (task.assigneeUserName == selfUser?.userName) {
                        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                            processMissionTask(missionInfo, task)
                        }
                    }
                } else {
                    // A cached task is kept only if it is assigned to the self user, not COMPLETED
                    // or UNSUPPORTED, and stale more than 60 s from now. For example, a staleTime
                    // 30 s from now deletes it from the cache.
                    val event = if (task.assigneeUserName == selfUser?.userName &&
                        task.staleTime > Instant.now().plusSeconds(60) &&
                        task.status != Task.Status.COMPLETED &&
                        task.status != Task.Status.UNSUPPORTED
                    ) {
                        db.taskDao.insertOrReplace(task)
                        emitWithContext(receivedTasks, task, CoroutineDispatchers.NETWORK)
                        // The cached title wins over the incoming one, so the event keeps the name
                        // the user already saw.
                        MissionEvent.TaskAddedOrUpdated(cachedTask.title ?: task.title, missionInfo.missionId, task.id, task.status, task.priority)
                    } else {
                        db.taskDao.deleteById(task.id)
                        MissionEvent.TaskRemovedOrUnavailable(cachedTask.title ?: task.title, missionInfo.missionId, task.status)
                    }

                    emitWithContext(receivedEvents, event, CoroutineDispatchers.NETWORK)
                }

            }

            ServerMessageType.CHAT -> {
                val message = when (Message::class) {
                    Message::class -> serverMessage.fromJson<ChatMessageData>().toMessage(missionInfo) as Message

                    LocationTrack::class -> serverMessage.fromJson<LocationTrackData>().toLocationTrack(missionInfo) as Message

                    Task::class -> serverMessage.fromJson<TaskData>().toTask(missionInfo) as Message

                    Report::class -> throw IllegalArgumentException("Message requires a reportForm")
                    else -> throw IllegalArgumentException("Message is not a supported feature type")
                }

                // Messages are only handled once the self user is known
                selfUser?.let { user ->
                    if (message.staleTime < Instant.now().plusSeconds(60)) {
                        // A message that goes stale within the next 60 s is removed from the cache
                        // and not delivered, whoever sent it.
                        db.messageDao.deleteById(message.id)
                        Log.d("MissionServer", "Cache: MESSAGE (${message.id} • ${message.messageType} • ${message.senderUserName}")

                    } else if (message.senderUserName != user.userName) {
                        // Messages from other members are delivered. The self user's own messages
                        // coming back from the server are uncached instead.
                        parentJob.scope(CoroutineDispatchers.NETWORK).launch { receiveMessage(message) }
                        Log.d("MissionServer", "Received: MESSAGE (${message.id} • ${message.messageType} • ${message.senderUserName}")

                    } else if (message.senderUserName == user.userName) {
                        parentJob.scope(CoroutineDispatchers.NETWORK).launch { uncacheMessage(message) }
                        Log.d("MissionServer", "Uncache: MESSAGE (${message.id} • ${message.messageType} • ${message.senderUserName}")

                    } else {
                        Log.d("MissionServer", "Received: MESSAGE NOT FOR SELF USER (${message.id} • ${message.messageType} • ${message.senderUserName}")
                    }
                }
            }

            ServerMessageType.ATTACHMENT -> {
                val attachmentData: AttachmentMessageData = serverMessage.fromJson()
                // Attachments whose source cannot be resolved are ignored without logging.
                val source: Attachment.Source? = attachmentData.getSource(missionInfo, db)

                if (source != null) {
                    val layerUrl: String = attachmentData.layerUrl
                    val properties: AttachmentMessageData.Properties = attachmentData.properties

                    parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                        downloadAttachment(attachmentData, missionInfo, source, layerUrl, properties, json)
                    }
                }
            }

            ServerMessageType.REPORT -> {
                val reportData: ReportData = serverMessage.fromJson()

                // The form is matched by title within the current mission, and the first match
                // wins. mission must be set, or !! throws.
                val reportForm: ReportForm? = db.reportFormDao.getAllByMissionId(mission!!.id).find { it.title == reportData.reportFormTitle }

                reportForm?.let {
                    val receivedReport = reportData.toReport(missionInfo, reportForm)
                    // A report counts as an update when its last edit time differs from its
                    // creation time.
                    val isUpdate = receivedReport.lastEditedDate != receivedReport.createdDate

                    // The self user's own reports are only processed when edited, so the server's
                    // echo of a new local report is skipped. Reports from others are always
                    // processed.
                    if (
                        (receivedReport.creatorUsername == selfUser?.userName && isUpdate)
                        || (receivedReport.creatorUsername != selfUser?.userName)
                    ) {
                        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                            processReport(receivedReport, reportForm, missionInfo)
                        }
                    }

                    Log.d("MissionServer", "Received: Report • ${receivedReport.id} ${receivedReport.creatorUsername} ${reportForm.title}")
                }

                if (reportForm == null) {
                    Log.d("MissionServer", "Received: Unknown Report • ${reportData.reportFormTitle}")
                }
            }

            ServerMessageType.TRACK -> {
                val track = when (LocationTrack::class) {
                    LocationTrack::class -> serverMessage.fromJson<LocationTrackData>().toLocationTrack(missionInfo) as LocationTrack

                    Message::class -> serverMessage.fromJson<ChatMessageData>().toMessage(missionInfo) as LocationTrack

                    Task::class -> serverMessage.fromJson<TaskData>().toTask(missionInfo) as LocationTrack

                    Report::class -> throw IllegalArgumentException("LocationTrack requires a reportForm")
                    else -> throw IllegalArgumentException("LocationTrack is not a supported feature type")
                }

                // Every track is emitted, including the self user's. Only tracks from other
                // members also update presence.
                emitWithContext(receivedLocationTracks, track, CoroutineDispatchers.NETWORK)
                if (track.memberUsername != selfUser?.userName) {
                    emitWithContext(missionMemberPresence, missionMemberPresence.value.reduce(track), CoroutineDispatchers.NETWORK)
                }

                Log.d("MissionServer", "Received: TRACK • ${track.memberUsername}")
            }

            ServerMessageType.EVENT -> {
                val update: EventUpdate = serverMessage.fromJson()

                val missionEvent = processMissionEvent(update)
                if (missionEvent != null) {
                    emitWithContext(receivedEvents, missionEvent, CoroutineDispatchers.NETWORK)
                }
            }

            ServerMessageType.SERVER -> {
                val serverData: ServerData = serverMessage.fromJson()
                // On server code 4555 the connection is torn down and re-established for the same
                // mission and user.
                if (serverData.code == 4555) {
                    // Both mission and selfUser must be set, or !! throws before any teardown
                    // happens.
                    val unwrappedMission = mission!!
                    val unwrappedUser = selfUser!!

                    // Any pending reconnect is cancelled first, so only the attempt started below
                    // remains.
                    cancelReconnect()
                    disconnect()
                    attemptReconnect(unwrappedMission, unwrappedUser)
                }
            }

            ServerMessageType.AUTHORIZATION -> {
                // This exception is thrown out of processMessage, so the caller sees it instead of
                // a silent drop.
                throw SecurityException("Received Authorization message for non current user.")
            }
        }
    }

    /**
     * Returns whether this [ReportForm] is active: mission forms always are, sensor forms only when none of
     * their triggers are shared with the other active sensor ReportForms of the mission.
     */
    private fun ReportForm.isNewReportFormActive(missionInfo: MissionInfo): Boolean {
        return when (type) {
            MISSION -> true
            SENSOR -> {
                // A sensor form without sensorInfo is reported inactive.
                settings.sensorInfo?.let { info ->
                    val setFromServer = info.triggers.toSet()

                    val activeReportForms = missionInfo.config.activeReportForms
                    val reportForms = db.reportFormDao.getAllByMissionId(missionId)
                    val cachedTriggers = reportForms
                        .filter {
                            it.type == SENSOR &&
                            it.id in activeReportForms
                        }
                        .flatMap { it.settings.sensorInfo?.triggers ?: emptySet() }

                    val setFromDb = cachedTriggers.toSet()

                    // Server triggers {A, B} against cached active sensor triggers {B} give {B},
                    // so the form is inactive. Any shared trigger deactivates it.
                    val duplicates = setFromDb.intersect(setFromServer)
                    duplicates.isEmpty()
                } ?: false
            }
        }
    }
}

/** Deserializes the message data according to its [ServerMessage.type] and casts it to [T]. */
private inline fun <reified T> ServerMessage.fromJson(): T {
    // The data class is chosen by the message type, not by T. Asking for a T that does not match
    // the type fails with ClassCastException. getOrThrow rethrows the original exception
    // unchanged.
    return runCatching {
        when (type) {
            ServerMessageType.CHAT -> serverMessageGson.fromJson(dataJson, ChatMessageData::class.java) as T
            ServerMessageType.REPORT -> serverMessageGson.fromJson(dataJson, ReportData::class.java) as T
            ServerMessageType.TASK -> serverMessageGson.fromJson(dataJson, TaskData::class.java) as T
            ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(dataJson, SubscriptionData::class.java) as T
            ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(dataJson, AttachmentMessageData::class.java) as T
            ServerMessageType.TRACK -> serverMessageGson.fromJson(dataJson, LocationTrackData::class.java) as T
            ServerMessageType.EVENT -> serverMessageGson.fromJson(dataJson, EventUpdate::class.java) as T
            ServerMessageType.SERVER -> serverMessageGson.fromJson(dataJson, ServerData::class.java) as T
            ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(dataJson, AuthorizationData::class.java) as T
            ServerMessageType.PRESENCE -> serverMessageGson.fromJson(dataJson, PresenceData::class.java) as T
            // UNKNOWN returns the raw data JSON string, so T must be String here.
            ServerMessageType.UNKNOWN -> dataJson as T
        }
    }.getOrThrow()
}
