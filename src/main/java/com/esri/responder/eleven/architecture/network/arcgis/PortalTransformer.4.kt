package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.ColorRGBA
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.database.impl.room.Converters
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.ChatMessageAttribute
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.PointGeometry
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ChatMessageData
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonColor
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonGeomessageType
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.time.Instant
import java.util.UUID
import org.json.JSONObject

// Converts chat messages between the ArcGIS feature layer form and the mission server form.
private val serverMessageGson: Gson = GsonBuilder().create()

fun ChatMessageData.toMessage(
  missionInfo: MissionInfo
): Message {
  val chatMessagePoint: PointGeometry? = feature.geometry
  val messageLocation: Location? = chatMessagePoint?.toLocation()

  val attributes = feature.attributes

  val messageType: Message.MessageType =
    attributes.getExpectedValue<Number>(ChatMessageAttribute.MSG_TYPE)
      .toInt()
      .let { Message.MessageType.fromCode(it) }

  val geomessageSketchJson: String? =
    when(messageType) {
      Message.MessageType.CHAT -> null
      Message.MessageType.GEOMESSAGE -> attributes.getExpectedValue<String>(ChatMessageAttribute.MSG_SKETCH)
    }

  // The numeric object id is combined with the chats layer service URL to form the stored id.
  val objectId: String =
    attributes.getExpectedValue<Number>(ChatMessageAttribute.ID)
    .toLong()
    .objectIdToLayerObjectId(missionInfo.getLayerInfo(MissionInfo.LayerType.CHATS).serviceUrl)

  val missionId: String = attributes.getExpectedValue(ChatMessageAttribute.MISSION_ID)
  val messageId: String = attributes.getExpectedValue(ChatMessageAttribute.MSG_ID)

  val senderMemberType: MemberType =
    attributes.getExpectedValue<String>(ChatMessageAttribute.APP_ID)
      .let { appId ->
        MemberType.fromAppId(appId)
    }
  val senderUserName: String = attributes.getExpectedValue(ChatMessageAttribute.MSG_SENDER)

  // A blank string would give a set holding one empty name rather than an empty set.
  val messageUserNames: Set<String> =
    attributes.getOptionalValue<String?>(ChatMessageAttribute.MSG_MEMBERS)
      ?.split(",")
      ?.toSet()
      ?: emptySet()

  val messageTeamInfos: Set<TeamInfo> =
    attributes.getOptionalValue<String?>(ChatMessageAttribute.MSG_TEAMS)
      ?.let {
        Converters().stringValueToSetOfTeamInfo(it)
      }
      ?: emptySet()

  val timeStamp: Instant =
    attributes.getExpectedValue<Number>(ChatMessageAttribute.MSG_TIMESTAMP)
      .toLong()
      .let {
        Instant.ofEpochMilli(it)
      }

  val chatText: String? = attributes.getOptionalValue(ChatMessageAttribute.MSG_CONTENT)
  val chatConversationKey: String = attributes.getExpectedValue(ChatMessageAttribute.MSG_THREAD_ID)

  val geomessageTitle: String? =
    when(messageType) {
      Message.MessageType.CHAT -> null
      Message.MessageType.GEOMESSAGE -> attributes.getOptionalValue(ChatMessageAttribute.MSG_TITLE)
    }

  val dataSourceId: String? =
    when(messageType) {
      Message.MessageType.CHAT -> null
      // This is never null for GEOMESSAGE, because the branch at the top always assigns the sketch
      // for that type.
      Message.MessageType.GEOMESSAGE -> geomessageSketchJson!!
    }

  val geomessageType: Message.GeomessageType? =
    when(messageType) {
      Message.MessageType.CHAT -> null
      Message.MessageType.GEOMESSAGE -> geomessageSketchJson!!.geomessageSketchJsonGeomessageType()
    }

  val sketchColor: ColorRGBA? =
    when(messageType) {
      Message.MessageType.CHAT -> null
      Message.MessageType.GEOMESSAGE -> geomessageSketchJson!!.geomessageSketchJsonColor()
    }

  val staleTime: Instant =
    attributes.getExpectedValue<Number>(ChatMessageAttribute.MSG_STALE)
      .toLong()
      .let {
        Instant.ofEpochMilli(it)
      }

  val creatorUsername : String = attributes.getExpectedValue(ChatMessageAttribute.CREATED_USER)

  val createdDate: Instant =
    attributes.getExpectedValue<Number>(ChatMessageAttribute.CREATED_DATE)
      .toLong()
      .let {
        Instant.ofEpochMilli(it)
      }

  val lastEditedUser: String = attributes.getExpectedValue(ChatMessageAttribute.LAST_EDITED_USER)

  val lastEditedDate: Instant =
    attributes.getExpectedValue<Number>(ChatMessageAttribute.LAST_EDITED_DATE)
      .toLong()
      .let {
        toInstant(it)
      }

  // Inbound messages never carry attachments here.
  val attached: Set<String> = setOf()

  return Message(
    id = objectId,
    missionId = missionId,
    messageId = messageId,
    senderMemberType = senderMemberType,
    messageType = messageType,
    senderUserName = senderUserName,
    messageUserNames = messageUserNames,
    messageTeamInfo = messageTeamInfos,
    timeStamp = timeStamp,
    chatText = chatText,
    chatConversationKey = chatConversationKey,
    geomessageId = null,
    geomessageTitle = geomessageTitle,
    geomessageSketchJson = dataSourceId,
    geomessageType = geomessageType,
    geomessageColor = sketchColor,
    staleTime = staleTime,
    creatorUsername = creatorUsername,
    createdDate = createdDate,
    lastEditedUser = lastEditedUser,
    lastEditedDate = lastEditedDate,
    location = messageLocation,
    attached = attached,
    shouldNotify = true
  )
}

fun Message.toServerMessage(
  layerUrl: String,
  operation: Operation = Operation.ADD
): ServerMessage {
  val serverMessageAttributesJson = JSONObject()

  ChatMessageAttribute
    .values()
    .forEach { attribute ->
      val value: Any? =
        when (attribute) {
          // The object id is sent only for UPDATE and DELETE, and is left out for ADD and any
          // other operation.
          ChatMessageAttribute.ID -> {
            when (operation) {
              Operation.UPDATE ,
              Operation.DELETE -> id
              else -> null
            }
          }
          ChatMessageAttribute.MISSION_ID -> missionId
          // The device id carries the sender user name.
          ChatMessageAttribute.DEVICE_ID -> senderUserName
          ChatMessageAttribute.MSG_ID -> messageId
          ChatMessageAttribute.MSG_TYPE -> Message.MessageType.toCode(messageType)
          ChatMessageAttribute.MSG_TIMESTAMP -> timeStamp.toEpochMilli()
          ChatMessageAttribute.MSG_STALE -> staleTime.toEpochMilli()
          ChatMessageAttribute.MSG_TITLE -> {
            when (messageType) {
              // JSONObject.NULL keeps the key with a JSON null in this object, while a plain null
              // leaves the key out through the check at the end of the loop.
              Message.MessageType.CHAT -> JSONObject.NULL
              Message.MessageType.GEOMESSAGE -> geomessageTitle
            }
          }
          ChatMessageAttribute.MSG_SENDER -> senderUserName
          // Recipients are the listed members plus every team member, minus the sender, sorted for
          // a stable order. For example, members {bob, amy}, team {carl, amy} and sender amy give
          // "bob,carl".
          ChatMessageAttribute.MSG_RECEIVERS -> {
            val messageRecipients: MutableSet<String> =
              messageUserNames
                .toMutableSet()
                .apply {
                  addAll(messageTeamInfo.map { it.members }.flatten())
                  remove(senderUserName)
                }

            if (messageRecipients.isNotEmpty())
              messageRecipients
                .sorted()
                .joinToString(",")
            else
              JSONObject.NULL
          }
          ChatMessageAttribute.MSG_MEMBERS -> {
            if (messageUserNames.isNotEmpty())
              messageUserNames.joinToString(",")
            else
              JSONObject.NULL
          }
          ChatMessageAttribute.MSG_TEAMS ->
            if (messageTeamInfo.isNotEmpty())
              Converters().setOfTeamInfoToString(messageTeamInfo)
            else
              JSONObject.NULL
          ChatMessageAttribute.MSG_CONTENT ->chatText
          ChatMessageAttribute.MSG_SKETCH -> {
            when(messageType) {
              Message.MessageType.CHAT -> JSONObject.NULL
              Message.MessageType.GEOMESSAGE ->  geomessageSketchJson
            }
          }
          ChatMessageAttribute.APP_ID -> senderMemberType.appId
          ChatMessageAttribute.ALTITUDE -> JSONObject.NULL
          ChatMessageAttribute.MSG_THREAD_ID -> chatConversationKey
          ChatMessageAttribute.MSG_ATTACHMENTS -> JSONObject.NULL
          // This is an empty string rather than null, so the key is always present.
          ChatMessageAttribute.DATA_SOURCE -> ""
          ChatMessageAttribute.LOCATION_SOURCE -> {
            when(messageType) {
              Message.MessageType.CHAT -> JSONObject.NULL
              // The location source is sent only for geomessages, and as a JSON null when there is
              // no location or no source.
              Message.MessageType.GEOMESSAGE -> location?.source ?: JSONObject.NULL
            }
          }
          // The start time mirrors the message timestamp.
          ChatMessageAttribute.MESSAGE_START -> timeStamp.toEpochMilli()
          ChatMessageAttribute.CREATED_USER -> creatorUsername
          ChatMessageAttribute.CREATED_DATE -> createdDate.toEpochMilli()
          // Edit fields are never written outbound.
          ChatMessageAttribute.LAST_EDITED_DATE ,
          ChatMessageAttribute.LAST_EDITED_USER -> null
        }

        if (value != null)
          serverMessageAttributesJson.put(attribute.key, value)
    }

  // Gson parses into a LinkedTreeMap with untyped values, so numbers come back as Double. Epoch
  // milliseconds stay exact because they sit far below 2^53, e.g. 1700000000000 becomes 1.7E12.
  val messageAttributesMap: LinkedTreeMap<String, Any?> =
    serverMessageGson.fromJson(
      serverMessageAttributesJson.toString(),
      object : TypeToken<LinkedTreeMap<String, Any?>>() {}.type
    )

  val messageDataFeature =
    ChatMessageData.FeatureData(
      attributes = messageAttributesMap,
      geometry = location?.toPointGeometry()
    )

  val messageData =
    ChatMessageData(
      layerUrl = layerUrl,
      operation = operation.key,
      feature = messageDataFeature
    )

  val messageDataJsonString: String =
    serverMessageGson.toJson(messageData)

  val messageDataJson: JsonObject =
    JsonParser.parseString(messageDataJsonString).asJsonObject

  // A new mid is generated on every call, so converting the same message twice yields two distinct
  // envelopes.
  val mid: String = UUID.randomUUID().toString()
  val groups: String = missionId
  // The envelope time is the send time, which is separate from the message timestamp.
  val time: Long = Instant.now().toEpochMilli()
  val dataType: String = ServerMessageType.CHAT.key
  val source: String = senderUserName
  // This is the same set as MSG_RECEIVERS, and it must stay in step with it.
  val recipients: MutableSet<String> =
    messageUserNames
      .toMutableSet()
      .apply {
        addAll(messageTeamInfo.map { it.members }.flatten())
        remove(senderUserName)
      }
  // "*" is used when the sender is the only participant or none are listed.
  val destination: String =
    if (recipients.isNotEmpty())
      recipients
        .sorted()
        .joinToString(",")
    else
      "*"
  val data: JsonObject = messageDataJson

  return ServerMessage(
    mid = mid,
    groups = groups,
    time = time,
    dataType = dataType,
    source = source,
    destination = destination,
    data = data
  )
}
