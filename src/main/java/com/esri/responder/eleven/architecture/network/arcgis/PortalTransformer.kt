/*
 * Converts between ArcGIS runtime objects (portal items, groups, users, features, attachments),
 * the app's database entities and the JSON payloads exchanged with the mission server. Inbound
 * converters read feature attribute maps through getExpectedValue and getOptionalValue, which
 * coerce each raw value according to the field's declared type. They also tag object ids with
 * their layer through objectIdToLayerObjectId. Outbound converters collect attributes in an
 * org.json object, re-read it through serverMessageGson into a LinkedTreeMap, and wrap that in the
 * typed payload class. That payload is then serialized into a ServerMessage with a fresh UUID. The
 * "[LAYER]<url>[LAYER]<objectId>" id format is shared by both directions, so ids built on one side
 * can be stripped back to plain object ids on the other.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.arcgisruntime.portal.PortalUser
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.common.enums.PresenceStatus
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.PresenceAttribute
import com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem.MissionField
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.PresenceData
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.esri.responder.eleven.common.system.gsonSerialisers.InstantTypeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.time.Instant
import org.json.JSONObject
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.getServerMessageType
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.data.SurveyForm
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.LocationTrackAttribute
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.AttachmentMessageData
import com.esri.responder.eleven.common.util.round
import com.esri.responder.eleven.common.util.syncAttachmentsByIds
import com.esri.responder.eleven.common.util.toCalendar
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.impl.room.Converters
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.ChatMessageAttribute
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.LocationTrackData
import com.esri.responder.eleven.common.util.toLocation
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonColor
import com.esri.responder.eleven.common.util.arcGIS.geomessageSketchJsonGeomessageType
import com.google.gson.JsonElement
import java.util.UUID
import com.esri.responder.eleven.architecture.database.entity.common.data.ColorRGBA
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.PointGeometry
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ChatMessageData
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.LayerInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.TaskAttribute
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.portalEnumToTaskPriority
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.portalEnumToTaskStatus
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.toPortalEnum
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.TaskData
import java.util.Calendar
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question
import com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem.ReportFormAttachmentsField
import com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem.ReportFormField
import com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem.ReportFormQuestionField
import com.esri.responder.eleven.architecture.network.arcgis.entity.portalItem.ReportFormValidationField
import org.json.JSONArray
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Report.Answer.*
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Question.Type.*
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.ReportFeatureField
import android.util.Log
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.MissionUpdate
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ReportData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.AuthorizationData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ServerData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.SubscriptionData
import com.esri.arcgisruntime.data.Field
import com.esri.responder.eleven.architecture.network.arcgis.entity.ArcGISField
import com.esri.responder.eleven.common.util.normalizeUrlAsFileName
import com.esri.responder.eleven.common.util.removeBetween
import java.util.Locale

//<editor-fold desc="// --- PROPERTIES ---">

private const val ATTRIBUTES = "attributes"
private const val GEOMETRY = "geometry"
const val LAYER_URL_KEY = "layerUrl"
const val PROPERTIES_KEY = "properties"
private const val TAG = "ArcGISPortalTransformer"
/**
 * The same marker appears as a literal in fromLayerObjectIdToObjectId, objectIdToLayerObjectId and
 * createLocalLayerObjectId, so changing it here alone would not change the id format those
 * functions produce and parse.
 */
private const val objectIdLayerDelimiter = "[LAYER]"

/**
 * Returned by missionPortalItemGroupId when the item's JSON has no properties object.
 */
private const val parsingErrorString = "ERROR"
private const val parsingErrorBoolean = false
private const val parsingErrorInt = -1
private const val parsingErrorLong = -1L

//</editor-fold>

//<editor-fold desc="//--- JSON ---">

// Attempts to parse the string into a JsonObject; returns an empty JsonObject when parsing fails
val String.jsonToJsonObject: JsonObject get() = try { JsonParser.parseString(this).asJsonObject } catch (e: Exception) { JsonObject() }

//</editor-fold>

//<editor-fold desc="//--- PORTAL ---">

fun PortalItem.toMission(memberUsernames: Set<String> = emptySet(), teamIds: Set<String> = emptySet()) : Mission {
    // Copies the portal item's metadata into a Mission: the snippet becomes the summary, and the
    // created and modified Calendars become Instants. Members and teams are not read from the
    // item, so callers pass them in or get empty sets.
    return Mission(id = itemId , owner = owner, title = title, description = description, summary = snippet, createdDate = created.toInstant(), modifiedDate = modified.toInstant(), missionMembers = memberUsernames, missionTeams = teamIds)
}

fun PortalItem.missionPortalItemGroupId(): String {
    // org.json throws JSONException if unknownJson is not a JSON object. A missing properties
    // block makes optJSONObject return null and the result parsingErrorString. A present block
    // without the group key yields optString's default, not the error value.
    return JSONObject(unknownJson).optJSONObject(MissionField.PROPERTIES.tag)?.optString(MissionField.PROPERTY_MISSION_GROUP.tag) ?: parsingErrorString
}

fun PortalItem.toReportForm(missionId: String, reportFormJson : String) : ReportForm {
    // The portal item itself supplies nothing here. All fields come from reportFormJson, and
    // missionId links the parsed form to its mission. See jsonToReportForm for which missing keys
    // throw.
    return reportFormJson.jsonToReportForm(missionId)
}
fun PreplannedMapArea.toOfflineMapArea(missionId: String, mapPortalItemId: String, size: Long): OfflineMapArea {
    // Identity, title, texts and dates come from the preplanned area's own portal item, while the
    // map id and byte size are supplied by the caller. The stored area id is therefore the area's
    // item id, not the map's.
    return with(portalItem) {
        OfflineMapArea(
            id = itemId,
            missionId = missionId,
            mapId = mapPortalItemId,
            title = title,
            summary = snippet,
            description = description,
            createdDate = created.toInstant(),
            modifiedDate = modified.toInstant(),
            fileSizeBytes = size
        )
    }
}
//</editor-fold>


//<editor-fold desc="//--- MISSION SERVER ---">

fun EventUpdate.EventTeam.toTeam(missionId: String): Team {
    // A title containing " - " keeps only the text before the first separator, e.g. "Alpha -
    // Night" becomes "Alpha"; titles without it pass through unchanged. The member set starts
    // empty here.
    return Team(id = id, missionId = missionId, title = (if (title.contains(" - "))title.lastIndexOf(" - ").run { title.split(" - ").firstOrNull() ?: title } else title), description = description , members = emptySet())
}

fun PortalGroup.toTeam(mission: Mission, memberIds: Set<String>): Team {
    // Title and description are only readable on a loaded group, so an unloaded one throws instead
    // of producing a Team with missing data.
    if (loadStatus != LoadStatus.LOADED) throw Exception("Extension only for LOADED items, please make sure the item is loaded")
    // Removes every occurrence of " - <mission title>", e.g. "Alpha - Op North" in mission "Op
    // North" becomes "Alpha"; other titles are kept as they are.
    val name = title.let { title -> if (title.contains(" - ${mission.title}")) title.replace(" - ${mission.title}", "") else title }
    // A null group description is stored as an empty string.
    return Team(id = this.groupId, missionId = mission.id, title = name, description = this.groupDescription ?: "", members = memberIds)
}


val serverMessageGson: Gson = GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().registerTypeAdapter(Instant::class.java, InstantTypeAdapter()).create()

/**
 * Collapses presence features, possibly several per user, into one MemberPresence per username.
 * The map is keyed by username, so a later feature for the same user merges with or overwrites the
 * earlier entry. The iteration order of the input set decides which feature's state and connection
 * type win.
 */
fun Set<Feature>.toMemberPresence(): Set<MemberPresence> {

    //---- Declaration

    val set = mutableMapOf<String, MemberPresence>()

    //---- Mapping Logic

    //  Iterate over the set of incoming feature
    forEach { feature ->

        //-- Only process feature that has the username attribute
        if (feature.attributes.containsKey(PresenceAttribute.USERNAME.key))  {

            //-- Extracting the iterated features attributes
            val featureUserName = feature.attributes[PresenceAttribute.USERNAME.key] as String

            // These casts throw ClassCastException when STATUS is not an Int or APP_ID is not a
            // String. Features without a USERNAME attribute are skipped before they reach this
            // point.
            val featurePresenceStatus  = PresenceStatus.fromCode(feature.attributes[PresenceAttribute.STATUS.key] as Int)

            val featureMemberState  = featurePresenceStatus.toMemberState()

            // Only DISCONNECTED counts as offline. CONNECTED still counts as online here, even
            // though its member state below is NONE.
            val isFeatureOnline = featurePresenceStatus != PresenceStatus.DISCONNECTED

            val featureMemberType = MemberType.fromAppId(feature.attributes[PresenceAttribute.APP_ID.key] as String)

            val isFeatureResponder = featureMemberType == MemberType.RESPONDER

            val isFeatureManager = featureMemberType == MemberType.MANAGER

            //-- The set does have the features username
            if (set.containsKey(featureUserName)) {

                //-- Fetch the contained MemberPresence model
                val memberPresence = set[featureUserName]!!

                //-- Cache existing member properties
                val isEntryResponder = memberPresence.memberType == MemberPresence.MemberType.RESPONDER

                val isEntryManager = memberPresence.memberType == MemberPresence.MemberType.MANAGER

                val isEntryBoth = memberPresence.memberType == MemberPresence.MemberType.BOTH

                //-- Check if member is both responder & manager based on the status & the type of new feature that is being added
                val isMemberBoth = if (isFeatureOnline && (isEntryBoth || ((isFeatureResponder && isEntryManager) || (isFeatureManager && isEntryResponder)))) true else null

                // Trace: a user first seen online as MANAGER and then online as RESPONDER becomes
                // BOTH, and once BOTH, any later online feature keeps BOTH. An offline feature
                // gives NONE whatever the earlier type, because isMemberBoth is then null and both
                // online checks fail.
                set[featureUserName] = memberPresence.copy(
                    memberType = isMemberBoth?.run { MemberPresence.MemberType.BOTH } ?: if (isFeatureOnline && isFeatureResponder) MemberPresence.MemberType.RESPONDER else if (isFeatureOnline && isFeatureManager) MemberPresence.MemberType.MANAGER else MemberPresence.MemberType.NONE,
                    memberState = featureMemberState,
                    memberConnectionType = when (featureMemberState) {
                        // This path only ever produces SERVER or NONE connection types. P2P and
                        // DISCONNECTED come from the PresenceData conversion instead.
                        MemberPresence.MemberState.AVAILABLE, MemberPresence.MemberState.AWAY ->  MemberPresence.MemberConnectionType.SERVER
                        MemberPresence.MemberState.NONE -> MemberPresence.MemberConnectionType.NONE
                    }
                )
            }

            //-- The set does not have the feature; create a new one
            else {
                // For the first feature of a username, the type comes from that feature alone, and
                // an offline feature gives NONE.
                set[featureUserName] = MemberPresence(
                    memberUserName = featureUserName,
                    memberType = if (isFeatureOnline && isFeatureResponder) MemberPresence.MemberType.RESPONDER else if (isFeatureOnline && isFeatureManager) MemberPresence.MemberType.MANAGER else MemberPresence.MemberType.NONE,
                    memberState = featurePresenceStatus.toMemberState(),
                    memberConnectionType = when (featureMemberState) {
                        MemberPresence.MemberState.AVAILABLE, MemberPresence.MemberState.AWAY ->  MemberPresence.MemberConnectionType.SERVER
                        MemberPresence.MemberState.NONE -> MemberPresence.MemberConnectionType.NONE
                    }
                )
            }
        }
    }

    //---- Return of Results

    return set.values.toSet()
}

/**
 * The location track is always null. The P2P flag only affects
 * AVAILABLE and AWAY.
 */
fun PresenceData.toMemberPresence(isP2PNetwork: Boolean = false): MemberPresence =
    MemberPresence(id = feature.id, memberUserName = feature.memberUserName, memberType = feature.memberType.toMemberPresenceMemberType(), memberState = feature.presenceStatus.toMemberState(), memberConnectionType = feature.presenceStatus.toMemberPresenceConnectionType(isP2PNetwork),  timeStamp = feature.eventTime, locationTrack = null)

/**
 * Unknown app ids become NONE instead of failing, so a bad app id still yields a presence entry.
 */
fun MemberType.toMemberPresenceMemberType(): MemberPresence.MemberType =
    when(this){
        MemberType.RESPONDER -> MemberPresence.MemberType.RESPONDER
        MemberType.MANAGER -> MemberPresence.MemberType.MANAGER
        MemberType.UNKNOWN -> MemberPresence.MemberType.NONE //This error should not be reached
    }

/**
 * CONNECTED and DISCONNECTED both collapse to NONE, so the state alone cannot tell them apart. The
 * feature path keeps that distinction through its separate online flag.
 */
fun PresenceStatus.toMemberState(): MemberPresence.MemberState =
    when(this){
        PresenceStatus.AVAILABLE -> MemberPresence.MemberState.AVAILABLE
        PresenceStatus.AWAY -> MemberPresence.MemberState.AWAY
        PresenceStatus.CONNECTED -> MemberPresence.MemberState.NONE
        PresenceStatus.DISCONNECTED -> MemberPresence.MemberState.NONE
    }

/**
 * AWAY with the flag set gives P2P and without it gives SERVER. CONNECTED is reported as
 * DISCONNECTED, exactly like DISCONNECTED itself.
 */
fun PresenceStatus.toMemberPresenceConnectionType(isP2PNetwork: Boolean = false): MemberPresence.MemberConnectionType =
    when(this){
        PresenceStatus.AVAILABLE -> if (isP2PNetwork) MemberPresence.MemberConnectionType.P2P else MemberPresence.MemberConnectionType.SERVER
        PresenceStatus.AWAY -> if (isP2PNetwork) MemberPresence.MemberConnectionType.P2P else MemberPresence.MemberConnectionType.SERVER
        PresenceStatus.CONNECTED -> MemberPresence.MemberConnectionType.DISCONNECTED
        PresenceStatus.DISCONNECTED -> MemberPresence.MemberConnectionType.DISCONNECTED
    }

/**
 * Creates a presence server message based on the provided status properties
 *  - The presence attributes are sent as the feature data of a presence update for the given layer
 */
fun createPresenceStatusMessage(
    missionId: String,
    senderUserName: String,
    presenceStatus: PresenceStatus,
    layerUrl: String,
    p2pNetworkId: String? = null,
    operation: Operation = Operation.UPDATE,
    timeStamp: Instant = Instant.now()
): ServerMessage {

    // Attributes are gathered in an org.json object first, so that JSONObject.NULL can mark fields
    // that must appear as explicit nulls in the payload.
    val json = JSONObject()

    //-- compose the attribute block
    PresenceAttribute.values().forEach { attribute ->
        json.put(
            attribute.key,
            when(attribute) {
                // The app id is always the responder one here, whatever role the sender has.
                PresenceAttribute.APP_ID -> MemberType.RESPONDER.appId
                PresenceAttribute.USERNAME -> senderUserName
                PresenceAttribute.STATUS -> presenceStatus.integerCode
                // The same Instant is used for this attribute and for the envelope timestamp
                // below, so both carry identical epoch milliseconds.
                PresenceAttribute.TIMESTAMP -> timeStamp.toEpochMilli()
                PresenceAttribute.CONNECTION_ID -> JSONObject.NULL
                PresenceAttribute.P2P_NETWORK_ID -> p2pNetworkId ?: JSONObject.NULL
            }
        )
    }

    //-- build the presence update
    val attributes: LinkedTreeMap<String, Any> = serverMessageGson.fromJson(json.toString(), object: TypeToken<LinkedTreeMap<String, Any>>() {}.type)
    // The JSON text was re-read by Gson into a LinkedTreeMap, so the feature data holds plain
    // maps, strings and numbers that serverMessageGson can write back. Numbers such as the status
    // code and timestamp become Doubles in that step.
    val presence = PresenceData(layerUrl, operation.key, PresenceData.FeatureData(attributes))

    //-- create the type data
    val typeData = JsonParser.parseString(serverMessageGson.toJson(presence)).asJsonObject

    //-- create & return the objects
    return createServerMessage(
        missionId = missionId,
        senderUserName = senderUserName,
        type = ServerMessageType.PRESENCE,
        typeData = typeData,
        timeStamp = timeStamp
    )

}

//</editor-fold>

fun PortalUser.toMember(): Member {
    // fullName and username are only readable once the user is loaded, hence the hard failure for
    // any other load status.
    if (loadStatus != LoadStatus.LOADED) throw Exception("Extension only for LOADED items, please make sure the item is loaded")
    return toMember(fullName = fullName, username = username)
}
/**
 * Also callable without a PortalUser. fullName is stored verbatim next to the split parts.
 */
fun toMember(fullName: String, username: String): Member {

    // Whitespace runs are replaced by a dash marker and then split on it, so "First   Last" gives
    // first name "First" and last name "Last". A one-word name gets "*Error*" as its last name,
    // and words past the second appear only in fullName.
    val nameComponent = fullName.replace("\\s+".toRegex(), "----------").split("----------")

    return Member(
        userName = username,
        firstName = nameComponent.getOrNull(0) ?: "*Error*",
        lastName = nameComponent.getOrNull(1) ?: "*Error*",
        fullName = fullName
    )
}

//region Portal Item
fun PortalItem.toMaterial(missionId: String): Material {
    // Name, type and size are only available on a loaded item, so an unloaded one throws.
    if (this.loadStatus != LoadStatus.LOADED) {
        throw Exception("Extension only for LOADED items, please make sure the item is loaded")
    }

    // The extension is the text after the last dot of the item's file name, e.g. "brief.pdf" gives
    // "pdf"; a name without a dot gives an empty extension. The extension and typeName together
    // choose the FileType.
    val extension = this.name.substringAfterLast('.', "")
    return Material(
        id = itemId,
        missionId = missionId,
        title = title,
        description = description,
        createdDate = created.toInstant(),
        modifiedDate = modified.toInstant(),
        type = FileType.getTypeFromTypeString(this.typeName, extension),
        fileSizeBytes = size
    )
}
//endregion

//region Event Update
fun EventUpdate.EventItem.toMaterial(missionId: String): Material {
    // The extension comes from titleWithExtension, e.g. "brief.pdf" gives "pdf", while the plain
    // title is what gets stored. A null description becomes an empty string.
    val extension = this.titleWithExtension.substringAfterLast('.', "")
    return Material(
        id = this.id,
        missionId = missionId,
        title = this.title,
        description = this.description ?: "",
        createdDate = this.createdDate.toInstant(),
        modifiedDate = this.modifiedDate.toInstant(),
        type = FileType.getTypeFromTypeString(this.rawType, extension),
        fileSizeBytes = this.fileSizeBytes,
    )
}
//endregion

//region Material
fun Material.toSurveyForm(material: Material, portalUrl: String): SurveyForm {
    // Builds a launch URI for the survey from this material's id and the given portal URL. Only
    // the material's title and dates are copied into the SurveyForm.
    val callback = "https://mission-responder.arcgis.app"
    val url =
        "https://survey123.arcgis.app/?itemID=$id&portalUrl=${portalUrl}&callback=$callback"
    return SurveyForm(
        title = title,
        createdDate = createdDate,
        modifiedDate = modifiedDate,
        uri = url
    )
}
//endregion

//region Helper
fun String.contentTypeToFileType(): FileType {
    // Takes the subtype of a MIME type as the extension, e.g. "image/png" gives "png". A value
    // without a slash gives an empty extension.
    val extension = this.substringAfterLast('/', "")
    return FileType.getTypeFromFileExtension(extension)
}
//endregion

//region Attachments
fun com.esri.arcgisruntime.data.Attachment.toAttachment(
    missionId: String,
    source: Attachment.Source
): Attachment {
    // The runtime attachment's numeric id is combined with its source through getSourcedId.
    // Collection<Attachment>.toServerMessage reverses this with getUnSourcedId.
    val id = Attachment.getSourcedId(this.id.toString(), source)
    val name = this.name
    // The FileType is derived from the MIME content type, not from the attachment's file name.
    val type = contentType.contentTypeToFileType()
    val size = this.size
    return Attachment(id, missionId, name, type, size, source)
}

suspend fun AttachmentMessageData.getAttachments(
    missionId: String,
    source: Attachment.Source
): List<Attachment> {
    // Duplicate object ids collapse in the set before syncing. A null result from
    // syncAttachmentsByIds becomes an empty list, so callers never receive null.
    val objectIds = properties.attachmentResults.map { it.objectId }.map { it.toString() }.toSet()
    return objectIds.syncAttachmentsByIds(missionId, source, true) ?: emptyList()
}

fun AttachmentMessageData.getSource(
    missionInfo: MissionInfo,
    db: ResponderDatabaseMediator
): Attachment.Source? {
    // The layer URL decides which channel the attachment belongs to. Chat and task sources need
    // only the layer-tagged feature id, while report sources also need the report form stored in
    // the database.
    return when (missionInfo.getServerMessageType(layerUrl)) {
        ServerMessageType.CHAT -> {
            val messageId = properties.featureObjectId.objectIdToLayerObjectId(layerUrl)
            Attachment.Source.Message(messageId)
        }
        ServerMessageType.REPORT -> {
            // Returns null when no report layer matches the URL, or when the form with that item
            // id is not in the database. Any message type other than chat, report or task also
            // yields null.
            val itemId = missionInfo.getLayerInfoByUrl(MissionInfo.ChannelType.REPORT, layerUrl)
                ?.itemId ?: return null
            val reportForm = db.reportFormDao.getById(itemId) ?: return null
            Attachment.Source.Report(
                reportId = properties.featureObjectId.objectIdToLayerObjectId(layerUrl),
                reportFormId = reportForm.id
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
        // Each attachment id is stripped of its source part and parsed as a Long. A remainder that
        // is not numeric throws NumberFormatException and aborts the whole message.
        val objectId = with(Attachment) { it.getUnSourcedId() }.toLong()
        AttachmentMessageData.AttachmentResult(objectId = objectId)
    }
    // featureObjectId is the plain object id of the feature the attachments belong to. The
    // operation defaults to ADD.
    val jsonBody: String = gson.toJson(AttachmentMessageData(
        layerUrl = layerUrl,
        rawOperation = operation.key,
        properties = AttachmentMessageData.Properties(
            featureObjectId = featureObjectId,
            attachmentResults = attachmentResults
        )
    ))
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
    // Uses the centre of the geometry's extent, so any geometry type yields one point. If
    // projecting to WGS84 fails, toLatLong returns null and the track is placed at 0,0.
    val point = this.geometry.extent.center
    val (latitude, longitude) = point.toLatLong() ?: Pair(0.0, 0.0)

    // The object id is tagged with the tracks layer URL, so it matches ids built by
    // LocationTrackData.toLocationTrack for the same feature.
    val id = attributes.getExpectedValue<Number>(LocationTrackAttribute.ID)
        .toLong().objectIdToLayerObjectId(missionInfo.getLayerInfo(MissionInfo.LayerType.TRACKS).serviceUrl)
    // SESSION_ID carries the mission id and DEVICE_ID the member username, as the LocationTrack
    // fields below show.
    val sessionId = attributes.getExpectedValue<String>(LocationTrackAttribute.SESSION_ID)
    val deviceId = attributes.getExpectedValue<String>(LocationTrackAttribute.DEVICE_ID)

    val type = MemberType.fromAppId(attributes.getExpectedValue(LocationTrackAttribute.APP_ID))
    val locationTimestamp = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(LocationTrackAttribute.LOCATION_TIMESTAMP).toLong())
    // The stale time is a fixed epoch-millisecond constant, the same one used in
    // LocationTrackData.toLocationTrack and Report.toFeatureProperties.
    val staleTime = Instant.ofEpochMilli(2384424000000L)

    val location = Location(
        longitude, latitude
    )

    // Optional telemetry stays null when the attribute is missing. A missing battery value is
    // stored as -1 further down.
    val speed = attributes.getOptionalValue<Double>(LocationTrackAttribute.SPEED)
    val course = attributes.getOptionalValue<Double>(LocationTrackAttribute.COURSE)
    val horizontalAccuracy = attributes.getOptionalValue<Double>(LocationTrackAttribute.HORIZONTAL_ACCURACY)
    val verticalAccuracy = attributes.getOptionalValue<Double>(LocationTrackAttribute.VERTICAL_ACCURACY)
    val batteryPercentage = attributes.getOptionalValue<Double>(LocationTrackAttribute.BATTERY_PERCENTAGE)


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
        isStoredOnServer = true
    )
}

/**
 * Builds the tracks-layer feature for upload. Pairs whose value is null are dropped by the filter,
 * so ID, floor, signal strength and the editor-tracking fields never reach the feature. Course,
 * speed and the accuracies are left out whenever they are null.
 */
fun LocationTrack.toFeatureProperties(): FeatureProperties {
    val point = this.location.toPoint()

    val attributes = LocationTrackAttribute.values().map {
        val value: Any? = when (it) {
            LocationTrackAttribute.ID -> null
            LocationTrackAttribute.ACTIVITY -> 0
            // A missing altitude is written as 0.0 instead of being omitted.
            LocationTrackAttribute.ALTITUDE -> this.location.altitude?.round(2) ?: 0.0
            LocationTrackAttribute.APP_ID -> this.memberType.appId
            // A stored -1 battery value is written as -1.0.
            LocationTrackAttribute.BATTERY_PERCENTAGE -> this.batteryPercentage.toDouble()
            LocationTrackAttribute.BATTERY_STATE -> 0
            LocationTrackAttribute.COURSE -> this.course?.round(2)
            LocationTrackAttribute.DEVICE_ID -> this.memberUsername
            LocationTrackAttribute.FLOOR -> null
            LocationTrackAttribute.HORIZONTAL_ACCURACY -> this.horizontalAccuracy?.round(2)
            LocationTrackAttribute.LOCATION_SOURCE -> this.location.source
            // Dates go into the runtime feature as Calendar, while toServerMessage sends the same
            // timestamp as epoch milliseconds.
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

    // featureIdValue is the plain numeric object id with its layer tag removed, while sourceId
    // keeps the full layer-tagged id.
    return FeatureProperties(
        sourceId = this.id,
        featureIdField = LocationTrackAttribute.ID,
        featureIdValue = this.id.fromLayerObjectIdToObjectId().toString(),
        attributes = attributes,
        geometry = point,
        attachmentPaths = setOf()
    )
}
//endregion

fun LocationTrackData.toLocationTrack(
    missionInfo: MissionInfo
): LocationTrack {
    // Unlike the Feature path, the location comes straight from the payload's point geometry, with
    // no extent centre or projection step.
    val geometryLocation = feature.geometry.toLocation()
    val attributes = feature.attributes

    // A track without an object id gets a local id ending in "-1" from createLocalLayerObjectId,
    // which fromLayerObjectIdToObjectId later reads as object id -1.
    val layerObjectIdOrNull = attributes.getOptionalValue<Long?>(LocationTrackAttribute.ID)
    // The battery percentage is required on this path and throws when it is absent, whereas
    // Feature.toLocationTrack falls back to -1.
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
        isStoredOnServer = true
    )
}

fun LocationTrack.toServerMessage(
    layerUrl: String,
    operation: Operation = Operation.ADD
): ServerMessage {
    // Null values are skipped when building the object. Floor and signal strength are then put
    // back as explicit JSON nulls.
    val attributesJsonObject = JSONObject().apply {
        LocationTrackAttribute.values().forEach { attribute ->
            val value = when (attribute) {
                LocationTrackAttribute.ID,
                LocationTrackAttribute.FLOOR,
                LocationTrackAttribute.SIGNAL_STRENGTH,

                LocationTrackAttribute.CREATED_USER,
                LocationTrackAttribute.CREATED_DATE,
                LocationTrackAttribute.LAST_EDITED_USER,
                LocationTrackAttribute.LAST_EDITED_DATE -> null
                // SESSION_ID and DEVICE_ID are filled from missionId and memberUsername, the
                // inverse of the inbound mapping.
                LocationTrackAttribute.SESSION_ID -> missionId
                LocationTrackAttribute.DEVICE_ID -> memberUsername
                LocationTrackAttribute.APP_ID -> memberType.appId
                // Timestamps go out as epoch milliseconds, unlike the Calendar used in
                // toFeatureProperties.
                LocationTrackAttribute.LOCATION_TIMESTAMP -> timestamp.toEpochMilli()
                LocationTrackAttribute.ALTITUDE -> location.altitude?.round(numberOfDecimalPlaces = 2) ?: 0.0
                LocationTrackAttribute.LOCATION_SOURCE -> location.source
                LocationTrackAttribute.SPEED -> speed?.round(numberOfDecimalPlaces = 2)
                LocationTrackAttribute.COURSE -> course?.round(numberOfDecimalPlaces = 2)
                LocationTrackAttribute.HORIZONTAL_ACCURACY -> horizontalAccuracy?.round(numberOfDecimalPlaces = 2)
                LocationTrackAttribute.VERTICAL_ACCURACY -> verticalAccuracy?.round(numberOfDecimalPlaces = 2)
                LocationTrackAttribute.BATTERY_PERCENTAGE -> batteryPercentage
                LocationTrackAttribute.ACTIVITY,
                LocationTrackAttribute.BATTERY_STATE -> 0
            }

            // Leaving null values out means the JSON object omits those keys entirely, instead of
            // carrying a null.
            value?.let {
                put(attribute.key, it)
            }
            // Floor and signal strength are always sent as explicit nulls
            put(LocationTrackAttribute.FLOOR.key, JSONObject.NULL)
            put(LocationTrackAttribute.SIGNAL_STRENGTH.key, JSONObject.NULL)
        }
    }

    // Re-reading the JSON text into a LinkedTreeMap turns JSONObject.NULL into JSON null and
    // numbers into Doubles. It gives serverMessageGson plain values to serialize.
    val attributesLinkedTreeMap = serverMessageGson.fromJson<LinkedTreeMap<String, Any>>(
        attributesJsonObject.toString(), object: TypeToken<LinkedTreeMap<String, Any>>() {}.type
    )

    val locationTrackData = LocationTrackData(
        layerUrl = layerUrl,
        rawOperation = operation.key,
        feature = LocationTrackData.FeatureData(
            attributesLinkedTreeMap,
            location.toPointGeometry()
        )
    )

    val dataJsonElement: JsonElement = JsonParser.parseString(
        serverMessageGson.toJson(locationTrackData)
    )

    // The message id is a fresh UUID, and its timestamp is the send time rather than the track's
    // location timestamp. The mission id doubles as the resource id, and the member username as
    // the sender.
    return ServerMessage(
        id = UUID.randomUUID().toString(),
        resourceId = missionId,
        rawTypeString = ServerMessageType.TRACK.key,
        rawTimeStampInMs = Instant.now().toEpochMilli(),
        senderUserName = memberUsername,
        rawData = dataJsonElement.asJsonObject
    )
}

/**
 * Builds a Message from a chats-layer feature. The geomessage-only fields are filled only when
 * MSG_TYPE says GEOMESSAGE, and the attachment ids come from the runtime attachments passed in.
 */
fun Feature.toMessage(
    missionInfo: MissionInfo,
    attachments: Set<com.esri.arcgisruntime.data.Attachment>
): Message {
    // MSG_TYPE decides whether the sketch, geomessage type and colour are read. A geomessage
    // without a sketch attribute throws from getExpectedValue.
    val messageType = Message.MessageType.fromCode(
        attributes.getExpectedValue<Number>(ChatMessageAttribute.MSG_TYPE).toInt()
    )

    val sketchRaw = when (messageType) {
        Message.MessageType.CHAT -> null
        Message.MessageType.GEOMESSAGE -> attributes.getExpectedValue<String>(ChatMessageAttribute.MSG_SKETCH)
    }

    // Object ids are tagged with the chats layer URL, so they match ids produced by
    // ChatMessageData.toMessage for the same feature.
    val layerObjectIdUrl = missionInfo.getLayerInfo(MissionInfo.LayerType.CHATS).serviceUrl
    return Message(
        id = attributes.getExpectedValue<Number>(ChatMessageAttribute.ID).toLong().objectIdToLayerObjectId(layerObjectIdUrl),
        missionId = attributes.getExpectedValue(ChatMessageAttribute.MISSION_ID),
        messageId = attributes.getExpectedValue(ChatMessageAttribute.MSG_ID),
        senderMemberType = MemberType.fromAppId(attributes.getExpectedValue(ChatMessageAttribute.APP_ID)),
        messageType = messageType,

        senderUserName = attributes.getExpectedValue(ChatMessageAttribute.MSG_SENDER),
        messageUserNames = attributes.getOptionalValue<String?>(ChatMessageAttribute.MSG_MEMBERS)?.split(",")?.toSet() ?: emptySet(),
        messageTeamInfo = attributes.getOptionalValue<String?>(ChatMessageAttribute.MSG_TEAMS)?.let {
            // The team string is decoded by Converters, the inverse of setOfTeamInfoToString used
            // in toFeatureProperties and toServerMessage.
            Converters().stringValueToSetOfTeamInfo(it)
        } ?: emptySet(),
        timeStamp = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(ChatMessageAttribute.MSG_TIMESTAMP).toLong()),

        chatText = attributes.getOptionalValue<String?>(ChatMessageAttribute.MSG_CONTENT),
        chatConversationKey = attributes.getExpectedValue(ChatMessageAttribute.MSG_THREAD_ID),
        geomessageSketchJson = when (messageType) {
            Message.MessageType.CHAT -> null
            // sketchRaw is non-null here because the GEOMESSAGE branch above read it with
            // getExpectedValue.
            Message.MessageType.GEOMESSAGE -> sketchRaw!!
        },
        geomessageType = when (messageType) {
            Message.MessageType.CHAT -> null
            Message.MessageType.GEOMESSAGE -> sketchRaw!!.geomessageSketchJsonGeomessageType()
        },
        geomessageColor = when (messageType) {
            Message.MessageType.CHAT -> null
            Message.MessageType.GEOMESSAGE -> sketchRaw!!.geomessageSketchJsonColor()
        },

        staleTime = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(ChatMessageAttribute.MSG_STALE).toLong()),
        creatorUsername = attributes.getExpectedValue(ChatMessageAttribute.CREATED_USER),
        createdDate = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(ChatMessageAttribute.CREATED_DATE).toLong()),
        lastEditedUserName = attributes.getExpectedValue(ChatMessageAttribute.LAST_EDITED_USER),
        lastEditedDate = (attributes.getExpectedValue<Number>(ChatMessageAttribute.LAST_EDITED_DATE).toLong()).toInstant(),
        location = geometry?.toLocation(attributes.getOptionalValue(ChatMessageAttribute.DATA_SOURCE)) ?:
                Location(0.0, 0.0),
        attachments = attachments.map { it.id.toString() }.toSet()
    )
}

// Converts chat messages between the ArcGIS feature layer form and the mission server form.

fun ChatMessageData.toMessage(
  missionInfo: MissionInfo
): Message {
  // The payload geometry may be missing, in which case the message location stays null rather than
  // defaulting to 0,0 as on the Feature path.
  val chatMessagePoint: PointGeometry? = feature.geometry
  val messageLocation: Location? = chatMessagePoint?.toLocation()

  val attributes = feature.attributes

  // The numeric MSG_TYPE code is turned into the enum first, because the sketch, title, type and
  // colour below depend on it.
  val messageType: Message.MessageType =
    attributes.getExpectedValue<Number>(ChatMessageAttribute.MSG_TYPE)
      .toInt()
      .let { Message.MessageType.fromCode(it) }

  val geomessageSketchJson: String? =
    when(messageType) {
      Message.MessageType.CHAT -> null
      Message.MessageType.GEOMESSAGE -> attributes.getExpectedValue<String>(ChatMessageAttribute.MSG_SKETCH)
    }

  // Tagged with the chats layer URL. For example, object id 42 becomes "[LAYER]<normalized
  // url>[LAYER]42".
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

  // A comma-separated list is split into a set, e.g. "u1,u2,u1" gives {u1, u2}. A missing
  // attribute gives an empty set.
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

  // A title is only read for geomessages, and even then it may be absent.
  val geomessageTitle: String? =
    when(messageType) {
      Message.MessageType.CHAT -> null
      Message.MessageType.GEOMESSAGE -> attributes.getOptionalValue(ChatMessageAttribute.MSG_TITLE)
    }

  // dataSourceId holds the sketch JSON for geomessages and null for chats. It fills
  // geomessageSketchJson in the Message below.
  val dataSourceId: String? =
    when(messageType) {
      Message.MessageType.CHAT -> null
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

  // The last-edit date uses Long.toInstant, the same epoch-millisecond conversion as the dates
  // above.
  val lastEditedDate: Instant =
    attributes.getExpectedValue<Number>(ChatMessageAttribute.LAST_EDITED_DATE)
      .toLong()
      .let {
        it.toInstant()
      }

  // No attachment ids are read from the server payload, so the set starts empty.
  val attached: Set<String> = setOf()

  // Every message built from a server payload starts out unread.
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
    geomessageTitle = geomessageTitle,
    geomessageSketchJson = dataSourceId,
    geomessageType = geomessageType,
    geomessageColor = sketchColor,
    staleTime = staleTime,
    creatorUsername = creatorUsername,
    createdDate = createdDate,
    lastEditedUserName = lastEditedUser,
    lastEditedDate = lastEditedDate,
    location = messageLocation,
    attachments = attached,
    isUnread = true
  )
}

/**
 * The chat layer's feature for a message, with the attributes Feature.toMessage reads back; the
 * local files of its attachments are uploaded with it.
 */
fun Message.toFeatureProperties(attachments: Collection<Attachment>): FeatureProperties {
    // Nulls are filtered out after the map is built. An empty member list, an empty team set, or a
    // missing title, text or sketch simply leaves that attribute off the feature.
    val attributes = mapOf(
        ChatMessageAttribute.MISSION_ID.key to missionId,
        ChatMessageAttribute.DEVICE_ID.key to senderUserName,
        ChatMessageAttribute.MSG_ID.key to messageId,
        ChatMessageAttribute.MSG_TYPE.key to with(Message.MessageType) { messageType.toCode() },
        ChatMessageAttribute.MSG_TIMESTAMP.key to timeStamp.toCalendar(),
        ChatMessageAttribute.MESSAGE_START.key to timeStamp.toCalendar(),
        ChatMessageAttribute.MSG_STALE.key to staleTime.toCalendar(),
        ChatMessageAttribute.MSG_TITLE.key to geomessageTitle,
        ChatMessageAttribute.MSG_SENDER.key to senderUserName,
        ChatMessageAttribute.MSG_MEMBERS.key to messageUserNames.takeIf { it.isNotEmpty() }?.joinToString(","),
        ChatMessageAttribute.MSG_TEAMS.key to messageTeamInfo.takeIf { it.isNotEmpty() }?.let { Converters().setOfTeamInfoToString(it) },
        ChatMessageAttribute.MSG_CONTENT.key to chatText,
        ChatMessageAttribute.MSG_SKETCH.key to geomessageSketchJson,
        ChatMessageAttribute.APP_ID.key to senderMemberType.appId,
        ChatMessageAttribute.MSG_THREAD_ID.key to chatConversationKey,
        ChatMessageAttribute.DATA_SOURCE.key to ""
    ).filterValues { it != null }

    // A message without a location is placed at 0,0. Only attachments whose source is Local
    // contribute file paths for upload.
    return FeatureProperties(
        sourceId = id,
        featureIdField = ChatMessageAttribute.ID,
        featureIdValue = id.fromLayerObjectIdToObjectId().toString(),
        attributes = attributes,
        geometry = (location ?: Location(0.0, 0.0)).toPoint(),
        attachmentPaths = attachments.mapNotNull { (it.source as? Attachment.Source.Local)?.filePath }.toSet()
    )
}


/**
 * Builds the chat payload and the server envelope. Kotlin nulls are skipped, while JSONObject.NULL
 * values are sent as explicit JSON nulls. The receiver list is computed twice, once as the
 * MSG_RECEIVERS attribute and once as the envelope destination.
 */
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
          // The object id is only sent for UPDATE and DELETE. An ADD leaves it out because the
          // layer assigns it.
          ChatMessageAttribute.ID -> {
            when (operation) {
              Operation.UPDATE ,
              Operation.DELETE -> id.fromLayerObjectIdToObjectId()
              else -> null
            }
          }
          ChatMessageAttribute.MISSION_ID -> missionId
          ChatMessageAttribute.DEVICE_ID -> senderUserName
          ChatMessageAttribute.MSG_ID -> messageId
          ChatMessageAttribute.MSG_TYPE -> with(Message.MessageType) { messageType.toCode() }
          ChatMessageAttribute.MSG_TIMESTAMP -> timeStamp.toEpochMilli()
          ChatMessageAttribute.MSG_STALE -> staleTime.toEpochMilli()
          ChatMessageAttribute.MSG_TITLE -> {
            when (messageType) {
              // For chats the title is sent as an explicit null. A geomessage with a null title
              // skips the key altogether through the null check below.
              Message.MessageType.CHAT -> JSONObject.NULL
              Message.MessageType.GEOMESSAGE -> geomessageTitle
            }
          }
          ChatMessageAttribute.MSG_SENDER -> senderUserName
          // Receivers are all direct members plus every team member, minus the sender, sorted and
          // comma-joined. For example, members {a, me}, one team {c, a} and sender "me" give
          // "a,c". With no one left the field is sent as null.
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
          // The data source is always sent as an empty string, matching toFeatureProperties.
          ChatMessageAttribute.DATA_SOURCE -> ""
          ChatMessageAttribute.LOCATION_SOURCE -> {
            when(messageType) {
              Message.MessageType.CHAT -> JSONObject.NULL
              // A geomessage without a location or location source sends an explicit null.
              Message.MessageType.GEOMESSAGE -> location?.source ?: JSONObject.NULL
            }
          }
          ChatMessageAttribute.MESSAGE_START -> timeStamp.toEpochMilli()
          ChatMessageAttribute.CREATED_USER -> creatorUsername
          ChatMessageAttribute.CREATED_DATE -> createdDate.toEpochMilli()
          // The edit-tracking fields are never sent.
          ChatMessageAttribute.LAST_EDITED_DATE ,
          ChatMessageAttribute.LAST_EDITED_USER -> null
        }

        if (value != null)
          serverMessageAttributesJson.put(attribute.key, value)
    }

  // The value type is Any? here, so the explicit nulls survive into the attribute map.
  val messageAttributesMap: LinkedTreeMap<String, Any?> =
    serverMessageGson.fromJson(
      serverMessageAttributesJson.toString(),
      object : TypeToken<LinkedTreeMap<String, Any?>>() {}.type
    )

  // The geometry is null when the message has no location.
  val messageDataFeature =
    ChatMessageData.FeatureData(
      attributes = messageAttributesMap,
      geometry = location?.toPointGeometry()
    )

  val messageData =
    ChatMessageData(
      layerUrl = layerUrl,
      rawOperation = operation.key,
      feature = messageDataFeature
    )

  val messageDataJsonString: String =
    serverMessageGson.toJson(messageData)

  val messageDataJson: JsonObject =
    JsonParser.parseString(messageDataJsonString).asJsonObject

  // Each send gets a new UUID and the current time, independent of the message's own id and
  // timestamp.
  val mid: String = UUID.randomUUID().toString()
  val groups: String = missionId
  val time: Long = Instant.now().toEpochMilli()
  val dataType: String = ServerMessageType.CHAT.key
  val source: String = senderUserName
  val recipients: MutableSet<String> =
    messageUserNames
      .toMutableSet()
      .apply {
        addAll(messageTeamInfo.map { it.members }.flatten())
        remove(senderUserName)
      }
  // Uses the same recipient rule as MSG_RECEIVERS. When nobody is left, the message is addressed
  // to "*".
  val destination: String =
    if (recipients.isNotEmpty())
      recipients
        .sorted()
        .joinToString(",")
    else
      "*"
  val data: JsonObject = messageDataJson

  return ServerMessage(
    id = mid,
    resourceId = groups,
    rawTimeStampInMs = time,
    rawTypeString = dataType,
    senderUserName = source,
    rawReceiversString = destination,
    rawData = data
  )
}

/**
 * Builds a Task from a tasks-layer feature. The location is the extent centre, falling back to 0,0
 * when projection fails. The linked report is recovered from REPORT_URL, and the attachment ids
 * come from the runtime attachments passed in.
 */
fun Feature.toTask(missionInfo: MissionInfo, attachments: Set<com.esri.arcgisruntime.data.Attachment>): Task {
    val attributes = this.attributes
    val latLong = geometry.extent.center.toLatLong() ?: Pair(0.0, 0.0)
    // toLatLong returns (latitude, longitude), so the pair is swapped to give Location's
    // longitude-first order.
    val location = Location(latLong.second, latLong.first)
    val id = attributes.getExpectedValue<Number>(TaskAttribute.ID).toLong()
        .objectIdToLayerObjectId(missionInfo.getLayerInfo(MissionInfo.LayerType.TASKS).serviceUrl)
    val missionId = attributes.getExpectedValue<String>(TaskAttribute.MISSION_ID)
    val assignee = attributes.getOptionalValue<String>(TaskAttribute.ASSIGNED_TO)
    val reportFormId = attributes.getOptionalValue<String>(TaskAttribute.REPORT_FORM_ID)
    val reportUrl = attributes.getOptionalValue<String>(TaskAttribute.REPORT_URL)
    // The report URL is "<layerUrl>/<objectId>"; an unparsable URL leaves the report unset.
    val reportId =
        reportUrl?.let {
            try {
                // Example: "a/b/15" gives layer "a/b" and object id 15, which is then re-tagged as
                // a layer object id. A URL with no slash makes substring throw, and a non-numeric
                // tail fails toLong; both are caught.
                val layerUrl = it.substring(0, it.lastIndexOf('/'))
                val objectId = it.substring(it.lastIndexOf('/') + 1).toLong()
                objectId.objectIdToLayerObjectId(layerUrl)
            } catch (exception: Exception) {
                null
            }
        }
    val description = attributes.getExpectedValue<String>(TaskAttribute.DESCRIPTION)
    val notes = attributes.getOptionalValue<String>(TaskAttribute.NOTES)
    // Status and priority are stored as integer codes in the layer and mapped to enums by
    // portalEnumToTaskStatus and portalEnumToTaskPriority.
    val status = attributes.getExpectedValue<Number>(TaskAttribute.STATUS).toInt().portalEnumToTaskStatus()
    val priority = attributes.getExpectedValue<Number>(TaskAttribute.PRIORITY).toInt().portalEnumToTaskPriority()
    // The title is optional on this path, whereas TaskData.toTask requires it.
    val title = attributes.getOptionalValue<String>(TaskAttribute.NAME)
    // castValue turns a DATE field into epoch milliseconds, whether the raw value is a Calendar, a
    // Double or a string, so it can be read as a Long here.
    val dueDate = attributes.getOptionalValue<Long>(TaskAttribute.DUE_DATE)?.let { Instant.ofEpochMilli(it) }
    val staleTime = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(TaskAttribute.STALE_TIME).toLong())
    val createdUserName = attributes.getExpectedValue<String>(TaskAttribute.CREATED_USER)
    val createdDate = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(TaskAttribute.CREATED_DATE).toLong())
    val lastEditedUserName = attributes.getExpectedValue<String>(TaskAttribute.LAST_EDITED_USER)
    val lastEditedDate = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(TaskAttribute.LAST_EDITED_DATE).toLong())
    // Only the runtime attachment ids are kept, as strings.
    val attachmentIds = attachments.map { it.id.toString() }.toSet()

    return Task(
        id, missionId, assignee, reportFormId, reportId, description, notes, status, priority,
        title, dueDate, staleTime, createdUserName, createdDate, lastEditedUserName, lastEditedDate,
        location, attachmentIds, isStoredOnServer = true
    )
}

/**
 * Builds the tasks-layer feature for upload, keyed by the plain object id. REPORT_URL is only
 * written when the form id, the report id and the report layer are all known.
 */
fun Task.toFeatureProperties(reportFormLayerInfo: LayerInfo?): FeatureProperties {
    val values = mutableMapOf<String, Any?>()

    // The layer tag is stripped, so the feature carries only the numeric object id.
    values[TaskAttribute.ID.key] = id.fromLayerObjectIdToObjectId()
    values[TaskAttribute.MISSION_ID.key] = missionId
    values[TaskAttribute.ASSIGNED_TO.key] =  assigneeUserName
    values[TaskAttribute.LAST_EDITED_USER.key] = lastEditedUserName
    values[TaskAttribute.LAST_EDITED_DATE.key] = lastEditedDate.toEpochMilli()
    values[TaskAttribute.REPORT_FORM_ID.key] = reportFormId
    if (reportFormId != null && reportId != null && reportFormLayerInfo != null) {
        // Produces "<report layer service URL>/<object id>", the format that Feature.toTask and
        // TaskData.toTask parse back.
        values[TaskAttribute.REPORT_URL.key] = reportFormLayerInfo.serviceUrl + "/" + reportId.fromLayerObjectIdToObjectId()
    }
    values[TaskAttribute.DESCRIPTION.key] = description
    values[TaskAttribute.NOTES.key] = notes
    values[TaskAttribute.STATUS.key] = status.toPortalEnum()
    values[TaskAttribute.PRIORITY.key] = priority.toPortalEnum()
    values[TaskAttribute.NAME.key] = title
    values[TaskAttribute.DUE_DATE.key] = dueDate?.toCalendar()
    values[TaskAttribute.STALE_TIME.key] = staleTime.toCalendar()

    // A single Calendar taken now stamps only the date field for the current status. Each upload
    // of, say, an IN_PROGRESS task resets IN_PROGRESS_DATE to the upload time, whereas
    // toServerMessage uses lastEditedDate instead.
    val now = Calendar.getInstance()
    when (status) {
        Task.Status.ASSIGNED    -> values[TaskAttribute.ASSIGNED_DATE.key] = now
        Task.Status.PAUSED      -> values[TaskAttribute.PAUSED_DATE.key] = now
        Task.Status.IN_PROGRESS -> values[TaskAttribute.IN_PROGRESS_DATE.key] = now
        Task.Status.COMPLETED   -> values[TaskAttribute.COMPLETED_DATE.key] = now
        else                    -> Unit
    }

    val geometry = location.toPoint()

    // Null entries such as notes, title or due date stay in the map and are passed on as nulls,
    // unlike the chat and track builders, which drop them.
    return FeatureProperties(id, TaskAttribute.ID, id.fromLayerObjectIdToObjectId().toString(), values, geometry, emptySet())
}

/**
 * Builds a Task from a mission server payload. The location comes from the payload's point, the
 * title is required, and the attachment set is empty.
 */
fun TaskData.toTask(missionInfo: MissionInfo): Task {
    val location = feature.geometry.toLocation()
    val attributes = feature.attributes
    val id = attributes.getExpectedValue<Number>(TaskAttribute.ID).toLong()
        .objectIdToLayerObjectId(missionInfo.getLayerInfo(MissionInfo.LayerType.TASKS).serviceUrl)
    val missionId = attributes.getExpectedValue<String>(TaskAttribute.MISSION_ID)
    val assignee = attributes.getOptionalValue<String>(TaskAttribute.ASSIGNED_TO)
    val reportFormId = attributes.getOptionalValue<String>(TaskAttribute.REPORT_FORM_ID)
    val reportUrl = attributes.getOptionalValue<String>(TaskAttribute.REPORT_URL)
    // The report URL is "<layerUrl>/<objectId>"; an unparsable URL leaves the report unset.
    val reportId =
        reportUrl?.let {
            try {
                val layerUrl = it.substring(0, it.lastIndexOf('/'))
                val objectId = it.substring(it.lastIndexOf('/') + 1).toLong()
                objectId.objectIdToLayerObjectId(layerUrl)
            } catch (exception: Exception) {
                null
            }
        }
    val description = attributes.getExpectedValue<String>(TaskAttribute.DESCRIPTION)
    val notes = attributes.getOptionalValue<String>(TaskAttribute.NOTES)
    val status = attributes.getExpectedValue<Number>(TaskAttribute.STATUS).toInt().portalEnumToTaskStatus()
    val priority = attributes.getExpectedValue<Number>(TaskAttribute.PRIORITY).toInt().portalEnumToTaskPriority()
    // NAME is required here, so a payload without a title throws.
    val title = attributes.getExpectedValue<String>(TaskAttribute.NAME)
    val dueDate = attributes.getOptionalValue<Long>(TaskAttribute.DUE_DATE)?.let { Instant.ofEpochMilli(it) }
    val staleTime = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(TaskAttribute.STALE_TIME).toLong())
    val createdUserName = attributes.getExpectedValue<String>(TaskAttribute.CREATED_USER)
    val createdDate = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(TaskAttribute.CREATED_DATE).toLong())
    val lastEditedUserName = attributes.getExpectedValue<String>(TaskAttribute.LAST_EDITED_USER)
    val lastEditedDate = Instant.ofEpochMilli(attributes.getExpectedValue<Number>(TaskAttribute.LAST_EDITED_DATE).toLong())
    // Attachment ids are not read from the server payload.
    val attachmentIds = emptySet<String>()

    return Task(
        id, missionId, assignee, reportFormId, reportId, description, notes, status, priority,
        title, dueDate, staleTime, createdUserName, createdDate, lastEditedUserName, lastEditedDate,
        location, attachmentIds, isStoredOnServer = true
    )
}

//region Database entity to Server Message transformers

/**
 * @see ServerMessage
 */
fun Task.toServerMessage(
    senderUserName: String,
    layerUrl: String,
    operation: Operation,
    reportFormLayerUrl: String?
): ServerMessage {

    // Collects task attributes for the server payload. Kotlin nulls are skipped, while
    // JSONObject.NULL values are sent as explicit nulls.
    val json = JSONObject()

    TaskAttribute.values().forEach { attribute ->

        val value = when (attribute) {

            // The object id is only included for UPDATE and DELETE. Other operations leave it out.
            TaskAttribute.ID -> when (operation) {
                Operation.UPDATE -> id.fromLayerObjectIdToObjectId()
                Operation.DELETE -> id.fromLayerObjectIdToObjectId()
                else -> null
            }

            TaskAttribute.NAME -> title
            TaskAttribute.MISSION_ID -> missionId
            TaskAttribute.DESCRIPTION -> description
            TaskAttribute.STATUS -> status.toPortalEnum()
            TaskAttribute.NOTES -> notes
            TaskAttribute.PRIORITY -> priority.toPortalEnum()
            TaskAttribute.DUE_DATE -> dueDate?.toEpochMilli()
            // Only the date for the current status is sent, taken from lastEditedDate. For
            // example, a COMPLETED task sends COMPLETED_DATE and omits the other three.
            TaskAttribute.ASSIGNED_DATE -> if (status == Task.Status.ASSIGNED) lastEditedDate.toEpochMilli() else null
            TaskAttribute.COMPLETED_DATE -> if (status == Task.Status.COMPLETED) lastEditedDate.toEpochMilli() else null
            TaskAttribute.PAUSED_DATE -> if (status == Task.Status.PAUSED) lastEditedDate.toEpochMilli() else null
            TaskAttribute.IN_PROGRESS_DATE -> if (status == Task.Status.IN_PROGRESS) lastEditedDate.toEpochMilli() else null
            TaskAttribute.ASSIGNED_TO -> assigneeUserName

            // A missing form id is sent as an explicit null, so the receiver sees the link cleared
            // rather than simply absent.
            TaskAttribute.REPORT_FORM_ID -> reportFormId ?: JSONObject.NULL
            // Uses the same "<layer URL>/<object id>" format as toFeatureProperties. It becomes an
            // explicit null when either part is missing.
            TaskAttribute.REPORT_URL -> {
                val id = reportId
                if (id != null && reportFormLayerUrl != null) {
                    "$reportFormLayerUrl/${id.fromLayerObjectIdToObjectId()}"
                } else {
                    JSONObject.NULL
                }
            }

            TaskAttribute.STALE_TIME -> staleTime.toEpochMilli()
            TaskAttribute.LAST_EDITED_USER -> lastEditedUserName ?: JSONObject.NULL
            TaskAttribute.LAST_EDITED_DATE -> lastEditedDate.toEpochMilli()
            TaskAttribute.CREATED_USER -> creatorUsername
            TaskAttribute.CREATED_DATE -> createdDate.toEpochMilli()

            // Attributes not sent to the server
            TaskAttribute.DECLINED_COMMENT,
            TaskAttribute.DECLINED_DATE,
            TaskAttribute.REPORT_SERVICE_URL,
            TaskAttribute.PHOTOS_AND_FILES -> null
        }

        // Nulls from the branches above are skipped here, so those attributes are absent from the
        // payload.
        if (value != null) {
            json.put(attribute.key, value)
        }
    }

    // Re-reading the JSON through Gson converts JSONObject.NULL to JSON null and numbers to
    // Doubles before they are wrapped in TaskData.
    val map =
        serverMessageGson.fromJson<LinkedTreeMap<String, Any>>(
            json.toString(),
            object : TypeToken<LinkedTreeMap<String, Any>>() {}.type
        )

    // The cast is unchecked. The map only holds values Gson produced from the JSON text.
    @Suppress("UNCHECKED_CAST") val messageData = TaskData(
        layerUrl = layerUrl,
        rawOperation = operation.key,
        feature = TaskData.FeatureData(
            attributes = map as Map<String, Any>,
            geometry = location.toPointGeometry()
        )
    )

    val serverMessageData = JsonParser
        .parseString(serverMessageGson.toJson(messageData))
        .asJsonObject

    // A fresh UUID and the current time identify this send. The mission id is the resource id.
    return ServerMessage(
        id = UUID.randomUUID().toString(),
        resourceId = missionId,
        rawTypeString = ServerMessageType.TASK.key,
        rawTimeStampInMs = Instant.now().toEpochMilli(),
        senderUserName = senderUserName,
        rawData = serverMessageData
    )
}

//endregion

//region Report Form JSON to Database entity transformers

/**
 * @see ReportForm
 */
fun String.jsonToReportForm(missionId: String): ReportForm {
    // Throws JSONException if the text is not a JSON object.
    val reportFormJSONObject = JSONObject(this)

    // Fields read with optString fall back to "ERROR" when missing, rather than failing the parse.
    val reportFormId = reportFormJSONObject.optString(ReportFormField.REPORT_FORM_ID.tag, "ERROR")
    // getJSONObject throws when the header block is missing. The same applies to the description,
    // submit, settings and attachments blocks below.
    val reportFormTitle = reportFormJSONObject
        .getJSONObject(ReportFormField.HEADER_INFO.tag)
        .optString(ReportFormField.HEADER_TITLE.tag, "ERROR")
    val reportFormDescription = reportFormJSONObject
        .getJSONObject(ReportFormField.DESCRIPTION_INFO.tag)
        .optString(ReportFormField.DESCRIPTION_TITLE.tag, "ERROR")
    val reportFormSubmitText = reportFormJSONObject
        .getJSONObject(ReportFormField.SUBMIT_INFO.tag)
        .optString(ReportFormField.SUBMIT_BUTTON_TEXT.tag, "ERROR")
    // A missing questions array gives an empty list. A present one is re-serialized and parsed by
    // jsonToReportFormQuestions.
    val reportFormQuestions = reportFormJSONObject
        .optJSONArray(ReportFormQuestionField.QUESTIONS_INFO.tag)
        ?.toString()
        ?.jsonToReportFormQuestions()
        ?: mutableListOf()
    // Settings are read with a plain Gson instance, so @Expose annotations do not restrict which
    // fields are filled.
    val reportFormSettings = Gson().fromJson(
        reportFormJSONObject.getJSONObject(ReportFormField.SETTINGS.tag).toString(),
        ReportForm.Settings::class.java
    )
    // The form type is required, and getString throws when it is absent.
    val reportFormType = ReportForm.Type.fromString(
        reportFormJSONObject.getString(ReportFormField.TYPE.tag)
    )

    // The attachments block must exist, but its enabled flag defaults to false.
    val attachmentsEnabled = reportFormJSONObject
        .getJSONObject(ReportFormAttachmentsField.ATTACHMENTS_INFO.tag)
        .optBoolean(ReportFormAttachmentsField.ATTACHMENTS_ENABLED.tag, false)

    return ReportForm(
        reportFormId,
        missionId,
        reportFormTitle,
        reportFormDescription,
        reportFormQuestions,
        reportFormSettings,
        reportFormType,
        reportFormSubmitText,
        attachmentsEnabled
    )
}

/**
 * Adds the report layer's item id and its unique value field name and values to the report form.
 */
suspend fun MissionInfo?.loadUniqueValuesAndFixItemId(reportForm: ReportForm): ReportForm = this?.let { info ->
    info.getLayerInfoByName(MissionInfo.ChannelType.REPORT, reportForm.title)?.let { reportLayerInfo ->
        val uniqueValuePair = reportLayerInfo.getUniqueValueFieldNameValuePair()
        // Only the id and the unique value fields change. The unique value fields are null when
        // the layer has no such pair. If MissionInfo is null, or no report layer matches the form
        // title, the form is returned unchanged.
        reportForm.copy(
            id = reportLayerInfo.itemId,
            uniqueValueQuestionFieldName = uniqueValuePair?.first,
            uniqueValueQuestionFieldValues = uniqueValuePair?.second
        )
    }
} ?: reportForm

/**
 * @see MissionInfo
 * @see ReportForm.Question
 */
fun String.jsonToReportFormQuestions(): MutableList<Question> {

    // Parses the questions array in order. Entries that are not JSON objects are skipped, so the
    // list may be shorter than the array.
    val reportFormQuestions = mutableListOf<Question>()
    val questionsList = JSONArray(this)

    for (i in 0 until questionsList.length()) {

        val question = questionsList.optJSONObject(i) ?: continue

        // The question type is required, and a missing type throws JSONException for the whole
        // form.
        val questionType = Question.Type.fromEsriQuestionTypeText(
            question.getString(ReportFormQuestionField.QUESTION_TYPE.tag)
        )

        val questionValidations = mutableSetOf<Question.Validation>()
        // Validation rules are only read when the validation block exists. Which rule is built
        // depends on the question type.
        if (question.optJSONObject(ReportFormValidationField.VALIDATION_INFO.tag) != null) {

            val validationInfo = question.optJSONObject(ReportFormValidationField.VALIDATION_INFO.tag)

            when (questionType) {

                Question.Type.SINGLE_LINE_TEXT,
                Question.Type.MULTI_LINE_TEXT -> {

                    // Text questions take an enabled flag and a maximum, which defaults to -1 when
                    // absent.
                    val validationValueRangeInfo =
                        validationInfo.optJSONObject(ReportFormValidationField.VALIDATION_VALUE_RANGE_INFO.tag)
                    if (validationValueRangeInfo != null) {
                        questionValidations.add(
                            Question.Validation.TextValidation.ValueRange(
                                isEnabled = validationValueRangeInfo.optBoolean(
                                    ReportFormValidationField.VALIDATION_ENABLED.tag, false
                                ),
                                max = validationValueRangeInfo.optInt(
                                    ReportFormValidationField.VALIDATION_MAX.tag, -1
                                )
                            )
                        )
                    }
                }

                Question.Type.DATE_TIME -> {

                    // Date-time questions only carry an enabled flag.
                    val validationValueRangeInfo =
                        validationInfo.optJSONObject(ReportFormValidationField.VALIDATION_VALUE_RANGE_INFO.tag)
                    if (validationValueRangeInfo != null) {
                        questionValidations.add(
                            Question.Validation.DateTimeValidation.ValueRange(
                                isEnabled = validationValueRangeInfo.optBoolean(
                                    ReportFormValidationField.VALIDATION_ENABLED.tag, false
                                )
                            )
                        )
                    }
                }

                Question.Type.NUMBER -> {

                    // Number questions carry an enabled flag and an integer-only flag, both
                    // defaulting to false.
                    val validationValueRangeInfo =
                        validationInfo.optJSONObject(ReportFormValidationField.VALIDATION_VALUE_RANGE_INFO.tag)
                    if (validationValueRangeInfo != null) {
                        questionValidations.add(
                            Question.Validation.NumberValidation.ValueRange(
                                isEnabled = validationValueRangeInfo.optBoolean(
                                    ReportFormValidationField.VALIDATION_ENABLED.tag, false
                                ),
                                isInteger = validationValueRangeInfo.optBoolean(
                                    ReportFormValidationField.VALIDATION_INTEGER.tag, false
                                )
                            )
                        )
                    }
                }

                // Choice, drop-down and unknown questions get no validation from this block, even
                // when one is present.
                Question.Type.SINGLE_CHOICE,
                Question.Type.MULTIPLE_CHOICE,
                Question.Type.DROP_DOWN,
                Question.Type.UNKNOWN -> {
                }
            }
        }

        var questionChoices = emptyList<Question.Choice>()
        val questionChoicesInfo =
            question.optJSONObject(ReportFormQuestionField.QUESTION_CHOICES_INFO.tag)
        if (questionChoicesInfo != null) {
            val jsonChoicesArray = questionChoicesInfo.optJSONArray(
                ReportFormQuestionField.QUESTION_CHOICES_ITEM.tag
            )
            if (jsonChoicesArray != null) {
                // Choice objects are mapped onto Question.Choice by plain Gson.
                questionChoices = Gson().fromJson(
                    jsonChoicesArray.toString(),
                    object : TypeToken<List<Question.Choice>>() {}.type
                )
            }
        }

        // A missing default value is not turned into an error marker, unlike the text fields
        // below, which fall back to "ERROR".
        val questionDefaultValue = question.optString(ReportFormQuestionField.QUESTION_DEFAULT_VALUE.tag)

        // A missing position becomes -1. An empty choice list is stored as null, so choices is
        // either null or non-empty.
        reportFormQuestions.add(
            Question(
                id = question.optString(ReportFormQuestionField.QUESTION_ID.tag, "ERROR"),
                position = question.optInt(ReportFormQuestionField.QUESTION_POSITION.tag, -1),
                name = question.optString(ReportFormQuestionField.QUESTION_NAME.tag, "ERROR"),
                fieldName = question.optString(ReportFormQuestionField.QUESTION_FIELD_NAME.tag, "ERROR"),
                type = questionType,
                label = question.optString(ReportFormQuestionField.QUESTION_LABEL.tag, "ERROR"),
                description = question.optString(ReportFormQuestionField.QUESTION_DESCRIPTION.tag, "ERROR"),
                isRequired = question.optBoolean(ReportFormQuestionField.QUESTION_REQUIRED.tag, false),
                validations = questionValidations,
                choices = questionChoices.toSet().takeIf { it.isNotEmpty() },
                defaultValue = questionDefaultValue
            )
        )
    }

    return reportFormQuestions
}

/**
 * @see ReportForm.Question
 */
fun List<Question>.toJson(): String {
    // Writes each question with toJSONObject, the counterpart of jsonToReportFormQuestions, so
    // stored forms can be parsed back the same way.
    return JSONArray().apply {
        this@toJson.forEach { question ->
            put(question.toJSONObject())
        }
    }.toString()
}

//endregion

fun Feature.toReport(missionInfo: MissionInfo, reportForm: ReportForm, attachments: Set<com.esri.arcgisruntime.data.Attachment>): Report? =

    with(attributes) {

        // REPORT_TYPE holds the form title, and reading it throws when the attribute is absent.
        val reportType = getExpectedValue<String>(ReportFeatureField.REPORT_TYPE)
        // The report layer is found by the form's item id. Its service URL is used to tag the
        // report's object id.
        val correspondingReportReportForm = missionInfo.getChannel(MissionInfo.ChannelType.REPORT).layers.find {
            it.itemId == reportForm.id
        }

        // Returns null when no report layer matches the form, or when the feature belongs to a
        // different form title, so features of other forms are filtered out.
        if (correspondingReportReportForm != null && reportType == reportForm.title) {

            Report(
                id = getExpectedValue<Number>(ReportFeatureField.ID).toLong().objectIdToLayerObjectId(correspondingReportReportForm.serviceUrl),
                missionId = getExpectedValue(ReportFeatureField.MISSION_ID),
                reportFormId = reportForm.id,
                linkedTaskId = getOptionalValue<Long>(ReportFeatureField.TASK_ID)?.objectIdToLayerObjectId(missionInfo.getLayerInfo(MissionInfo.LayerType.TASKS).serviceUrl),
                answers = reportForm.questions.mapNotNull { question ->
                    if (attributes.containsKey(question.fieldName)) {
                        // Only fields present in the attributes give answers. The branches below
                        // turn each raw value into the answer type for the question.
                        when (question.type) {
                            Question.Type.SINGLE_CHOICE ->
                                attributes[question.fieldName]?.toString()?.let {
                                    Report.Answer.SingleChoiceAnswer(question.fieldName, it)
                                }
                            // Multiple choice answers are parsed but not kept in the report
                            Question.Type.MULTIPLE_CHOICE -> {
                                attributes[question.fieldName]?.toString()?.let {
                                    Report.Answer.MultipleChoiceAnswer(question.fieldName, it.split(",").toSet())
                                }
                                null
                            }
                            // Only Calendar values give a date answer. Any other type results in
                            // no answer for that question.
                            Question.Type.DATE_TIME ->
                                (attributes[question.fieldName] as? Calendar)?.toInstant()?.let {
                                    Report.Answer.DateTimeAnswer(question.fieldName, it)
                                }
                            Question.Type.UNKNOWN ->
                                null
                            // A present but null text attribute gives an empty-string answer
                            // instead of no answer.
                            Question.Type.SINGLE_LINE_TEXT, Question.Type.MULTI_LINE_TEXT ->
                                Report.Answer.TextAnswer(question.fieldName, attributes[question.fieldName]?.toString() ?: "")
                            Question.Type.DROP_DOWN ->
                                attributes[question.fieldName]?.toString()?.let {
                                    Report.Answer.DropDownAnswer(question.fieldName, it)
                                }
                            // Numbers go through their string form, e.g. 7 gives 7.0. A value that
                            // is not numeric throws NumberFormatException from the whole
                            // conversion.
                            Question.Type.NUMBER ->
                                attributes[question.fieldName]?.toString()?.let {
                                    Report.Answer.NumberAnswer(question.fieldName, it.toDouble())
                                }
                        }
                    } else null
                },
                creatorUsername = getExpectedValue(ReportFeatureField.CREATED_USER),
                createdDate = Instant.ofEpochMilli(getExpectedValue<Number>(ReportFeatureField.CREATED_DATE).toLong()),
                lastEditedUser = getExpectedValue(ReportFeatureField.LAST_EDITED_USER),
                lastEditedDate = (getExpectedValue<Number>(ReportFeatureField.LAST_EDITED_DATE).toLong()).toInstant(),
                staleTime = Instant.ofEpochMilli(getExpectedValue<Number>(ReportFeatureField.STALE_TIME).toLong()),
                location = geometry.extent.center.toLocation(null),
                attachments = attachments.map { it.id.toString() }.toSet(),
                isStoredOnServer = true
            )

        } else null

    }

/**
 * Casts a raw attribute value to the answer type for the question. A value of the wrong runtime
 * type throws ClassCastException. Multiple-choice values are kept as an UnknownAnswer with the raw
 * string.
 */
fun Question.toReportAnswer(value: Any) = when (type) {
    SINGLE_CHOICE -> SingleChoiceAnswer(fieldName, value as String)
    MULTIPLE_CHOICE -> UnknownAnswer(fieldName, value as String)
    // Date-time values arrive as epoch-millisecond numbers, which are truncated to whole
    // milliseconds.
    DATE_TIME -> DateTimeAnswer(fieldName, (value as Number).toInstant())
    UNKNOWN -> UnknownAnswer(fieldName, value as String)
    SINGLE_LINE_TEXT, MULTI_LINE_TEXT -> TextAnswer(fieldName, value as String)
    DROP_DOWN -> DropDownAnswer(fieldName, value as String)
    // Whole numbers come back as Int and others as Double, so 3.7 stays 3.7.
    NUMBER -> NumberAnswer(fieldName, (value as Number).toDouble().let { if (it % 1 == 0.0) it.toInt() else it })
}

/**
 * Writes the same keys that jsonToReportFormQuestions reads, so a question survives the round trip
 * through toJson.
 */
fun Question.toJSONObject() = JSONObject().apply {
    put(ReportFormQuestionField.QUESTION_ID.tag, id)
    put(ReportFormQuestionField.QUESTION_POSITION.tag, position)
    put(ReportFormQuestionField.QUESTION_NAME.tag, name)
    put(ReportFormQuestionField.QUESTION_FIELD_NAME.tag, fieldName)
    put(ReportFormQuestionField.QUESTION_TYPE.tag, type.esriQuestionTypeText)
    put(ReportFormQuestionField.QUESTION_LABEL.tag, label)
    put(ReportFormQuestionField.QUESTION_DESCRIPTION.tag, description)
    put(ReportFormQuestionField.QUESTION_REQUIRED.tag, isRequired)
    put(ReportFormQuestionField.QUESTION_DEFAULT_VALUE.tag, defaultValue)
    // Each validation writes its own nested object under the validation block. A multiple-choice
    // input count writes nothing.
    put(ReportFormValidationField.VALIDATION_INFO.tag, JSONObject().apply {

        validations.forEach { validation ->
            when (validation) {

                is Question.Validation.TextValidation.ValueRange ->
                    put(ReportFormValidationField.VALIDATION_VALUE_RANGE_INFO.tag, JSONObject().apply {
                        put(ReportFormValidationField.VALIDATION_ENABLED.tag, validation.isEnabled)
                        put(ReportFormValidationField.VALIDATION_MAX.tag, validation.max)
                    })

                is Question.Validation.ImageValidation.InputCount ->
                    put(ReportFormValidationField.VALIDATION_INPUT_COUNT_INFO.tag, JSONObject().apply {
                        put(ReportFormValidationField.VALIDATION_ENABLED.tag, validation.isEnabled)
                        put(ReportFormValidationField.VALIDATION_MAX.tag, validation.max)
                        put(ReportFormValidationField.VALIDATION_MIN.tag, validation.min)
                    })

                is Question.Validation.ImageValidation.AllowableFileType ->
                    put(ReportFormValidationField.VALIDATION_ALLOWABLE_FILE_TYPE_INFO.tag, JSONObject().apply {
                        // Allowed file types are written as a list of their file extensions.
                        put(ReportFormValidationField.VALIDATION_ALLOWABLE_FILE_TYPE_INFO_FILE_EXTENSIONS.tag, JSONArray().apply {
                            validation.types.forEach { put(it.fileExtension) }
                        })
                    })

                is Question.Validation.NumberValidation.ValueRange ->
                    put(ReportFormValidationField.VALIDATION_VALUE_RANGE_INFO.tag, JSONObject().apply {
                        put(ReportFormValidationField.VALIDATION_ENABLED.tag, validation.isEnabled)
                        put(ReportFormValidationField.VALIDATION_INTEGER.tag, validation.isInteger)
                    })

                is Question.Validation.DateTimeValidation.ValueRange ->
                    put(ReportFormValidationField.VALIDATION_VALUE_RANGE_INFO.tag, JSONObject().apply {
                        put(ReportFormValidationField.VALIDATION_ENABLED.tag, validation.isEnabled)
                    })

                is Question.Validation.MultipleChoiceValidation.InputCount ->
                    Unit

            }
        }

    })

    // When there are no choices the key is left out entirely. Each choice is serialized with Gson
    // and re-read as a JSONObject.
    choices?.let { choices ->
        put(
            ReportFormQuestionField.QUESTION_CHOICES_INFO.tag,
            JSONObject().apply {
                put(
                    ReportFormQuestionField.QUESTION_CHOICES_ITEM.tag,
                    JSONArray().apply {
                        choices.map { put(JSONObject(Gson().toJson(it))) }
                    }
                )
            }
        )
    }

}

/**
 * Transformation functions between app [ArcGISFeature] and [Report] objects.
 */

fun Report.toFeatureProperties(linkedReportForm: ReportForm): FeatureProperties {
    // Builds the report feature for upload. Answers are matched to form questions by field name.
    // An answer whose type does not match its question is skipped, as are answers to questions not
    // in the form.
    val location = this.location
    val point = location.toPoint()
    val reportProperties = mutableMapOf<String, Any?>()
    val nullFields = mutableSetOf<String>()

    // The first answer with the question's field name wins if several share it.
    linkedReportForm.questions.forEach { question ->
        val answer = this.answers.firstOrNull { question.fieldName == it.fieldName() }
        when (question.type) {
            ReportForm.Question.Type.SINGLE_LINE_TEXT,
            ReportForm.Question.Type.MULTI_LINE_TEXT -> {
                (answer as? Report.Answer.TextAnswer)?.let {
                    reportProperties[question.fieldName] = it.answer
                }
            }
            ReportForm.Question.Type.NUMBER -> {
                (answer as? Report.Answer.NumberAnswer)?.let {
                    reportProperties[question.fieldName] = it.answer
                }
            }
            ReportForm.Question.Type.DATE_TIME -> {
                (answer as? Report.Answer.DateTimeAnswer)?.let {
                    // Date answers are written as Calendar for the runtime feature.
                    reportProperties[question.fieldName] = it.answer.toCalendar()
                }
            }
            ReportForm.Question.Type.SINGLE_CHOICE -> {
                (answer as? Report.Answer.SingleChoiceAnswer)?.let {
                    reportProperties[question.fieldName] = it.answer
                }
            }
            ReportForm.Question.Type.MULTIPLE_CHOICE -> {
                (answer as? Report.Answer.MultipleChoiceAnswer)?.let {
                    // Multiple-choice answers are comma-joined, e.g. {a, b} gives "a,b". The order
                    // follows the set's iteration order.
                    reportProperties[question.fieldName] = it.answer.joinToString(",")
                }
            }
            ReportForm.Question.Type.DROP_DOWN -> {
                (answer as? Report.Answer.DropDownAnswer)?.let {
                    reportProperties[question.fieldName] = it.answer
                }
            }
            else -> {
            }
        }
    }

    // The plain object id is written both as the ID attribute and as featureIdValue.
    val reportObjectId = this.id.fromLayerObjectIdToObjectId()
    reportProperties[ReportFeatureField.ID.key] = reportObjectId
    reportProperties[ReportFeatureField.MISSION_ID.key] = linkedReportForm.missionId
    reportProperties[ReportFeatureField.REPORT_TYPE.key] = linkedReportForm.title
    // A linked task's id is stripped of its layer tag and narrowed to Int. It stays null when
    // there is no linked task.
    reportProperties[ReportFeatureField.TASK_ID.key] = this.linkedTaskId?.fromLayerObjectIdToObjectId()?.toInt()
    // Fixed stale time far in the future
    reportProperties[ReportFeatureField.STALE_TIME.key] = 2384424000000L.toInstant().toCalendar()

    return FeatureProperties(
        sourceId = this.id,
        featureIdField = ReportFeatureField.ID,
        featureIdValue = reportObjectId.toString(),
        attributes = reportProperties,
        geometry = point,
        attachmentPaths = nullFields
    )
}

/**
 * Builds a Report from a mission server payload. It throws when the report layer for the form is
 * missing, or when a required answer is absent.
 */
fun ReportData.toReport(
    missionInfo: MissionInfo,
    reportForm: ReportForm
): Report {
    val location = this.feature.geometry.toLocation()
    val attributes = this.feature.attributes
    val reportLinkedMissionId = attributes.getExpectedValue<String>(ReportFeatureField.MISSION_ID)

    val answers = mutableListOf<Report.Answer>()
    // Required questions throw when their field is null or missing. Optional ones give no answer.
    // Answers keep the order of the form's questions.
    reportForm.questions.forEach { question ->
        val answer = if (question.isRequired) {
            attributes.getExpectedValue(question, question.fieldName)
        } else {
            attributes.getOptionalValue(question, question.fieldName)
        }
        if (answer != null) {
            answers.add(answer)
        }
    }

    // The report layer is found by the form's item id. A form without a layer cannot produce a
    // tagged id, so the conversion throws.
    val reportFormLayerInfo = missionInfo.getChannel(MissionInfo.ChannelType.REPORT)
        .layers.firstOrNull { it.itemId == reportForm.id }
        ?: throw Exception("ReportForm LayerInfo not found")

    // The task id is re-tagged with the tasks layer URL so it matches ids made from task features.
    val reportLinkedTaskId = attributes.getOptionalValue<Long>(ReportFeatureField.TASK_ID)

    return Report(
        id = attributes.getExpectedValue<Number>(ReportFeatureField.ID).toLong()
            .objectIdToLayerObjectId(reportFormLayerInfo.serviceUrl),
        missionId = reportLinkedMissionId,
        reportFormId = reportForm.id,
        linkedTaskId = reportLinkedTaskId?.objectIdToLayerObjectId(
            missionInfo.getLayerInfo(MissionInfo.LayerType.TASKS).serviceUrl
        ),
        answers = answers,
        staleTime = attributes.getExpectedValue<Number>(ReportFeatureField.STALE_TIME).toLong().toInstant(),
        creatorUsername = attributes.getExpectedValue(ReportFeatureField.CREATED_USER),
        createdDate = attributes.getExpectedValue<Number>(ReportFeatureField.CREATED_DATE).toLong().toInstant(),
        lastEditedUser = attributes.getExpectedValue(ReportFeatureField.LAST_EDITED_USER),
        lastEditedDate = attributes.getExpectedValue<Number>(ReportFeatureField.LAST_EDITED_DATE).toLong().toInstant(),
        location = location,
        attachments = emptySet(),
        isStoredOnServer = true,
    )
}

/**
 * Builds the report payload. Fixed fields come first, then one entry per form question, so every
 * question field appears in the payload, as null when unanswered.
 */
fun Report.toServerMessage(
    senderUserName: String,
    reportForm: ReportForm,
    layerUrl: String,
    operation: Operation = Operation.ADD
): ServerMessage {
    val reportJsonObj = JSONObject()

    ReportFeatureField.values().forEach { enum ->
        val value: Any? = when (enum) {
            /**
             * The object id is only sent for UPDATE and DELETE.
             */
            ReportFeatureField.ID -> when (operation) {
                Operation.UPDATE,
                Operation.DELETE -> this.id.fromLayerObjectIdToObjectId()
                else -> null
            }
            ReportFeatureField.MISSION_ID -> this.missionId
            ReportFeatureField.REPORT_TYPE -> reportForm.title
            /**
             * The linked task id is sent as a string here, while toFeatureProperties writes it as
             * an Int.
             */
            ReportFeatureField.TASK_ID -> this.linkedTaskId
                ?.fromLayerObjectIdToObjectId()
                ?.toString()
            ReportFeatureField.CREATED_USER -> this.creatorUsername
            ReportFeatureField.CREATED_DATE -> this.createdDate.toEpochMilli()
            /**
             * The edit-tracking fields are never sent, and the null check below drops them.
             */
            ReportFeatureField.LAST_EDITED_USER -> null
            ReportFeatureField.LAST_EDITED_DATE -> null
            ReportFeatureField.STALE_TIME -> this.staleTime.toEpochMilli()
        }
        value?.let {
            reportJsonObj.put(enum.key, it)
        }
    }

    // Answers are looked up by the question's field name, so answers to fields outside the form
    // are not sent.
    reportForm.questions.forEach { question ->
        val answer = this.answers.firstOrNull { it.fieldName() == question.fieldName }
        when (answer) {
            is Report.Answer.TextAnswer -> reportJsonObj.put(answer.fieldName, answer.answer)
            is Report.Answer.NumberAnswer -> reportJsonObj.put(answer.fieldName, answer.answer)
            is Report.Answer.SingleChoiceAnswer -> reportJsonObj.put(answer.fieldName, answer.answer)
            is Report.Answer.MultipleChoiceAnswer -> reportJsonObj.put(answer.fieldName, answer.answer)
            is Report.Answer.DropDownAnswer -> reportJsonObj.put(answer.fieldName, answer.answer)
            is Report.Answer.DateTimeAnswer -> reportJsonObj.put(answer.fieldName, answer.answer.toEpochMilli())
            is Report.Answer.UnknownAnswer -> reportJsonObj.put(answer.fieldName, answer.answer)
            // An unanswered question is sent as an explicit null, so the receiver can tell it
            // apart from a field that does not exist.
            null -> reportJsonObj.put(question.fieldName, JSONObject.NULL)
        }
    }

    // Re-reading the JSON through Gson turns JSONObject.NULL into JSON null and numbers into
    // Doubles for the payload.
    val attributeMap: LinkedTreeMap<String, Any> = serverMessageGson.fromJson(
        reportJsonObj.toString(),
        object : TypeToken<LinkedTreeMap<String, Any>>() {}.type
    )

    val payload = JsonParser.parseString(
        serverMessageGson.toJson(
            ReportData(
                layerUrl = layerUrl,
                rawOperation = operation.key,
                feature = ReportData.FeatureData(
                    attributes = attributeMap,
                    geometry = this.location.toPointGeometry()
                )
            )
        )
    ).asJsonObject

    // A fresh UUID and the current time identify this send. The report's mission id is the
    // resource id.
    return ServerMessage(
        id = UUID.randomUUID().toString(),
        resourceId = this.missionId,
        rawTypeString = ServerMessageType.REPORT.key,
        rawTimeStampInMs = Instant.now().toEpochMilli(),
        senderUserName = senderUserName,
        rawData = payload
    )
}

/**
 * WGS84 is the default. Any other spatial reference gets a WGS84 point projected into it, which
 * assumes the projection returns a Point.
 */
fun Location.toPoint(spatialReference: SpatialReference = SpatialReferences.getWgs84()): Point {
    return if (spatialReference != SpatialReferences.getWgs84()) {
        GeometryEngine.project(
            Point(longitude, latitude, SpatialReferences.getWgs84()),
            spatialReference
        ) as Point
    } else {
        Point(longitude, latitude, spatialReference)
    }
}

/**
 * Projects the point to WGS84 and returns it as (latitude, longitude), or null if projection fails.
 */
fun Point.toLatLong(): Pair<Double, Double>? {
    return try {
        val point = GeometryEngine.project(this, SpatialReferences.getWgs84()) as Point
        // After projection, y is latitude and x is longitude, hence the (y, x) order.
        Pair(point.y, point.x)
    } catch (e: ArcGISRuntimeException) {
        Log.d("ArcGISPortalTransformer", "Failed to project geometry", e)
        null
    }
}

/**
 * Always tagged with the WGS84 wkid, because Location holds longitude and latitude. The altitude
 * may be null.
 */
private fun Location.toPointGeometry(): PointGeometry {
    return PointGeometry(
        longitude,
        latitude,
        altitude,
        PointGeometry.SpatialReferenceData(SpatialReferences.getWgs84().wkid)
    )
}

// The following diff builders ignore their inputs and return an empty diff.

fun Mission.modifyMissionEventDiff(
    update: Mission,
    status: MissionUpdate.Status? = null
): MissionUpdate.EventDiff {
    return MissionUpdate.EventDiff(
        MissionUpdate.EventData(MissionUpdate.MissionProperties(null, null, null, null)),
        "",
        "",
        Operation.UNKNOWN,
        MissionUpdate.ChangeSource.UNKNOWN,
        MissionUpdate.UpdateType.UNKNOWN
    )
}

fun Mission.modifyMembersEventDiff(addedMembers: Collection<Member>): MissionUpdate.EventDiff {
    return MissionUpdate.EventDiff(
        MissionUpdate.EventData(MissionUpdate.MissionProperties(null, null, null, null)),
        "",
        "",
        Operation.UNKNOWN,
        MissionUpdate.ChangeSource.UNKNOWN,
        MissionUpdate.UpdateType.UNKNOWN
    )
}

fun Mission.modifyTeamEventDiff(team: Team): MissionUpdate.EventDiff {
    return MissionUpdate.EventDiff(
        MissionUpdate.EventData(MissionUpdate.MissionProperties(null, null, null, null)),
        "",
        "",
        Operation.UNKNOWN,
        MissionUpdate.ChangeSource.UNKNOWN,
        MissionUpdate.UpdateType.UNKNOWN
    )
}

fun Mission.modifyMaterialEventDiff(material: Material): MissionUpdate.EventDiff {
    return MissionUpdate.EventDiff(
        MissionUpdate.EventData(MissionUpdate.MissionProperties(null, null, null, null)),
        "",
        "",
        Operation.UNKNOWN,
        MissionUpdate.ChangeSource.UNKNOWN,
        MissionUpdate.UpdateType.UNKNOWN
    )
}

fun ServerMessage.toJson(): String {
    return serverMessageGson.toJson(this)
}

// Deserializes the message payload into the data class that matches the message type.
inline fun<reified T> ServerMessage.getData(): T {
    // The result is cast to the reified T. If the payload class for the message type is not T, the
    // cast throws, and getOrThrow rethrows it.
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
            // For unknown message types, the raw payload JSON is returned instead of a typed
            // object.
            ServerMessageType.UNKNOWN -> dataJson
        } as T
    }.getOrThrow()
}

/**
 * Wraps a payload in a ServerMessage with a fresh UUID. The mission id is the resource id, and the
 * timestamp defaults to now.
 */
fun createServerMessage(
    missionId: String,
    senderUserName: String,
    type: ServerMessageType,
    typeData: JsonObject,
    timeStamp: Instant = Instant.now(),
): ServerMessage {
    return ServerMessage(
        UUID.randomUUID().toString(),
        missionId,
        type.key,
        timeStamp.toEpochMilli(),
        senderUserName,
        rawData = typeData
    )
}

fun createSubscriptionMessage(
    missionId: String,
    senderUserName: String,
    subscriptions: Collection<SubscriptionData.Subscription>
): ServerMessage {
    val action = SubscriptionData.Action.SUBSCRIBE.rawSource
    // UNKNOWN entries are dropped and the rest are sorted by raw source name, so the same set of
    // subscriptions always produces the same payload.
    val subscriptionSources = subscriptions
        .filterNot { it == SubscriptionData.Subscription.UNKNOWN}
        .map { it.rawSource }
        .sorted()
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
    // Each branch deserializes the payload by message type and casts it to the data class for the
    // requested T. A type mismatch throws inside runCatching and is rethrown by getOrThrow, so
    // only matching messages reach the converter.
    LocationTrack::class -> message.runCatching {
        @Suppress("USELESS_CAST")
        when (message.type) {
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
            ServerMessageType.UNKNOWN -> dataJson as LocationTrackData
        }
    }.getOrThrow().toLocationTrack(missionInfo)
    // The message branch only gets a ChatMessageData for CHAT messages. It then converts it with
    // ChatMessageData.toMessage.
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
    // The task branch ends in TaskData.toTask, so the payload needs the required task attributes,
    // including NAME.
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
        // Reports need the form to map attribute fields to answers, so the report form is checked
        // before anything is parsed.
        if (reportForm != null) {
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
            // Thrown when a Report is requested without a report form.
            throw IllegalArgumentException("${T::class.java.simpleName} requires a reportForm")
        }
    }
    else -> throw IllegalArgumentException("${T::class.java.simpleName} is not a supported feature type")
} as T

/**
 * Converts a field from a given map back into an answer to a question, mapping it in accordance to
 * its question type.
 *
 * @param question The question type used to determine matching return value
 * @param fieldName The name of the attribute holding the value in the given map
 * @return Its representation of either a text, number or date
 * @throws Exception if unable to perform successfully
 */
@Throws(Exception::class)
fun Map<String, *>.getExpectedValue(
    question: ReportForm.Question,
    fieldName: String
): Report.Answer =
    with(get(fieldName)
        ?: throw Exception("Expected value for $fieldName but was null!")) {
        // The null check happens before the conversion, so a missing field reports its name
        // instead of failing inside toReportAnswer.
        question.toReportAnswer(this)
    }

/**
 * Converts a field from a given map back into an answer to a question, mapping it in accordance to
 * its question type. Unlike its [getExpectedValue] counterpart, this method acts softer and return
 * a null answer if no value is found for the given field name.
 *
 * @param question The question type used to determine matching return value
 * @param fieldName The name of the attribute holding the value in the given map
 * @return Its representation of either a text, number or date
 */
fun Map<String, *>.getOptionalValue(
    question: ReportForm.Question,
    fieldName: String
): Report.Answer? =
    with(runCatching { get(fieldName) }) {
        // Only the map lookup is guarded by runCatching. A value of the wrong type still throws
        // from toReportAnswer.
        if (isSuccess && getOrNull() != null) {
            question.toReportAnswer(getOrNull()!!)
        } else {
            null
        }
    }

/**
 * Convert a targeted attribute into a ArcGis value
 */
fun <T> Map<String, *>.getExpectedValue(attribute: ArcGISField): T =
    get(attribute.key)
        ?.let { value ->
            attribute.type.castValue<T>(value)
        }
        ?: throw Exception("Expected value for ${attribute.key} but was null!")

/**
 * Convert a targeted attribute into a ArcGis value. Unlike its [getExpectedValue] counterpart, this
 * method acts softer by returning a null answer if no value is found for the targeted attribute.
 */
fun <T> Map<String, *>.getOptionalValue(attribute: ArcGISField): T? =
    get(attribute.key)
        ?.let { value ->
            attribute.type.castValue<T>(value)
        }

/**
 * Coerces a raw attribute value according to the field type. Raw values may arrive as runtime
 * types or as Gson-decoded Doubles and strings, so several input types are accepted for one field
 * type.
 */
private fun <T> Field.Type.castValue(value: Any): T {
    val castedValue: Any = when (this) {
        // Ints pass through, Doubles are truncated (3.9 gives 3), and anything else goes through
        // its string form (Long 5 gives 5). A string such as "5.0" throws NumberFormatException.
        Field.Type.INTEGER -> if (value !is Int) {
            when (value) {
                is Double -> value.toInt()
                else -> value.toString().toInt()
            }
        } else {
            value
        }
        // FLOAT values must already be Float, otherwise the cast throws.
        Field.Type.FLOAT -> value as Float
        // Any value goes through its string form, e.g. Int 2 gives 2.0.
        Field.Type.DOUBLE -> value.toString().toDouble()
        Field.Type.TEXT -> value as String
        // Dates become epoch milliseconds: a Calendar via timeInMillis, a Double by truncation,
        // and anything else by parsing its string as a Long.
        Field.Type.DATE -> {
            when (value) {
                is Calendar -> value.timeInMillis
                is Double -> value.toLong()
                else -> value.toString().toLong()
            }
        }
        Field.Type.BLOB -> TODO("Need parsing for Blob")
        // Object ids become Longs: Doubles are truncated, and other values are parsed from their
        // string form.
        Field.Type.OID -> if (value !is Long) {
            when (value) {
                is Double -> value.toLong()
                else -> value.toString().toLong()
            }
        } else {
            value
        }
        Field.Type.GLOBALID -> value as String
        Field.Type.UNKNOWN -> TODO()
        Field.Type.SHORT ->  TODO()
        Field.Type.GUID ->  TODO()
        Field.Type.GEOMETRY -> TODO()
        Field.Type.RASTER -> TODO()
        Field.Type.XML -> TODO()
    }
    // The cast to T is unchecked. If the caller's T does not match the coerced type, the failure
    // shows up where the value is used.
    @Suppress("UNCHECKED_CAST")
    return castedValue as T
}

/**
 * Fractions are truncated, e.g. 1500.9 gives 1500 ms.
 */
fun Number.toInstant(): Instant = Instant.ofEpochMilli(this.toLong())

fun Long.toInstant(): Instant = Instant.ofEpochMilli(this)

fun synMissionData(){}

/**
 * Removes the braces and upper-cases, e.g. "{ab-12}" gives "AB-12". Locale.ROOT keeps the casing
 * independent of the device language.
 */
fun String.fromArcGisUUIDString() : String =
    this.replace("{", "").replace("}", "").uppercase(Locale.ROOT)

/**
 * The inverse form: "ab-12" gives "{AB-12}".
 */
fun String.toArcGisUUIDString() : String =
    "{${this.uppercase(Locale.ROOT)}}"

/**
 * Relies on removeBetween leaving only the numeric tail of "[LAYER]<url>[LAYER]<id>"; a plain id
 * such as "42" is parsed directly. Any other leftover text makes toLong throw
 * NumberFormatException.
 */
fun String.fromLayerObjectIdToObjectId() : Long =
    if (this.contains("[LAYER]")) {
        removeBetween("[LAYER]").toLong()
    } else {
        toLong()
    }

/**
 * Prefixes the object id with the normalized layer URL between two markers. For example, 42 with a
 * URL gives "[LAYER]<normalized url>[LAYER]42", and 42 with null gives "42".
 */
fun Long.objectIdToLayerObjectId(layerUrl: String?) : String{

    var prefix : String = ""

    // Without a layer URL the plain object id is returned
    layerUrl?.let {
        // The URL is normalized first, so different spellings that normalize alike produce the
        // same tag.
        prefix = "[LAYER]${it.normalizeUrlAsFileName()}[LAYER]"
    }

    return "${prefix}${this}"
}

fun createLocalLayerObjectId(layerUrl: String?) : String {
    // Gives a unique id ending in "-1", e.g. with a null URL "[LAYER]local_<uuid>[LAYER]-1". With
    // a URL the normalized URL and "_" come before "local_". The UUID keeps several local ids
    // distinct even though all of them parse back to object id -1.
    return "[LAYER]${layerUrl?.normalizeUrlAsFileName()?.plus("_") ?: ""}local_${UUID.randomUUID()}[LAYER]-1"
}
