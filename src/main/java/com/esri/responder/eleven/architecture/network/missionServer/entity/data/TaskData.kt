/*
 * Holds one task payload that Gson maps from JSON: a layer URL, a raw operation string, and a
 * feature made of an attribute map plus a point geometry. The raw string becomes an Operation only
 * when the operation property is read.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.data

import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.PointGeometry
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TaskData(

    @Expose
    @SerializedName("layerUrl")
    val layerUrl: String,

    @Expose
    @SerializedName("operation")
    val rawOperation: String,

    @Expose
    @SerializedName("feature")
    val feature: FeatureData
) {

    /**
     * Recomputed on every read. Any string not listed in Operation yields UNKNOWN.
     */
    val operation: Operation
        get() = Operation.fromKey(rawOperation)


    data class FeatureData(

        @Expose
        @SerializedName("attributes")
        val attributes: Map<String, Any>,

        @Expose
        @SerializedName("geometry")
        val geometry: PointGeometry
    )
}
