package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.getServerMessageType
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.data.SurveyForm
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.LocationTrackAttribute
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.AttachmentMessageData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.esri.responder.eleven.common.util.round
import com.esri.responder.eleven.common.util.syncAttachmentsByIds
import com.esri.responder.eleven.common.util.toCalendar
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.time.Instant

// Serializes the payloads of outgoing server messages
private val serverMessageGson: Gson = Gson()

//region Portal Item
fun PortalItem.toMaterial(missionId: String): Material {
    // Any status other than LOADED throws, so callers must load the item first.
    if (this.loadStatus != LoadStatus.LOADED) {
        throw Exception("Extension only for LOADED items, please make sure the item is loaded")
    }

    // The extension is the text after the last dot, or empty when there is none; "plan.pdf" gives
    // "pdf".
    val extension = this.name.substringAfterLast('.', "")
    return Material(
        id = itemId,
        missionId = missionId,
        title = title,
        content = description,
        createdDate = created.toInstant(),
        modifiedDate = modified.toInstant(),
        type = FileType.getTypeFromTypeString(this.typeName, extension),
        size = size
    )
}
//endregion

//region Event Update
fun EventUpdate.EventItem.toMaterial(missionId: String): Material {
    // A null description is stored as an empty string.
    val extension = this.titleWithExtension.substringAfterLast('.', "")
    return Material(
        id = this.id,
        missionId = missionId,
        title = this.title,
        content = this.description ?: "",
        createdDate = toInstant(this.createdDate),
        modifiedDate = toInstant(this.modifiedDate),
        type = FileType.getTypeFromTypeString(this.rawType, extension),
        size = this.fileSizeBytes,
    )
}
//endregion

//region Material
fun Material.toSurveyForm(material: Material, portalUrl: String): SurveyForm {
    val callback = "https://mission-responder.arcgis.app"
    val url =
        "https://survey123.arcgis.app/?itemID=$id&portalUrl=${portalUrl}&callback=$callback"
    return SurveyForm(
        title = title,
        createdDate = createdDate,
        modifiedDate = modifiedDate,
        url = url
    )
}
//endregion

//region Helper
fun String.contentTypeToFileType(): FileType {
    // For a MIME type such as "image/png" the subtype "png" is used as the extension; a string
    // without '/' gives "".
    val extension = this.substringAfterLast('/', "")
    return FileType.getTypeFromFileExtension(extension)
}
//endregion

//region Attachments
fun com.esri.arcgisruntime.data.Attachment.toAttachment(
    missionId: String,
    source: Attachment.Source
): Attachment {
    // The runtime id is combined with the source; toServerMessage recovers the bare id with
    // getUnSourcedId.
    val id = Attachment.SourceIds.getSourcedId(this.id.toString(), source)
    val name = this.name
    val type = contentType.contentTypeToFileType()
    val size = this.size
    return Attachment(id, missionId, name, type, size, source)
}

suspend fun AttachmentMessageData.getAttachments(
    missionId: String,
    source: Attachment.Source
): List<Attachment> {
    // Duplicate object ids collapse in the set before syncing, and a null result becomes an empty
    // list.
    val objectIds = properties.attachmentResults.map { it.objectId }.map { it.toString() }.toSet()
    return syncAttachmentsByIds(objectIds, missionId, source, true) ?: emptyList()
}

fun AttachmentMessageData.getSource(
    missionInfo: MissionInfo,
    db: ResponderDatabaseMediator
): Attachment.Source? {
    // Only CHAT, REPORT and TASK layers yield a source; any other type returns null.
    return when (missionInfo.getServerMessageType(layerUrl)) {
        ServerMessageType.CHAT -> {
            val messageId = properties.featureObjectId.objectIdToLayerObjectId(layerUrl)
            Attachment.Source.Message(messageId)
        }
        ServerMessageType.REPORT -> {
            // A report source needs both a layer entry for this URL and a stored report form for
            // its item id; if either is missing, the result is null.
            val itemId = missionInfo.getLayerInfoByUrl(MissionInfo.ChannelType.REPORT, layerUrl)
                ?.itemId ?: return null
            val reportForm = db.reportFormDao.getById(itemId) ?: return null
            Attachment.Source.Report(
                messageId = properties.featureObjectId.objectIdToLayerObjectId(layerUrl),
                formId = reportForm.id
            )
        }
        ServerMessageType.TASK -> {
            val layerObjectId = properties.featureObjectId.objectIdToLayerObjectId(layerUrl)
            Attachment.Source.Task(layerObjectId)
        }
        else -> null
    }
}

fun Collection<Attachment>.toServerMessage(
    senderUserName: String,
    missionId: String,
    featureObjectId: Long,
    layerUrl: String,
    operation: Operation = Operation.ADD
): ServerMessage {
    val gson = serverMessageGson
    val attachmentResults = map {
        val source = it.source
        // toLong throws if the bare id is not numeric.
        val objectId = Attachment.SourceIds.getUnSourcedId(it).toLong()
        AttachmentMessageData.AttachmentResult(objectId = objectId)
    }
    val jsonBody: String = gson.toJson(AttachmentMessageData(
        layerUrl = layerUrl,
        body = operation.key,
        properties = AttachmentMessageData.Properties(
            featureObjectId = featureObjectId,
            attachmentResults = attachmentResults
        )
    ))
    // The payload is serialized with Gson and parsed back into a JsonObject, the form
    // createServerMessage is given.
    val jsonObject = JsonParser.parseString(jsonBody).asJsonObject
    return createServerMessage(
        missionId,
        senderUserName,
        ServerMessageType.ATTACHMENT,
        jsonObject
    )
}
//endregion

//region Location Tracks
fun Feature.toLocationTrack(missionInfo: MissionInfo): LocationTrack {
    val point = this.geometry.extent.center
    // If the center cannot be converted, the track is placed at (0.0, 0.0) instead of failing.
    val (latitude, longitude) = point.toLatLong() ?: Pair(0.0, 0.0)

    // The raw object id is tied to the tracks layer URL; toFeatureProperties strips the layer part
    // again.
    val id = attributes.getExpectedValue<Number>(LocationTrackAttribute.ID)
        .toLong().objectIdToLayerObjectId(missionInfo.getLayerInfo(MissionInfo.LayerType.TRACKS).serviceUrl)
    // SESSION_ID becomes missionId and DEVICE_ID becomes memberUsername; toFeatureProperties
    // writes them back under the same keys.
    val sessionId = attributes.getExpectedValue<String>(LocationTrackAttribute.SESSION_ID)
    val deviceId = attributes.getExpectedValue<String>(LocationTrackAttribute.DEVICE_ID)

    val type = MemberType.fromAppId(attributes.getExpectedValue(LocationTrackAttribute.APP_ID))
    val locationTimestamp = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(LocationTrackAttribute.LOCATION_TIMESTAMP).toLong())
    // Every track read from a feature gets this same fixed stale time, not one derived from its
    // timestamp.
    val staleTime = Instant.ofEpochMilli(2384424000000L)

    // Location takes longitude first, the reverse of the pair order from toLatLong.
    val location = Location(
        longitude, latitude
    )

    val speed = attributes.getOptionalValue<Double>(LocationTrackAttribute.SPEED)
    val course = attributes.getOptionalValue<Double>(LocationTrackAttribute.COURSE)
    val horizontalAccuracy = attributes.getOptionalValue<Double>(LocationTrackAttribute.HORIZONTAL_ACCURACY)
    val verticalAccuracy = attributes.getOptionalValue<Double>(LocationTrackAttribute.VERTICAL_ACCURACY)
    val batteryPercentage = attributes.getOptionalValue<Double>(LocationTrackAttribute.BATTERY_PERCENTAGE)


    // A missing battery value is stored as -1; a value such as 87.6 is truncated to 87.
    return LocationTrack(
        id = id,
        missionId = sessionId,
        memberUsername = deviceId,
        memberType = type,
        timestamp = locationTimestamp,
        staleTime = staleTime,
        location = location,
        speed = speed,
        course = course,
        horizontalAccuracy = horizontalAccuracy,
        verticalAccuracy = verticalAccuracy,
        batteryPercentage = batteryPercentage?.toInt() ?: -1,
        arcGISFriendly = true
    )
}

fun LocationTrack.toFeatureProperties(): FeatureProperties {
    val point = this.location.toPoint()

    // Every LocationTrackAttribute gets a value here. Entries mapped to null are dropped by the
    // filter below, so ID, FLOOR, SIGNAL_STRENGTH, the created/edited fields and any optional
    // reading that is null are never written.
    val attributes = LocationTrackAttribute.values().map {
        val value: Any? = when (it) {
            LocationTrackAttribute.ID -> null
            LocationTrackAttribute.ACTIVITY -> 0
            // Altitude falls back to 0.0 instead of being dropped, unlike the other optional
            // readings, which are left out when null.
            LocationTrackAttribute.ALTITUDE -> this.location.altitude?.round(2) ?: 0.0
            LocationTrackAttribute.APP_ID -> this.memberType.appId
            // A track read without a battery value holds -1 (see toLocationTrack), so -1.0 is
            // written back rather than left out.
            LocationTrackAttribute.BATTERY_PERCENTAGE -> this.batteryPercentage.toDouble()
            LocationTrackAttribute.BATTERY_STATE -> 0
            LocationTrackAttribute.COURSE -> this.course?.round(2)
            LocationTrackAttribute.DEVICE_ID -> this.memberUsername
            LocationTrackAttribute.FLOOR -> null
            LocationTrackAttribute.HORIZONTAL_ACCURACY -> this.horizontalAccuracy?.round(2)
            LocationTrackAttribute.LOCATION_SOURCE -> this.location.source
            LocationTrackAttribute.LOCATION_TIMESTAMP -> this.timestamp.toCalendar()
            LocationTrackAttribute.SESSION_ID -> this.missionId
            LocationTrackAttribute.SIGNAL_STRENGTH -> null
            LocationTrackAttribute.SPEED -> this.speed?.round(2)
            LocationTrackAttribute.VERTICAL_ACCURACY -> this.verticalAccuracy?.round(2)
            LocationTrackAttribute.CREATED_USER -> null
            LocationTrackAttribute.CREATED_DATE -> null
            LocationTrackAttribute.LAST_EDITED_USER -> null
            LocationTrackAttribute.LAST_EDITED_DATE -> null
        }
        Pair(it, value)
    }.filter { it.second != null }.associate { it.first.key to it.second!! }

    return FeatureProperties(
        featureLayerUrl = this.id,
        oid = LocationTrackAttribute.ID,
        objectIdValue = this.id.fromLayerObjectIdToObjectId().toString(),
        attributes = attributes,
        geometry = point,
        errors = setOf()
    )
}
//endregion
