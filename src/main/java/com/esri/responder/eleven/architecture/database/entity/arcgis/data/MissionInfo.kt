/*
 * Describes a mission as a Room table row that is also read from and written to JSON by Gson,
 * holding a set of named channels that each list their configured layers. The lookup methods find
 * a channel by matching its name to a ChannelType, pick a layer from it by type, item id, name or
 * URL, and wrap it in a LayerInfo. That LayerInfo carries the attribute key that identifies
 * features of that channel. The extension at the end uses these lookups to map a layer's service
 * URL to a server message type.
 */
package com.esri.responder.eleven.architecture.database.entity.arcgis.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.MISSION_ARCGIS_INFO_TABLE
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo.ChannelType
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo.LayerType
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.ChatMessageAttribute
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.LocationTrackAttribute
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.PresenceAttribute
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.ReportFeatureField
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.TaskAttribute
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Entity(tableName = MISSION_ARCGIS_INFO_TABLE)
data class MissionInfo(
    @Expose @SerializedName("missionId") @PrimaryKey @ColumnInfo(name = "MISSION_ID") var missionId: String,
    @Expose @SerializedName("snippet") var snippet: String,
    @Expose @SerializedName("owner") var owner: String,
    @Expose @SerializedName("thumbnail") var thumbnail: String,
    @Expose @SerializedName("capabilities") var capabilities: String,
    @Expose @SerializedName("created") var created: Long,
    @Expose @SerializedName("groupId") @ColumnInfo(name = "GROUP_ID") var groupId: String,
    @Expose @SerializedName("description") var description: String,
    @Expose @SerializedName("licenseInfo") var licenseInfo: String,
    @Expose @SerializedName("type") var type: String,
    @Expose @SerializedName("title") var title: String,
    @Expose @SerializedName("currentVersion") var currentVersion: String,
    @Expose @SerializedName("folderId") var folderId: String,
    @Expose @SerializedName("mapIds") var mapIds: Set<String>,
    @Expose @SerializedName("modified") var modified: String,
    @Expose @SerializedName("config") var config: MissionConfig,
    @Expose @SerializedName("channels") var channels: Set<Channel>,
    @Expose @SerializedName("status") var rawStatus: String
) {
    /**
     * Returns null when mapIds is empty; with several ids, the one returned follows the set's
     * iteration order.
     */
    val missionMapId: String?
        get() = mapIds.firstOrNull()

    /**
     * Recomputed on every read from rawStatus, so changing rawStatus changes the status at once.
     */
    val status: Status
        get() = Status.fromKey(rawStatus)

    fun getChannel(type: ChannelType): Channel {
        // The match is exact and case-sensitive against the enum name, such as "TASK", and first
        // throws NoSuchElementException when no channel has that name.
        return channels.first { it.name == type.name }
    }

    fun getLayerInfos(channelType: ChannelType): Collection<LayerInfo> {
        // Throws if the channel is absent, but returns an empty list when the channel has no
        // layers.
        return getChannel(channelType).layers.map { toLayerInfo(it, channelType) }
    }

    fun getLayerInfo(layerType: LayerType): LayerInfo {
        // Two layer types share each of two channels: PRESENCE and LAST_KNOWN_PRESENCE both live
        // in the presence channel, while TRACKS and LAST_KNOWN_LOCATION both live in the track
        // channel.
        val channelType = when (layerType) {
            LayerType.PRESENCE -> ChannelType.PRESENCE
            LayerType.LAST_KNOWN_PRESENCE -> ChannelType.PRESENCE
            LayerType.TASKS -> ChannelType.TASK
            LayerType.CHATS -> ChannelType.CHAT
            LayerType.EVENTS -> ChannelType.EVENTS
            LayerType.TRACKS -> ChannelType.TRACK
            LayerType.LAST_KNOWN_LOCATION -> ChannelType.TRACK
        }
        // This is a case-sensitive substring match, and the first hit wins. For example,
        // "presence" does not match a layer named "lastKnownPresence" because of the capital P. It
        // throws when no layer matches.
        val layer = getChannel(channelType).layers.first { it.name.contains(layerType.layerName) }
        return toLayerInfo(layer, channelType)
    }

    fun getLayerInfoById(channelType: ChannelType, layerItemId: String): LayerInfo? {
        // A missing layer gives null, but a missing channel still throws from getChannel.
        val layer = getChannel(channelType).layers.firstOrNull {
            it.itemId == layerItemId
        }
        return layer?.let { toLayerInfo(it, channelType) }
    }

    fun getLayerInfoByName(channelType: ChannelType, name: String): LayerInfo? {
        val layer = getChannel(channelType).layers.firstOrNull {
            it.name == name
        }
        return layer?.let { toLayerInfo(it, channelType) }
    }

    fun getLayerInfoByUrl(channelType: ChannelType, url: String): LayerInfo? {
        val layer = getChannel(channelType).layers.firstOrNull {
            it.serviceUrl == url
        }
        return layer?.let { toLayerInfo(it, channelType) }
    }

    /**
     * The key field is the attribute that identifies a feature in that channel's layers; EVENTS
     * gets the fixed string "error" instead of an attribute key.
     */
    private fun toLayerInfo(configLayer: ConfigLayer, channelType: ChannelType): LayerInfo {
        return LayerInfo(
            configLayer.itemId,
            configLayer.layerId,
            configLayer.name,
            when (channelType) {
                ChannelType.PRESENCE -> PresenceAttribute.USERNAME.key
                ChannelType.TRACK -> LocationTrackAttribute.ID.key
                ChannelType.CHAT -> ChatMessageAttribute.ID.key
                ChannelType.TASK -> TaskAttribute.ID.key
                ChannelType.REPORT -> ReportFeatureField.ID.key
                ChannelType.EVENTS -> "error"
            },
            configLayer.serviceUrl
        )
    }

    enum class ChannelType {
        PRESENCE,
        TRACK,
        CHAT,
        TASK,
        REPORT,
        EVENTS
    }

    enum class LayerType(val layerName: String) {
        PRESENCE("presence"),
        LAST_KNOWN_PRESENCE("lastKnownPresence"),
        TASKS("tasks"),
        CHATS("chats"),
        EVENTS("events"),
        TRACKS("tracks"),
        LAST_KNOWN_LOCATION("lastKnownLocation")
    }

    enum class Status(val key: String) {
        DRAFT("draft"),
        ACTIVE("active"),
        COMPLETE("complete"),
        UNKNOWN("");

        companion object {
            fun fromKey(key: String): Status {
                // This is a linear, exact, case-sensitive search; any unrecognised value falls
                // back to UNKNOWN instead of throwing.
                return Status.values().firstOrNull {
                    it.key == key
                } ?: UNKNOWN
            }
        }
    }
}

/**
 * The checks run in order and stop at the first match, with both track layers mapping to TRACK.
 * Each getLayerInfo call throws if its channel or layer is missing, so a mission without, say, a
 * chats layer makes the whole call throw before any later check runs. Report layers are matched
 * against every layer in the REPORT channel.
 */
fun MissionInfo.getServerMessageType(layerUrl: String) = when {
    layerUrl == getLayerInfo(LayerType.CHATS).serviceUrl -> ServerMessageType.CHAT
    layerUrl == getLayerInfo(LayerType.TASKS).serviceUrl -> ServerMessageType.TASK
    layerUrl == getLayerInfo(LayerType.TRACKS).serviceUrl -> ServerMessageType.TRACK
    layerUrl == getLayerInfo(LayerType.LAST_KNOWN_LOCATION).serviceUrl -> ServerMessageType.TRACK
    layerUrl == getLayerInfo(LayerType.PRESENCE).serviceUrl -> ServerMessageType.PRESENCE
    (getChannel(ChannelType.REPORT).layers.any { it.serviceUrl == layerUrl }) -> ServerMessageType.REPORT
    else -> ServerMessageType.UNKNOWN
}
