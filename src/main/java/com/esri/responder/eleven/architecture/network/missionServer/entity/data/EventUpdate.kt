/*
 * Maps a mission server event update read with Gson: the properties hold an event id, raw source
 * and operation strings, and a data payload. Every payload field is nullable, so each event fills
 * only the parts it carries, such as mission, group, item, item data or member changes. The raw
 * strings become enums only when getOperation or getSource is called. EventItem.getType sorts an
 * item by its exact type string and otherwise falls back to detecting the file type.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.data

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.EventSource
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EventUpdate(
    @Expose
    @SerializedName("properties")
    val properties: Properties
) {
    data class Properties(
        @Expose
        @SerializedName("id")
        val id: String,

        @Expose
        @SerializedName("source")
        val rawSource: String,

        @Expose
        @SerializedName("operation")
        val rawOperation: String,

        @Expose
        @SerializedName("data")
        val data: EventData
    ) {
        /**
         * Gson fills fields by reflection and can leave a non-null Kotlin String as null, so the
         * elvis turns a missing key into an empty string before the lookup.
         */
        fun getOperation() = Operation.fromKey(rawOperation ?: "")

        fun getSource() = EventSource.fromKey(rawSource ?: "")
    }

    /**
     * Defaults let Gson build the payload when keys are missing; rawItemData stays an untyped
     * JsonElement for the caller to interpret.
     */
    data class EventData(
        @Expose
        @SerializedName("mission")
        var missionInfo: MissionInfo? = null,

        @Expose
        @SerializedName("group")
        var eventTeam: EventTeam? = null,

        @Expose
        @SerializedName("item")
        var eventItem: EventItem? = null,

        @Expose
        @SerializedName("itemData")
        var rawItemData: JsonElement? = null,

        @Expose
        @SerializedName("addedUsers")
        var addedMembers: List<EventMember>? = null,

        @Expose
        @SerializedName("removedUsers")
        var removedMemberUsernames: List<String>? = null
    )

    data class EventTeam(
        @SerializedName("id")
        @Expose
        var id: String,

        @SerializedName("title")
        @Expose
        var title: String,

        @SerializedName("snippet")
        @Expose
        var description: String
    )

    data class EventMember(
        @SerializedName("fullName")
        @Expose
        var fullName: String,

        @SerializedName("memberType")
        @Expose
        var memberType: String,

        @SerializedName("username")
        @Expose
        var username: String
    )

    /**
     * Field names differ from the JSON keys, for example titleWithExtension is read from "name",
     * and getType uses its extension.
     */
    data class EventItem(
        @SerializedName("id")
        @Expose
        var id: String,

        @SerializedName("title")
        @Expose
        var title: String,

        @SerializedName("name")
        @Expose
        var titleWithExtension: String,

        @SerializedName("type")
        @Expose
        var rawType: String,

        @SerializedName("typeKeywords")
        @Expose
        var typeKeywords: Set<String>,

        @SerializedName("description")
        @Expose
        var description: String?,

        @SerializedName("created")
        @Expose
        var createdDate: Long,

        @SerializedName("modified")
        @Expose
        var modifiedDate: Long,

        @SerializedName("size")
        @Expose
        var fileSizeBytes: Long
    ) {
        // The keys are compared with the raw "type" string exactly and case-sensitively.
        enum class ItemType(val key: String) {
            MATERIAL("Image"),
            MAP("Web Map"),
            SURVEY_123_FORM("Form"),
            REPORT_FORM("Mission Report"),
            UNKNOWN("")
        }

        fun getType(): ItemType {
            // Takes the first constant in declaration order whose key equals rawType, for example
            // "Web Map" gives MAP; any other string gives null and goes to the file type check.
            var type = ItemType.values().find { it.key == rawType }
            if (type == null) {
                // unmatched item types count as material when the type and file extension give a known file type
                val extension = titleWithExtension.substringAfterLast('.', "")
                val fileType = FileType.getTypeFromTypeString(rawType, extension)
                if (fileType != FileType.UNKNOWN) {
                    type = ItemType.MATERIAL
                } else {
                    type = ItemType.UNKNOWN
                }
            }
            return type
        }
    }
}
