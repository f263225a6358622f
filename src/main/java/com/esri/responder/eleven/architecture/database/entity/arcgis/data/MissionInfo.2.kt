package com.esri.responder.eleven.architecture.database.entity.arcgis.data

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo.ChannelType
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo.LayerType
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType

/**
 * Checks run in order and the first URL match wins. Tracks and last-known-location both yield
 * TRACK; any report-channel layer yields REPORT; anything else is UNKNOWN.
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
