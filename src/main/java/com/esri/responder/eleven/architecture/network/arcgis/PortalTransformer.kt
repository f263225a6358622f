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

//<editor-fold desc="// --- PROPERTIES ---">

private const val ATTRIBUTES = "attributes"
private const val GEOMETRY = "geometry"
const val LAYER_URL_KEY = "layerUrl"
const val PROPERTIES_KEY = "properties"
private const val TAG = "ArcGISPortalTransformer"
private const val objectIdLayerDelimiter = "[LAYER]"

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
    return Mission(id = itemId , owner = owner, title = title, description = description, snippet = snippet, created = created.toInstant(), modified = modified.toInstant(), memberIds = memberUsernames, teams = teamIds)
}

fun PortalItem.missionPortalItemGroupId(): String {
    // Gives "ERROR" when the properties object is absent. optString gives an empty string when
    // only the group key is absent.
    return JSONObject(unknownJson).optJSONObject(MissionField.PROPERTIES.tag)?.optString(MissionField.PROPERTY_MISSION_GROUP.tag) ?: parsingErrorString
}

fun PortalItem.toReportForm(missionId: String, reportFormJson : String) : ReportForm {
    return reportFormJson.jsonToReportForm(missionId)
}
fun PreplannedMapArea.toOfflineMapArea(missionId: String, mapPortalItemId: String, size: Long): OfflineMapArea {
    return with(portalItem) {
        OfflineMapArea(
            id = itemId,
            missionId = missionId,
            mapPortalItemId = mapPortalItemId,
            title = title,
            snippet = snippet,
            description = description,
            created = created.toInstant(),
            modified = modified.toInstant(),
            size = size
        )
    }
}
//</editor-fold>


//<editor-fold desc="//--- MISSION SERVER ---">

fun EventUpdate.EventTeam.toTeam(missionId: String): Team {
    // Keeps only the text before the first " - ", so "Alpha - Flood - North" becomes "Alpha". A
    // title without " - " is used unchanged. Split always yields at least one element, so the
    // fallback to title is never taken.
    return Team(id = id, missionId = missionId, name = (if (title.contains(" - "))title.lastIndexOf(" - ").run { title.split(" - ").firstOrNull() ?: title } else title), description = description , members = emptySet())
}

fun PortalGroup.toTeam(mission: Mission, memberIds: Set<String>): Team {
    // The group must already be loaded before title and groupDescription are read. A missing
    // description becomes an empty string.
    if (loadStatus != LoadStatus.LOADED) throw Exception("Extension only for LOADED items, please make sure the item is loaded")
    // Removes every occurrence of " - <mission title>", so "Alpha - Flood" in mission "Flood"
    // becomes "Alpha".
    val name = title.let { title -> if (title.contains(" - ${mission.title}")) title.replace(" - ${mission.title}", "") else title }
    return Team(id = this.groupId, missionId = mission.id, name = name, description = this.groupDescription ?: "", members = memberIds)
}


val serverMessageGson: Gson = GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().registerTypeAdapter(Instant::class.java, InstantTypeAdapter()).create()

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

            // Only the username key is checked. A missing status or app id, or a value of another
            // type, throws during the cast.
            val featurePresenceStatus  = PresenceStatus.fromCode(feature.attributes[PresenceAttribute.STATUS.key] as Int)

            val featureMemberState  = featurePresenceStatus.toMemberState()

            // CONNECTED counts as online for the member type, yet its state and connection type
            // below are NONE.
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

                set[featureUserName] = memberPresence.copy(
                    memberType = isMemberBoth?.run { MemberPresence.MemberType.BOTH } ?: if (isFeatureOnline && isFeatureResponder) MemberPresence.MemberType.RESPONDER else if (isFeatureOnline && isFeatureManager) MemberPresence.MemberType.MANAGER else MemberPresence.MemberType.NONE,
                    state = featureMemberState,
                    connectionType = when (featureMemberState) {
                        // Connection type follows the mapped state, so CONNECTED gives NONE here.
                        // PresenceStatus.toMemberPresenceConnectionType gives DISCONNECTED for the
                        // same status.
                        MemberPresence.MemberState.AVAILABLE, MemberPresence.MemberState.AWAY ->  MemberPresence.MemberConnectionType.SERVER
                        MemberPresence.MemberState.NONE -> MemberPresence.MemberConnectionType.NONE
                    }
                )
            }

            //-- The set does not have the feature; create a new one
            else {
                set[featureUserName] = MemberPresence(
                    username = featureUserName,
                    memberType = if (isFeatureOnline && isFeatureResponder) MemberPresence.MemberType.RESPONDER else if (isFeatureOnline && isFeatureManager) MemberPresence.MemberType.MANAGER else MemberPresence.MemberType.NONE,
                    state = featurePresenceStatus.toMemberState(),
                    connectionType = when (featureMemberState) {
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
 * The location is always null and isUserInMission is always true. The P2P flag only affects
 * AVAILABLE and AWAY.
 */
fun PresenceData.toMemberPresence(isP2PNetwork: Boolean = false): MemberPresence =
    MemberPresence(id = feature.id, username = feature.memberUserName, memberType = feature.memberType.toMemberPresenceMemberType(), state = feature.presenceStatus.toMemberState(), connectionType = feature.presenceStatus.toMemberPresenceConnectionType(isP2PNetwork),  lastActive = feature.eventTime, location = null, isUserInMission = true)

fun MemberType.toMemberPresenceMemberType(): MemberPresence.MemberType =
    when(this){
        MemberType.RESPONDER -> MemberPresence.MemberType.RESPONDER
        MemberType.MANAGER -> MemberPresence.MemberType.MANAGER
        // UNKNOWN maps to NONE rather than failing.
        MemberType.UNKNOWN -> MemberPresence.MemberType.NONE //This error should not be reached
    }

fun PresenceStatus.toMemberState(): MemberPresence.MemberState =
    when(this){
        PresenceStatus.AVAILABLE -> MemberPresence.MemberState.AVAILABLE
        PresenceStatus.AWAY -> MemberPresence.MemberState.AWAY
        // CONNECTED and DISCONNECTED both map to state NONE.
        PresenceStatus.CONNECTED -> MemberPresence.MemberState.NONE
        PresenceStatus.DISCONNECTED -> MemberPresence.MemberState.NONE
    }

fun PresenceStatus.toMemberPresenceConnectionType(isP2PNetwork: Boolean = false): MemberPresence.MemberConnectionType =
    when(this){
        PresenceStatus.AVAILABLE -> if (isP2PNetwork) MemberPresence.MemberConnectionType.P2P else MemberPresence.MemberConnectionType.SERVER
        PresenceStatus.AWAY -> if (isP2PNetwork) MemberPresence.MemberConnectionType.P2P else MemberPresence.MemberConnectionType.SERVER
        // CONNECTED reports a DISCONNECTED connection, as DISCONNECTED does. The P2P flag is
        // ignored for both.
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

    val json = JSONObject()

    //-- compose the attribute block
    PresenceAttribute.values().forEach { attribute ->
        json.put(
            attribute.key,
            when(attribute) {
                // The app id is always the responder's, whatever the sender's role.
                PresenceAttribute.APP_ID -> MemberType.RESPONDER.appId
                PresenceAttribute.USERNAME -> senderUserName
                PresenceAttribute.STATUS -> presenceStatus.integerCode
                // The same instant stamps both the attribute and the server message.
                PresenceAttribute.TIMESTAMP -> timeStamp.toEpochMilli()
                // JSONObject.NULL keeps the key in the payload. Putting a Kotlin null would remove
                // the key from a JSONObject.
                PresenceAttribute.CONNECTION_ID -> JSONObject.NULL
                PresenceAttribute.P2P_NETWORK_ID -> p2pNetworkId ?: JSONObject.NULL
            }
        )
    }

    //-- build the presence update
    val attributes: LinkedTreeMap<String, Any> = serverMessageGson.fromJson(json.toString(), object: TypeToken<LinkedTreeMap<String, Any>>() {}.type)
    // Gson reads these values as Any, so numbers arrive as Double: a status code 1 becomes 1.0,
    // and millisecond timestamps stay exact below 2^53.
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
    // The user must be loaded before fullName and username are read.
    if (loadStatus != LoadStatus.LOADED) throw Exception("Extension only for LOADED items, please make sure the item is loaded")
    return toMember(fullName = fullName, username = username)
}
fun toMember(fullName: String, username: String): Member {

    // Whitespace runs become one separator, so "Mary  Ann Smith" gives first "Mary" and last
    // "Ann", and "Smith" is dropped. A single word leaves lastName as "*Error*". Leading
    // whitespace makes the first component empty.
    val nameComponent = fullName.replace("\\s+".toRegex(), "----------").split("----------")

    return Member(
        username = username,
        firstName = nameComponent.getOrNull(0) ?: "*Error*",
        lastName = nameComponent.getOrNull(1) ?: "*Error*",
        fullName = fullName
    )
}
