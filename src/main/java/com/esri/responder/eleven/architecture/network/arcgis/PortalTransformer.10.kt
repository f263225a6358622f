package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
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

/**
 * Converts a [ServerMessage] to a [LocationTrack], [Message], [Task] or [Report].
 *
 * @param message A [ServerMessage].
 * @param missionInfo A [MissionInfo].
 * @param reportForm A [ReportForm]. Required for [Report].
 */
inline fun <reified T> toFeature(
    message: ServerMessage,
    missionInfo: MissionInfo,
    reportForm: ReportForm? = null
): T = when (T::class) {
    // Only the branch whose decoded class matches LocationTrackData gets past its cast. Every
    // other message type throws ClassCastException, and getOrThrow rethrows it, so the caller gets
    // the exception rather than a null or partial feature.
    LocationTrack::class -> message.runCatching {
        // The cast on the matching branch is redundant to the compiler, hence the suppression. The
        // casts on every branch give the when one static type, so toLocationTrack can be called on
        // its result.
        @Suppress("USELESS_CAST")
        when (message.type) {
            // Each message type picks its own Gson target class, so dataJson is decoded as the
            // shape the type announces, whatever T was requested.
            ServerMessageType.CHAT -> serverMessageGson.fromJson(
                dataJson,
                ChatMessageData::class.java
            ) as LocationTrackData
            ServerMessageType.REPORT -> serverMessageGson.fromJson(
                dataJson,
                ReportData::class.java
            ) as LocationTrackData
            ServerMessageType.TASK -> serverMessageGson.fromJson(
                dataJson,
                TaskData::class.java
            ) as LocationTrackData
            ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(
                dataJson,
                SubscriptionData::class.java
            ) as LocationTrackData
            ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(
                dataJson,
                AttachmentMessageData::class.java
            ) as LocationTrackData
            ServerMessageType.TRACK -> serverMessageGson.fromJson(
                dataJson,
                LocationTrackData::class.java
            ) as LocationTrackData
            ServerMessageType.EVENT -> serverMessageGson.fromJson(
                dataJson,
                EventUpdate::class.java
            ) as LocationTrackData
            ServerMessageType.SERVER -> serverMessageGson.fromJson(
                dataJson,
                ServerData::class.java
            ) as LocationTrackData
            ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(
                dataJson,
                AuthorizationData::class.java
            ) as LocationTrackData
            ServerMessageType.PRESENCE -> serverMessageGson.fromJson(
                dataJson,
                PresenceData::class.java
            ) as LocationTrackData
            // UNKNOWN has no Gson target, so the raw dataJson itself is cast. It passes only if it
            // already holds that data type; otherwise it throws like a mismatched branch.
            ServerMessageType.UNKNOWN -> dataJson as LocationTrackData
        }
    }.getOrThrow().toLocationTrack(missionInfo)
    // Same pattern as the LocationTrack branch. Only a CHAT message decodes to ChatMessageData,
    // and any other type fails its cast and propagates through getOrThrow.
    Message::class -> message.runCatching {
        @Suppress("USELESS_CAST")
        when (message.type) {
            ServerMessageType.CHAT -> serverMessageGson.fromJson(
                dataJson,
                ChatMessageData::class.java
            ) as ChatMessageData
            ServerMessageType.REPORT -> serverMessageGson.fromJson(
                dataJson,
                ReportData::class.java
            ) as ChatMessageData
            ServerMessageType.TASK -> serverMessageGson.fromJson(
                dataJson,
                TaskData::class.java
            ) as ChatMessageData
            ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(
                dataJson,
                SubscriptionData::class.java
            ) as ChatMessageData
            ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(
                dataJson,
                AttachmentMessageData::class.java
            ) as ChatMessageData
            ServerMessageType.TRACK -> serverMessageGson.fromJson(
                dataJson,
                LocationTrackData::class.java
            ) as ChatMessageData
            ServerMessageType.EVENT -> serverMessageGson.fromJson(
                dataJson,
                EventUpdate::class.java
            ) as ChatMessageData
            ServerMessageType.SERVER -> serverMessageGson.fromJson(
                dataJson,
                ServerData::class.java
            ) as ChatMessageData
            ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(
                dataJson,
                AuthorizationData::class.java
            ) as ChatMessageData
            ServerMessageType.PRESENCE -> serverMessageGson.fromJson(
                dataJson,
                PresenceData::class.java
            ) as ChatMessageData
            ServerMessageType.UNKNOWN -> dataJson as ChatMessageData
        }
    }.getOrThrow().toMessage(missionInfo)
    // Only TASK messages pass the TaskData cast. Every other type throws from getOrThrow instead
    // of producing a Task.
    Task::class -> message.runCatching {
        @Suppress("USELESS_CAST")
        when (message.type) {
            ServerMessageType.CHAT -> serverMessageGson.fromJson(
                dataJson,
                ChatMessageData::class.java
            ) as TaskData
            ServerMessageType.REPORT -> serverMessageGson.fromJson(
                dataJson,
                ReportData::class.java
            ) as TaskData
            ServerMessageType.TASK -> serverMessageGson.fromJson(
                dataJson,
                TaskData::class.java
            ) as TaskData
            ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(
                dataJson,
                SubscriptionData::class.java
            ) as TaskData
            ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(
                dataJson,
                AttachmentMessageData::class.java
            ) as TaskData
            ServerMessageType.TRACK -> serverMessageGson.fromJson(
                dataJson,
                LocationTrackData::class.java
            ) as TaskData
            ServerMessageType.EVENT -> serverMessageGson.fromJson(
                dataJson,
                EventUpdate::class.java
            ) as TaskData
            ServerMessageType.SERVER -> serverMessageGson.fromJson(
                dataJson,
                ServerData::class.java
            ) as TaskData
            ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(
                dataJson,
                AuthorizationData::class.java
            ) as TaskData
            ServerMessageType.PRESENCE -> serverMessageGson.fromJson(
                dataJson,
                PresenceData::class.java
            ) as TaskData
            ServerMessageType.UNKNOWN -> dataJson as TaskData
        }
    }.getOrThrow().toTask(missionInfo)
    Report::class -> {
        // The form is checked before any decoding, so a missing form fails with
        // IllegalArgumentException even when the message itself would decode cleanly.
        if (reportForm != null) {
            // Only REPORT messages pass the ReportData cast. The reportForm is then passed to
            // toReport along with missionInfo.
            message.runCatching {
                @Suppress("USELESS_CAST")
                when (message.type) {
                    ServerMessageType.CHAT -> serverMessageGson.fromJson(
                        dataJson,
                        ChatMessageData::class.java
                    ) as ReportData
                    ServerMessageType.REPORT -> serverMessageGson.fromJson(
                        dataJson,
                        ReportData::class.java
                    ) as ReportData
                    ServerMessageType.TASK -> serverMessageGson.fromJson(
                        dataJson,
                        TaskData::class.java
                    ) as ReportData
                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(
                        dataJson,
                        SubscriptionData::class.java
                    ) as ReportData
                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(
                        dataJson,
                        AttachmentMessageData::class.java
                    ) as ReportData
                    ServerMessageType.TRACK -> serverMessageGson.fromJson(
                        dataJson,
                        LocationTrackData::class.java
                    ) as ReportData
                    ServerMessageType.EVENT -> serverMessageGson.fromJson(
                        dataJson,
                        EventUpdate::class.java
                    ) as ReportData
                    ServerMessageType.SERVER -> serverMessageGson.fromJson(
                        dataJson,
                        ServerData::class.java
                    ) as ReportData
                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(
                        dataJson,
                        AuthorizationData::class.java
                    ) as ReportData
                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(
                        dataJson,
                        PresenceData::class.java
                    ) as ReportData
                    ServerMessageType.UNKNOWN -> dataJson as ReportData
                }
            }.getOrThrow().toReport(missionInfo, reportForm)
        } else {
            // simpleName of the reified T puts the requested class in the message, e.g. "Report
            // requires a reportForm".
            throw IllegalArgumentException("${T::class.java.simpleName} requires a reportForm")
        }
    }
    else -> throw IllegalArgumentException("${T::class.java.simpleName} is not a supported feature type")
} as T
