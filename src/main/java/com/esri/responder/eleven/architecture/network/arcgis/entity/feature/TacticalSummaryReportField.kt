/*
 * Names the attribute fields of tactical summary report features, pairing each field name with its
 * ArcGIS Runtime Field.Type through ArcGISField.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.feature

import com.esri.arcgisruntime.data.Field
import com.esri.responder.eleven.architecture.network.arcgis.entity.ArcGISField

internal enum class TacticalSummaryReportField(override val key: String, override val type: Field.Type) :
    ArcGISField {
    ID("objectid", Field.Type.OID),
    MISSION_ID("mission_id", Field.Type.TEXT),
    REPORT_TYPE("report_type", Field.Type.TEXT),
    SUBJECT("subject", Field.Type.TEXT),
    NOTES("notes", Field.Type.TEXT),
    TASK_OBJECT_ID("task_id", Field.Type.OID),
    CREATED_USER("created_user", Field.Type.TEXT),
    CREATED_DATE("created_date", Field.Type.DATE),
    STALE_TIME("stale_time", Field.Type.DATE),
    /**
     * The key is the literal string with its spaces and capitals, and it is the only BLOB field
     * here.
     */
    PHOTOS_AND_FILES("Photos And Files", Field.Type.BLOB)
}
