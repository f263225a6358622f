/*
 * Holds one report message from the mission server, which Gson reads into a layer URL, an
 * operation string and a feature. The feature carries a raw attribute map plus a point geometry.
 * getOperation converts the stored string on each call, and the form title is read straight from
 * the attribute map.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.data

import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.PointGeometry
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.ReportFeatureField
import com.esri.responder.eleven.architecture.network.arcgis.getExpectedValue
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReportData(
        @Expose @SerializedName("layerUrl")
        val layerUrl: String,

        @Expose @SerializedName("operation")
        val rawOperation: String,

        @Expose @SerializedName("feature")
        val feature: FeatureData
)
{
    data class FeatureData(
            @Expose @SerializedName("attributes")
            val attributes: Map<String, Any>,

            @Expose @SerializedName("geometry")
            val geometry: PointGeometry
    )

    fun getOperation(): Operation = Operation.fromKey(rawOperation)

    /**
     * The title comes from the REPORT_TYPE attribute, so reports of one type share a form title.
     */
    fun getReportFormTitle(): String
    {
        return feature.attributes.getExpectedValue(ReportFeatureField.REPORT_TYPE)
    }
}
