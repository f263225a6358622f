/*
 * Names the attribute fields of report features, pairing each field name with its ArcGIS Runtime
 * Field.Type through ArcGISField. Because it is internal, it is visible only inside its module.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.feature

import com.esri.arcgisruntime.data.Field
import com.esri.responder.eleven.architecture.network.arcgis.entity.ArcGISField

internal enum class ReportFeatureField(override val key: String, override val type: Field.Type) :
    ArcGISField {
    ID("objectid", Field.Type.OID),
    MISSION_ID("mission_id", Field.Type.TEXT),
    REPORT_TYPE("report_type", Field.Type.TEXT),
    /**
     * task_id is typed OID, like objectid.
     */
    TASK_ID("task_id", Field.Type.OID),
    CREATED_USER("created_user", Field.Type.TEXT),
    CREATED_DATE("created_date", Field.Type.DATE),
    LAST_EDITED_USER("last_edited_user", Field.Type.TEXT),
    LAST_EDITED_DATE("last_edited_date", Field.Type.DATE),
    STALE_TIME("stale_time", Field.Type.DATE)
}
