/*
 * Converts a mission-server message into one of four local mission entities, chosen by the type
 * argument the caller gives. The function is inline with a reified T, so T::class can be read at
 * runtime to pick a branch: location track, message, task or report. Any other T throws
 * IllegalArgumentException. Each branch first picks a parse class from the message's type and
 * parses dataJson with it. It then casts the result to the data class that branch converts from
 * and passes it, with missionInfo, to a converter. Only the report branch also needs reportForm.
 * Any exception from parsing or casting reaches the caller unchanged.
 */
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
import com.google.gson.Gson

/**
 * Converts this server message into the feature type requested by [T].
 * A [Report] also requires a [reportForm].
 */
inline fun <reified T> ServerMessage.toFeature(
    missionInfo: MissionInfo,
    reportForm: ReportForm?
): T =
    when (T::class) {
        // Matching on T::class compares the exact class, so a subtype of LocationTrack passed as T
        // would not match here and would fall through to the unsupported-type error.
        LocationTrack::class -> {
            // runCatching wraps both the parse and the cast, and getOrThrow then rethrows whatever
            // failed. A malformed payload or a failed cast therefore surfaces as its original
            // exception, not as a null result.
            val data = runCatching {
                when (type) {
                    // The parse class comes from the message type, not from T. The parsed object
                    // must still pass the cast to LocationTrackData before it can be converted.
                    ServerMessageType.CHAT -> serverMessageGson.fromJson(dataJson, ChatMessageData::class.java) as LocationTrackData
                    ServerMessageType.REPORT -> serverMessageGson.fromJson(dataJson, ReportData::class.java) as LocationTrackData
                    ServerMessageType.TASK -> serverMessageGson.fromJson(dataJson, TaskData::class.java) as LocationTrackData
                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(dataJson, SubscriptionData::class.java) as LocationTrackData
                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(dataJson, AttachmentMessageData::class.java) as LocationTrackData
                    // For a TRACK message, dataJson is parsed as LocationTrackData, so the cast
                    // matches the parsed class.
                    ServerMessageType.TRACK -> serverMessageGson.fromJson(dataJson, LocationTrackData::class.java) as LocationTrackData
                    ServerMessageType.EVENT -> serverMessageGson.fromJson(dataJson, EventUpdate::class.java) as LocationTrackData
                    ServerMessageType.SERVER -> serverMessageGson.fromJson(dataJson, ServerData::class.java) as LocationTrackData
                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(dataJson, AuthorizationData::class.java) as LocationTrackData
                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(dataJson, PresenceData::class.java) as LocationTrackData
                    // For UNKNOWN no parsing happens: dataJson itself is cast, so it must already
                    // be a LocationTrackData instance or a ClassCastException is rethrown.
                    ServerMessageType.UNKNOWN -> dataJson as LocationTrackData
                }
            }.getOrThrow()
            // toLocationTrack builds the entity from the parsed data and missionInfo. The cast to
            // T is unchecked because of erasure, but this branch is reached only when T is
            // LocationTrack.
            data.toLocationTrack(missionInfo) as T
        }

        // The message branch follows the same parse, cast, then convert sequence, with
        // ChatMessageData as the required data class.
        Message::class -> {
            val data = runCatching {
                when (type) {
                    // For a CHAT message the parsed class and the cast target agree, so the data
                    // reaches toMessage.
                    ServerMessageType.CHAT -> serverMessageGson.fromJson(dataJson, ChatMessageData::class.java) as ChatMessageData
                    ServerMessageType.REPORT -> serverMessageGson.fromJson(dataJson, ReportData::class.java) as ChatMessageData
                    ServerMessageType.TASK -> serverMessageGson.fromJson(dataJson, TaskData::class.java) as ChatMessageData
                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(dataJson, SubscriptionData::class.java) as ChatMessageData
                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(dataJson, AttachmentMessageData::class.java) as ChatMessageData
                    ServerMessageType.TRACK -> serverMessageGson.fromJson(dataJson, LocationTrackData::class.java) as ChatMessageData
                    ServerMessageType.EVENT -> serverMessageGson.fromJson(dataJson, EventUpdate::class.java) as ChatMessageData
                    ServerMessageType.SERVER -> serverMessageGson.fromJson(dataJson, ServerData::class.java) as ChatMessageData
                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(dataJson, AuthorizationData::class.java) as ChatMessageData
                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(dataJson, PresenceData::class.java) as ChatMessageData
                    // For UNKNOWN, as in every branch, the raw dataJson is cast directly without
                    // parsing.
                    ServerMessageType.UNKNOWN -> dataJson as ChatMessageData
                }
            }.getOrThrow()
            // Example: toFeature<Message>(info, null) on a CHAT message parses ChatMessageData,
            // ignores the null reportForm and returns toMessage(info).
            data.toMessage(missionInfo) as T
        }

        // The task branch requires the payload to end up as TaskData. reportForm is not read here,
        // so null is accepted.
        Task::class -> {
            val data = runCatching {
                when (type) {
                    ServerMessageType.CHAT -> serverMessageGson.fromJson(dataJson, ChatMessageData::class.java) as TaskData
                    ServerMessageType.REPORT -> serverMessageGson.fromJson(dataJson, ReportData::class.java) as TaskData
                    // Example: toFeature<Task>(info, null) on a TASK message parses TaskData, the
                    // cast succeeds, and toTask(info) is returned as T.
                    ServerMessageType.TASK -> serverMessageGson.fromJson(dataJson, TaskData::class.java) as TaskData
                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(dataJson, SubscriptionData::class.java) as TaskData
                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(dataJson, AttachmentMessageData::class.java) as TaskData
                    ServerMessageType.TRACK -> serverMessageGson.fromJson(dataJson, LocationTrackData::class.java) as TaskData
                    ServerMessageType.EVENT -> serverMessageGson.fromJson(dataJson, EventUpdate::class.java) as TaskData
                    ServerMessageType.SERVER -> serverMessageGson.fromJson(dataJson, ServerData::class.java) as TaskData
                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(dataJson, AuthorizationData::class.java) as TaskData
                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(dataJson, PresenceData::class.java) as TaskData
                    ServerMessageType.UNKNOWN -> dataJson as TaskData
                }
            }.getOrThrow()
            // toTask receives only the parsed data and missionInfo, so any other task context must
            // already be inside the payload.
            data.toTask(missionInfo) as T
        }

        // The report branch is the only one that reads reportForm, because toReport needs it
        // alongside missionInfo.
        Report::class -> {
            // If reportForm is null, the let block is skipped and the elvis throws
            // IllegalArgumentException before dataJson is parsed. A bad payload is therefore never
            // reported when the form is missing.
            reportForm?.let {
                // Inside let, it is the non-null reportForm. Parse failures are still rethrown
                // through getOrThrow, not turned into the missing-form error.
                val data = runCatching {
                    when (type) {
                        ServerMessageType.CHAT -> serverMessageGson.fromJson(dataJson, ChatMessageData::class.java) as ReportData
                        // For a REPORT message the parsed class is ReportData, so the cast
                        // succeeds.
                        ServerMessageType.REPORT -> serverMessageGson.fromJson(dataJson, ReportData::class.java) as ReportData
                        ServerMessageType.TASK -> serverMessageGson.fromJson(dataJson, TaskData::class.java) as ReportData
                        ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(dataJson, SubscriptionData::class.java) as ReportData
                        ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(dataJson, AttachmentMessageData::class.java) as ReportData
                        ServerMessageType.TRACK -> serverMessageGson.fromJson(dataJson, LocationTrackData::class.java) as ReportData
                        ServerMessageType.EVENT -> serverMessageGson.fromJson(dataJson, EventUpdate::class.java) as ReportData
                        ServerMessageType.SERVER -> serverMessageGson.fromJson(dataJson, ServerData::class.java) as ReportData
                        ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(dataJson, AuthorizationData::class.java) as ReportData
                        ServerMessageType.PRESENCE -> serverMessageGson.fromJson(dataJson, PresenceData::class.java) as ReportData
                        ServerMessageType.UNKNOWN -> dataJson as ReportData
                    }
                }.getOrThrow()
                // The form is passed through unchanged to toReport. Example:
                // toFeature<Report>(info, form) on a REPORT message returns toReport(info, form).
                data.toReport(missionInfo, it) as T
            } ?: throw IllegalArgumentException("${T::class.java.simpleName} requires a reportForm")
        }

        else -> throw IllegalArgumentException("${T::class.java.simpleName} is not a supported feature type")
    }
