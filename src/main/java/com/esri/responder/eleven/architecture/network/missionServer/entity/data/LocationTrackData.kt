/*
 * Gson model of a location track update from the mission server: the layer URL, a raw operation
 * string, and a feature with attributes and a point geometry. Unlike the chat model, the typed
 * operation is derived from the raw string.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.data

import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.PointGeometry
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LocationTrackData(@SerializedName("layerUrl")
                             @Expose val layerUrl: String,
                             @SerializedName("operation")
                             @Expose val rawOperation: String,
                             @SerializedName("feature")
                             @Expose val feature: FeatureData) {
    /**
     * Recomputed through Operation.fromKey on every access; the result is never cached.
     */
    val operation: Operation
        get() = Operation.fromKey(rawOperation)

    data class FeatureData(@SerializedName("attributes")
                           @Expose val attributes: Map<String, Any>,
                           @SerializedName("geometry")
                           @Expose val geometry: PointGeometry)
}
