package com.esri.responder.eleven.architecture.network.arcgis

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
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Instant
import java.util.UUID

// Deserializes the message payload into the data class that matches the message type.
inline fun<reified T> ServerMessage.getData(): T {
    // The reified T makes the cast checked, so a T that does not match the message type throws
    // ClassCastException; getOrThrow rethrows that and any parse failure.
    return runCatching {
        when(this.type) {
            ServerMessageType.CHAT -> serverMessageGson.fromJson(dataJson, ChatMessageData::class.java)
            ServerMessageType.REPORT -> serverMessageGson.fromJson(dataJson, ReportData::class.java)
            ServerMessageType.TASK -> serverMessageGson.fromJson(dataJson, TaskData::class.java)
            ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(dataJson, SubscriptionData::class.java)
            ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(dataJson, AttachmentMessageData::class.java)
            ServerMessageType.TRACK -> serverMessageGson.fromJson(dataJson, LocationTrackData::class.java)
            ServerMessageType.EVENT -> serverMessageGson.fromJson(dataJson, EventUpdate::class.java)
            ServerMessageType.SERVER -> serverMessageGson.fromJson(dataJson, ServerData::class.java)
            ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(dataJson, AuthorizationData::class.java)
            ServerMessageType.PRESENCE -> serverMessageGson.fromJson(dataJson, PresenceData::class.java)
            // UNKNOWN hands back the raw payload undeserialized, so T must match dataJson's own
            // type here.
            ServerMessageType.UNKNOWN -> dataJson
        } as T
    }.getOrThrow()
}

fun createServerMessage(
    missionId: String,
    senderUserName: String,
    type: ServerMessageType,
    typeData: JsonObject,
    timeStamp: Instant = Instant.now(),
): ServerMessage {
    // Each call gets a fresh random id, so identical content still produces distinct messages.
    return ServerMessage(
        UUID.randomUUID().toString(),
        missionId,
        type.key,
        timeStamp.toEpochMilli(),
        senderUserName,
        dataJson = typeData
    )
}

fun createSubscriptionMessage(
    missionId: String,
    senderUserName: String,
    subscriptions: Collection<SubscriptionData.Subscription>
): ServerMessage {
    // This only ever builds SUBSCRIBE requests.
    val action = SubscriptionData.Action.SUBSCRIBE.rawSource
    // UNKNOWN entries are dropped so they are never sent. Sorting gives the same payload for the
    // same set whatever the input order, but duplicates are kept and an empty collection yields an
    // empty list.
    val subscriptionSources = subscriptions
        .filterNot { it == SubscriptionData.Subscription.UNKNOWN}
        .map { it.rawSource }
        .sorted()
    // The data is serialized to a string and parsed back because createServerMessage takes a
    // JsonObject.
    return createServerMessage(
        missionId,
        senderUserName,
        ServerMessageType.SUBSCRIPTION,
        JsonParser.parseString(
            serverMessageGson.toJson(
                SubscriptionData(
                    action,
                    subscriptionSources
                )
            )
        ).asJsonObject
    )
}
