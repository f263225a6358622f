/*
 * Builds the set of reports by pairing each report form with the layer whose key equals the form's
 * id, then querying that layer's report features and converting each feature into a Report
 * together with its attachments. Forms without a matching layer are skipped, and features for
 * which toReport yields null are dropped.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.LayerInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.network.arcgis.getArcGISAttachments
import com.esri.responder.eleven.architecture.network.arcgis.queryFeatures
import com.esri.responder.eleven.architecture.network.arcgis.getResponderReportQuery
import com.esri.responder.eleven.architecture.network.arcgis.toReport

/**
 * The forms and mission info are fixed at construction, so one instance serves repeated calls with
 * different layer maps.
 */
internal class GetReportsBlock(
    private val reportForms: Set<ReportForm>,
    private val missionInfo: MissionInfo
) {

    /**
     * Only the second element of each query result is used. Results from all layers are merged
     * into one Set, so equal reports collapse to one.
     */
    suspend operator fun invoke(layerInfo: Map<String, LayerInfo>): Set<Report> {
        return layerInfo
            // find the layer associated with each report form
            .let { map -> reportForms.mapNotNull { reportForm -> map[reportForm.id]?.let { reportForm to it } } }
            // query the report features of each layer and turn them into reports
            .flatMap { (reportForm, layerInfo) ->
                layerInfo
                    .queryFeatures(getResponderReportQuery())
                    .second
                    .mapNotNull {
                        // Attachments are fetched for each feature before conversion.
                        val attachments = it.getArcGISAttachments()
                        it.toReport(missionInfo, reportForm, attachments)
                    }
            }
            .toSet()
    }
}
