package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.data.Feature
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.impl.room.Converters
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.ChatMessageAttribute
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.LocationTrackAttribute
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.LocationTrackData
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.esri.responder.eleven.common.util.round
import com.esri.responder.eleven.common.util.toLocation
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonColor
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonGeomessageType
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.time.Instant
import java.util.UUID
import org.json.JSONObject

private val serverMessageGson = Gson()

fun LocationTrackData.toLocationTrack(
    missionInfo: MissionInfo
): LocationTrack {
    val geometryLocation = feature.geometry.toLocation()
    val attributes = feature.attributes

    // A track without an object ID gets a locally created layer object ID instead of one tied to
    // the tracks layer URL.
    val layerObjectIdOrNull = attributes.getOptionalValue<Long?>(LocationTrackAttribute.ID)
    return LocationTrack(
        id = layerObjectIdOrNull?.objectIdToLayerObjectId(
            missionInfo.getLayerInfo(MissionInfo.LayerType.TRACKS).serviceUrl
        ) ?: createLocalLayerObjectId(null),
        missionId = attributes.getExpectedValue(LocationTrackAttribute.SESSION_ID),
        memberUsername = attributes.getExpectedValue(LocationTrackAttribute.DEVICE_ID),
        memberType = MemberType.fromAppId(attributes.getExpectedValue(LocationTrackAttribute.APP_ID)),
        timestamp = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(LocationTrackAttribute.LOCATION_TIMESTAMP).toLong()),
        staleTime = Instant.ofEpochMilli(2384424000000L),
        location = geometryLocation,
        speed = attributes.getOptionalValue(LocationTrackAttribute.SPEED),
        course = attributes.getOptionalValue(LocationTrackAttribute.COURSE),
        horizontalAccuracy = attributes.getOptionalValue(LocationTrackAttribute.HORIZONTAL_ACCURACY),
        verticalAccuracy = attributes.getOptionalValue(LocationTrackAttribute.VERTICAL_ACCURACY),
        batteryPercentage = attributes.getExpectedValue<Number>(LocationTrackAttribute.BATTERY_PERCENTAGE).toInt(),
        isAttributeConversionNeeded = true
    )
}

fun LocationTrack.toServerMessage(
    layerUrl: String,
    operation: Operation = Operation.ADD
): ServerMessage {
    val attributesJsonObject = JSONObject().apply {
        // The when below is exhaustive over the enum, so a new LocationTrackAttribute must be
        // given a branch here.
        LocationTrackAttribute.values().forEach { attribute ->
            val value = when (attribute) {
                LocationTrackAttribute.ID,
                LocationTrackAttribute.FLOOR,
                LocationTrackAttribute.SIGNAL_STRENGTH,

                LocationTrackAttribute.CREATED_USER,
                LocationTrackAttribute.CREATED_DATE,
                LocationTrackAttribute.LAST_EDITED_USER,
                LocationTrackAttribute.LAST_EDITED_DATE -> null
                LocationTrackAttribute.SESSION_ID -> missionId
                LocationTrackAttribute.DEVICE_ID -> memberUsername
                LocationTrackAttribute.APP_ID -> memberType.appId
                LocationTrackAttribute.LOCATION_TIMESTAMP -> timestamp.toEpochMilli()
                // Missing altitude is sent as 0.0, while missing speed, course and accuracies are
                // omitted.
                LocationTrackAttribute.ALTITUDE -> location.altitude?.round(decimalPlaces = 2) ?: 0.0
                LocationTrackAttribute.LOCATION_SOURCE -> location.source
                // Optional measurements are rounded to two decimal places before sending.
                LocationTrackAttribute.SPEED -> speed?.round(decimalPlaces = 2)
                LocationTrackAttribute.COURSE -> course?.round(decimalPlaces = 2)
                LocationTrackAttribute.HORIZONTAL_ACCURACY -> horizontalAccuracy?.round(decimalPlaces = 2)
                LocationTrackAttribute.VERTICAL_ACCURACY -> verticalAccuracy?.round(decimalPlaces = 2)
                LocationTrackAttribute.BATTERY_PERCENTAGE -> batteryPercentage
                // These two attributes are always sent as 0.
                LocationTrackAttribute.ACTIVITY,
                LocationTrackAttribute.BATTERY_STATE -> 0
            }

            // JSONObject.put with a null value removes the key, so attributes that map to null are
            // left out of the payload instead of being sent.
            value?.let {
                put(attribute.key, it)
            }
            // Floor and signal strength are always sent as explicit nulls
            put(LocationTrackAttribute.FLOOR.key, JSONObject.NULL)
            put(LocationTrackAttribute.SIGNAL_STRENGTH.key, JSONObject.NULL)
        }
    }

    // Round-trips the JSONObject text through Gson so the attributes become a LinkedTreeMap that
    // LocationTrackData can carry; numbers parsed into Any this way come back as Double.
    val attributesLinkedTreeMap = serverMessageGson.fromJson<LinkedTreeMap<String, Any>>(
        attributesJsonObject.toString(), object: TypeToken<LinkedTreeMap<String, Any>>() {}.type
    )

    val locationTrackData = LocationTrackData(
        layer = layerUrl,
        operation = operation.key,
        feature = LocationTrackData.FeatureData(
            attributesLinkedTreeMap,
            location.toPointGeometry()
        )
    )

    val dataJsonElement: JsonElement = JsonParser.parseString(
        serverMessageGson.toJson(locationTrackData)
    )

    // Each call makes a new message ID, and the timestamp is the send time, not the track's
    // location timestamp.
    return ServerMessage(
        messageId = UUID.randomUUID().toString(),
        missionId = missionId,
        messageType = ServerMessageType.TRACK.key,
        timestamp = Instant.now().toEpochMilli(),
        sender = memberUsername,
        data = dataJsonElement.asJsonObject
    )
}

fun Feature.toMessage(
    missionInfo: MissionInfo,
    attachments: Set<com.esri.arcgisruntime.data.Attachment>
): Message {
    val messageType = Message.MessageType.fromCode(
        attributes.getExpectedValue<Number>(ChatMessageAttribute.MSG_TYPE).toInt()
    )

    // The sketch attribute is required only for geomessages; chats never read it.
    val sketchRaw = when (messageType) {
        Message.MessageType.CHAT -> null
        Message.MessageType.GEOMESSAGE -> attributes.getExpectedValue<String>(ChatMessageAttribute.MSG_SKETCH)
    }

    val layerObjectIdUrl = missionInfo.getLayerInfo(MissionInfo.LayerType.CHATS).serviceUrl
    return Message(
        id = attributes.getExpectedValue<Number>(ChatMessageAttribute.ID).toLong().objectIdToLayerObjectId(layerObjectIdUrl),
        missionId = attributes.getExpectedValue(ChatMessageAttribute.MISSION_ID),
        messageId = attributes.getExpectedValue(ChatMessageAttribute.MSG_ID),
        memberType = MemberType.fromAppId(attributes.getExpectedValue(ChatMessageAttribute.APP_ID)),
        messageType = messageType,

        sender = attributes.getExpectedValue(ChatMessageAttribute.MSG_SENDER),
        recipientUsernames = attributes.getOptionalValue<String?>(ChatMessageAttribute.MSG_MEMBERS)?.split(",")?.toSet() ?: emptySet(),
        recipientTeams = attributes.getOptionalValue<String?>(ChatMessageAttribute.MSG_TEAMS)?.let {
            // Teams use the same string form the Room converters store.
            Converters().stringValueToSetOfTeamInfo(it)
        } ?: emptySet(),
        receivedTime = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(ChatMessageAttribute.MSG_TIMESTAMP).toLong()),

        textMessage = attributes.getOptionalValue<String?>(ChatMessageAttribute.MSG_CONTENT),
        threadId = attributes.getExpectedValue(ChatMessageAttribute.MSG_THREAD_ID),
        geomessageId = null,

        originalGeomessageId = null,

        geomessageSketchRaw = when (messageType) {
            Message.MessageType.CHAT -> null
            // sketchRaw is non-null whenever messageType is GEOMESSAGE, because the when above
            // reads it for that case.
            Message.MessageType.GEOMESSAGE -> sketchRaw!!
        },
        geomessageType = when (messageType) {
            Message.MessageType.CHAT -> null
            Message.MessageType.GEOMESSAGE -> geomessageSketchJsonGeomessageType(sketchRaw!!)
        },
        geomessageColor = when (messageType) {
            Message.MessageType.CHAT -> null
            Message.MessageType.GEOMESSAGE -> geomessageSketchJsonColor(sketchRaw!!)
        },

        expiryTime = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(ChatMessageAttribute.MSG_STALE).toLong()),
        createdUser = attributes.getExpectedValue(ChatMessageAttribute.CREATED_USER),
        createdDate = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(ChatMessageAttribute.CREATED_DATE).toLong()),
        lastEditedUser = attributes.getExpectedValue(ChatMessageAttribute.LAST_EDITED_USER),
        lastEditedDate = toInstant(attributes.getExpectedValue<Number>(ChatMessageAttribute.LAST_EDITED_DATE).toLong()),
        geometryLocation = geometry?.toLocation(attributes.getOptionalValue(ChatMessageAttribute.DATA_SOURCE)) ?:
                Location(0.0, 0.0),
        attachments = attachments.map { it.id.toString() }.toSet()
    )
}
