/*
 * Models a mission-server change event that Gson deserializes from JSON. The event carries the
 * layer URL, a raw operation, the changed feature's attribute map and a properties block that
 * wraps the event data. Operation, update type, status and change source are kept as the raw
 * strings received and are only turned into enums by getters on each read. Status, ChangeSource
 * and UpdateType return their UNKNOWN constant for an unrecognized key instead of failing. The
 * mission id comes from the properties block or from the feature attributes, depending on the
 * update type, and EventDiff holds the resolved pieces together.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.data

import com.esri.responder.eleven.architecture.network.arcgis.getExpectedValue
import com.esri.responder.eleven.architecture.network.arcgis.getOptionalValue
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.InfoAttribute
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap
import org.json.JSONObject

data class MissionUpdate(
    @Expose
    @SerializedName("layerUrl")
    val layerUrl: String,
    @Expose
    @SerializedName("operation")
    private val rawOperation: String,
    @Expose
    @SerializedName("feature")
    val feature: FeatureData,
    @Expose
    @SerializedName("properties")
    val properties: Properties
) {
    /**
     * Recomputed on every access, so it always reflects the current properties.data rather than a
     * snapshot.
     */
    val eventChanges get() = properties.data
    /**
     * Mission-level updates (map, delete, mission) use the properties id, and every other type,
     * UNKNOWN included, reads MISSION_ID from the feature attributes. For example, updateType
     * "addTeam" resolves through feature.missionId.
     */
    val missionId get(): String {
        return when (properties.data.updateType) {
            UpdateType.UPDATE_MAP,
            UpdateType.DELETE_MISSION,
            UpdateType.UPDATE_MISSION -> properties.id
            // The when has no else branch and lists every constant, so adding an UpdateType
            // constant will not compile until it is placed in one of these two groups.
            UpdateType.UPDATE_MEMBERS,
            UpdateType.ADD_TEAM,
            UpdateType.REMOVE_TEAM,
            UpdateType.UPDATE_TEAM,
            UpdateType.UPDATE_TEAM_MEMBERS,
            UpdateType.UPDATE_MATERIALS,
            UpdateType.ADD_REPORT,
            UpdateType.UPDATE_FEATURE,
            UpdateType.PROMOTE_MEMBER,
            UpdateType.DEMOTE_MEMBER,
            UpdateType.UPDATE_REPORTS,
            UpdateType.UNKNOWN -> feature.missionId
        }
    }

    data class Properties(
        @Expose
        @SerializedName("id")
        val id: String,
        @Expose
        @SerializedName("source")
        val rawSource: String?,
        @Expose
        @SerializedName("operation")
        val rawOperation: String?,
        @Expose
        @SerializedName("data")
        val data: EventData
    ) {
        /**
         * A missing operation is passed to Operation.fromKey as the empty string, so this getter
         * never sees null.
         */
        val operation: Operation
            get() = Operation.fromKey(rawOperation ?: "")
    }

    data class EventData(
        @Expose
        @SerializedName("missionProperties")
        var missionProperties: MissionProperties? = null,
        @Expose
        @SerializedName("updateType")
        private var rawUpdateType: String? = null,
        @Expose
        @SerializedName("removedUsers")
        var removedMembers: List<EventMember>? = null,
        @Expose
        @SerializedName("addedUsers")
        var addedMembers: List<EventMember>? = null,
        @Expose
        @SerializedName("addedGroups")
        var addedTeams: List<EventTeam>? = null,
        @Expose
        @SerializedName("removedGroups")
        var removedTeams: List<EventTeam>? = null,
        @Expose
        @SerializedName("removedIds")
        var removedIds: List<String>? = null,
        @Expose
        @SerializedName("addedMaterial")
        var addedMaterial: EventAdditionalMaterial? = null,
        @Expose
        @SerializedName("removedMaterials")
        var removedMaterials: List<EventAdditionalMaterial>? = null,
        @Expose
        @SerializedName("teamProperties")
        var teamProperties: EventTeam? = null,
        @Expose
        @SerializedName("featureProperties")
        var featureProperties: FeatureEventProperties? = null,
        @Expose
        @SerializedName("formData")
        var rawFormData: LinkedTreeMap<String, Any>? = null,
        @Expose
        @SerializedName("reports")
        var updatedReports: List<EventReport>? = null
    ) {
        val updateType: UpdateType
            get() {
                // A missing updateType gives UNKNOWN here, and an unmatched string also ends as
                // UNKNOWN via fromKey. For example, "addReport" gives ADD_REPORT, while
                // "somethingElse" gives UNKNOWN.
                if (rawUpdateType == null) return UpdateType.UNKNOWN
                return UpdateType.fromKey(rawUpdateType!!)
            }
        val reportFormJson: String?
            get() {
                // Gson parses the untyped formData object into a LinkedTreeMap. This getter writes
                // it back out as a JSON string through org.json on each call, and returns null
                // when formData is absent.
                return rawFormData?.let { JSONObject(it).toString() }
            }
    }

    data class MissionProperties(
        @Expose
        @SerializedName("status")
        private val rawStatus: String?,
        @Expose
        @SerializedName("title")
        val title: String?,
        @Expose
        @SerializedName("snippet")
        val summary: String?,
        @Expose
        @SerializedName("description")
        val description: String?
    ) {
        val status: Status?
            get() {
                // Null and UNKNOWN mean different things here: an absent status gives null, while
                // an unmatched one such as "StatusArchived" gives UNKNOWN. "StatusActive" maps to
                // ACTIVE.
                return rawStatus?.let { Status.fromKey(it) }
            }
    }

    data class EventMember(
        @Expose
        @SerializedName("fullName")
        var fullName: String,
        @Expose
        @SerializedName("memberType")
        var memberType: String,
        @Expose
        @SerializedName("username")
        var username: String
    )

    data class EventTeam(
        @Expose
        @SerializedName("id")
        var id: String,
        @Expose
        @SerializedName("title")
        var title: String,
        @Expose
        @SerializedName("members")
        var members: List<EventMember>?
    )

    data class EventAdditionalMaterial(
        @Expose
        @SerializedName("id")
        var id: String,
        @Expose
        @SerializedName("title")
        var title: String,
        @Expose
        @SerializedName("name")
        var name: String,
        @Expose
        @SerializedName("created")
        var created: Long,
        @Expose
        @SerializedName("modified")
        var modified: Long,
        @Expose
        @SerializedName("snippet")
        var description: String?,
        @Expose
        @SerializedName("type")
        var type: String?
    )

    data class FeatureEventProperties(
        @Expose
        @SerializedName("msg_stale")
        var staleTime: Long
    )

    data class EventReport(
        @Expose
        @SerializedName("id")
        var id: String,
        @Expose
        @SerializedName("status")
        var status: String,
    ) {
        /**
         * The comparison is exact and case-sensitive, so a status of "Active" is reported as
         * inactive.
         */
        val isActive get() = status == "active"
    }

    data class FeatureData(
        @Expose
        @SerializedName("attributes")
        val attributes: Map<String, Any?>
    ) {
        /**
         * The cast to String throws ClassCastException if the attribute holds another type. The
         * trailing toString returns that same string.
         */
        val portalId: String
            get() = (attributes.getExpectedValue(InfoAttribute.PORTAL_OBJECT_GLOBAL_ID) as String).toString()
        val missionId: String
            get() = attributes.getExpectedValue(InfoAttribute.MISSION_ID) as String
        /**
         * The result is null when getOptionalValue yields null for the attribute. A present value
         * must be a String, and an unmatched one maps to ChangeSource.UNKNOWN.
         */
        val changeSource: ChangeSource?
            get() = attributes.getOptionalValue<Any>(InfoAttribute.CHANGE_SOURCE)?.let { value ->
                ChangeSource.fromKey(value as String)
            }
    }

    enum class ChangeSource(val key: String) {
        PORTAL_ITEM("item"), PORTAL_GROUP("group"), UNKNOWN("");

        companion object {
            fun fromKey(key: String): ChangeSource {
                // A linear scan over the constants, where the first exact key match wins and any
                // other key falls back to UNKNOWN.
                return values().firstOrNull { it.key == key } ?: UNKNOWN
            }
        }
    }

    enum class Status(val key: String) {
        DRAFT("StatusDraft"),
        ACTIVE("StatusActive"),
        COMPLETE("StatusComplete"),
        UNKNOWN("");

        companion object {
            fun fromKey(key: String): Status {
                return values().firstOrNull { it.key == key } ?: UNKNOWN
            }
        }
    }

    /**
     * The keys are the camelCase strings sent in the payload's updateType field. They are matched
     * case-sensitively, so "UpdateMap" would resolve to UNKNOWN.
     */
    enum class UpdateType(val key: String) {
        UPDATE_MISSION("updateMission"),
        DELETE_MISSION("deleteMission"),
        UPDATE_MEMBERS("updateMembers"),
        ADD_TEAM("addTeam"),
        REMOVE_TEAM("removeTeam"),
        UPDATE_TEAM("updateTeam"),
        UPDATE_TEAM_MEMBERS("updateTeamMembers"),
        UPDATE_MATERIALS("updateMaterials"),
        UPDATE_MAP("updateMap"),
        UPDATE_FEATURE("updateFeature"),
        ADD_REPORT("addReport"),
        UPDATE_REPORTS("updateReports"),
        PROMOTE_MEMBER("promoteMember"),
        DEMOTE_MEMBER("demoteMember"),
        UNKNOWN("");

        companion object {
            /**
             * Same fallback as the other enums, so EventData.updateType and missionId treat an
             * unrecognized key exactly like a missing one.
             */
            fun fromKey(key: String): UpdateType {
                return values().firstOrNull { it.key == key } ?: UNKNOWN
            }
        }
    }

    /**
     * Keeps the resolved values side by side. Here changeSource and updateType are non-null,
     * unlike FeatureData.changeSource, so whoever builds it must choose a value, such as UNKNOWN,
     * when the attribute is absent.
     */
    data class EventDiff(
        val data: EventData,
        val missionGroupId: String,
        val portalObjectId: String,
        val operation: Operation,
        val changeSource: ChangeSource,
        val updateType: UpdateType
    )
}
