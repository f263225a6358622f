package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.serverMessageGson
import com.esri.responder.eleven.architecture.network.arcgis.toLocationTrack
import com.esri.responder.eleven.architecture.network.arcgis.toMessage
import com.esri.responder.eleven.architecture.network.arcgis.toServerMessage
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
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Receives socket events as a WebSocketListener and serves MissionServerMediator requests over a
 * single WebSocket reference. That reference starts as null.
 */
class MissionServer : WebSocketListener(), MissionServerMediator {

    // WebSocket to server
    private var webSocket: WebSocket? = null


    // MissionServerMediator interface methods

    override suspend fun sendLocationTrack(locationTrack: LocationTrack): LocationTrack {
        // The mission id is checked before the mission info lookup. If either step fails, the
        // method throws before the log line and before the socket send, so nothing goes out for a
        // bad mission.
        checkMissionIdOrThrowError(locationTrack.missionId)
        val missionInfo = getMissionInfoOrError(locationTrack.missionId)

        // Only the member username is logged, not the track contents.
        Log.d("MissionServer", "Send • TRACK • ${locationTrack.memberUsername}")

        // The request targets the service URL of the mission's TRACKS layer. The mission info must
        // therefore resolve before anything is sent. A server error in the reply is thrown before
        // any parsing is tried, so a failed send never reaches the type mapping below.
        val responseMessage: ServerMessage = webSocket.send(
            locationTrack.toServerMessage(missionInfo.getLayerInfo(MissionInfo.LayerType.TRACKS).serviceUrl)
        )

        // Throw error if seen
        responseMessage.error?.let { throw it }

        // Confirm if successful.
        return when (LocationTrack::class) {
            // The when subject is always LocationTrack::class, so this branch is the one that
            // runs. Every arm here casts to LocationTrackData, so a reply of any type other than
            // TRACK ends in a ClassCastException. runCatching holds that or a JSON parse failure,
            // skips the toLocationTrack mapping, and getOrThrow rethrows the same exception to the
            // caller.
            LocationTrack::class -> runCatching {
                when (responseMessage.type) {
                    ServerMessageType.CHAT -> serverMessageGson.fromJson(responseMessage.dataJson, ChatMessageData::class.java) as LocationTrackData
                    ServerMessageType.REPORT -> serverMessageGson.fromJson(responseMessage.dataJson, ReportData::class.java) as LocationTrackData
                    ServerMessageType.TASK -> serverMessageGson.fromJson(responseMessage.dataJson, TaskData::class.java) as LocationTrackData
                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(responseMessage.dataJson, SubscriptionData::class.java) as LocationTrackData
                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(responseMessage.dataJson, AttachmentMessageData::class.java) as LocationTrackData
                    // Only a TRACK reply is parsed into the class the cast expects. Its result is
                    // then converted back with the same missionInfo used to build the request.
                    ServerMessageType.TRACK -> serverMessageGson.fromJson(responseMessage.dataJson, LocationTrackData::class.java) as LocationTrackData
                    ServerMessageType.EVENT -> serverMessageGson.fromJson(responseMessage.dataJson, EventUpdate::class.java) as LocationTrackData
                    ServerMessageType.SERVER -> serverMessageGson.fromJson(responseMessage.dataJson, ServerData::class.java) as LocationTrackData
                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(responseMessage.dataJson, AuthorizationData::class.java) as LocationTrackData
                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(responseMessage.dataJson, PresenceData::class.java) as LocationTrackData
                    // An UNKNOWN reply is not parsed at all. The raw dataJson is cast as it
                    // stands, so the cast alone decides whether this succeeds.
                    ServerMessageType.UNKNOWN -> responseMessage.dataJson as LocationTrackData
                }
            }.map { it.toLocationTrack(missionInfo) }.getOrThrow()
            Message::class -> runCatching {
                when (responseMessage.type) {
                    ServerMessageType.CHAT -> serverMessageGson.fromJson(responseMessage.dataJson, ChatMessageData::class.java) as ChatMessageData
                    ServerMessageType.REPORT -> serverMessageGson.fromJson(responseMessage.dataJson, ReportData::class.java) as ChatMessageData
                    ServerMessageType.TASK -> serverMessageGson.fromJson(responseMessage.dataJson, TaskData::class.java) as ChatMessageData
                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(responseMessage.dataJson, SubscriptionData::class.java) as ChatMessageData
                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(responseMessage.dataJson, AttachmentMessageData::class.java) as ChatMessageData
                    ServerMessageType.TRACK -> serverMessageGson.fromJson(responseMessage.dataJson, LocationTrackData::class.java) as ChatMessageData
                    ServerMessageType.EVENT -> serverMessageGson.fromJson(responseMessage.dataJson, EventUpdate::class.java) as ChatMessageData
                    ServerMessageType.SERVER -> serverMessageGson.fromJson(responseMessage.dataJson, ServerData::class.java) as ChatMessageData
                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(responseMessage.dataJson, AuthorizationData::class.java) as ChatMessageData
                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(responseMessage.dataJson, PresenceData::class.java) as ChatMessageData
                    ServerMessageType.UNKNOWN -> responseMessage.dataJson as ChatMessageData
                }
            }.map { it.toMessage(missionInfo) }.getOrThrow()
            Task::class -> runCatching {
                when (responseMessage.type) {
                    ServerMessageType.CHAT -> serverMessageGson.fromJson(responseMessage.dataJson, ChatMessageData::class.java) as TaskData
                    ServerMessageType.REPORT -> serverMessageGson.fromJson(responseMessage.dataJson, ReportData::class.java) as TaskData
                    ServerMessageType.TASK -> serverMessageGson.fromJson(responseMessage.dataJson, TaskData::class.java) as TaskData
                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(responseMessage.dataJson, SubscriptionData::class.java) as TaskData
                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(responseMessage.dataJson, AttachmentMessageData::class.java) as TaskData
                    ServerMessageType.TRACK -> serverMessageGson.fromJson(responseMessage.dataJson, LocationTrackData::class.java) as TaskData
                    ServerMessageType.EVENT -> serverMessageGson.fromJson(responseMessage.dataJson, EventUpdate::class.java) as TaskData
                    ServerMessageType.SERVER -> serverMessageGson.fromJson(responseMessage.dataJson, ServerData::class.java) as TaskData
                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(responseMessage.dataJson, AuthorizationData::class.java) as TaskData
                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(responseMessage.dataJson, PresenceData::class.java) as TaskData
                    ServerMessageType.UNKNOWN -> responseMessage.dataJson as TaskData
                }
            }.map { it.toTask(missionInfo) }.getOrThrow()
            Report::class -> throw IllegalArgumentException("${LocationTrack::class.simpleName} requires a reportForm")
            else -> throw IllegalArgumentException("${LocationTrack::class.simpleName} is not a supported feature type")
        } as LocationTrack
    }

}
