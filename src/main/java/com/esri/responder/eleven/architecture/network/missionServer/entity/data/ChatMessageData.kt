/*
 * Gson model of a chat message pushed by the mission server. It holds the layer URL, a raw
 * operation string, and one feature whose attribute map and optional point geometry carry the
 * message content.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.data

import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.PointGeometry
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChatMessageData(@SerializedName("layerUrl")
                           @Expose val layerUrl: String,
                           @SerializedName("operation")
                           @Expose private val rawOperation: String,
                           @SerializedName("feature")
                           @Expose val feature: FeatureData) {
    /**
     * Always ADD, whatever rawOperation holds, so every chat message is handled as a new feature.
     */
    val operation: Operation
        get() = Operation.ADD

    data class FeatureData(@SerializedName("attributes")
                           @Expose val attributes: Map<String, Any?>,
                           @SerializedName("geometry")
                           @Expose val geometry: PointGeometry? = null)
}
