/*
 * Names the attribute fields of task features, pairing each field name with its ArcGIS Runtime
 * Field.Type through ArcGISField. The INTEGER status and priority fields hold codes that the
 * extension functions in TaskAttributeKt translate to and from Task.Status and Task.Priority.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.feature

import com.esri.arcgisruntime.data.Field
import com.esri.responder.eleven.architecture.network.arcgis.entity.ArcGISField

/**
 * This is a shared enum class for all ArcGIS feature that conforms to ArcGIS layer [Task] object.
 *
 */
@Suppress("unused")
internal enum class TaskAttribute(override val key: String, override val type: Field.Type) :
    ArcGISField {
    ID("objectid", Field.Type.OID),
    NAME("name", Field.Type.TEXT),
    MISSION_ID("mission_id", Field.Type.TEXT),
    DESCRIPTION("description", Field.Type.TEXT),
    /**
     * Status codes map as 1 ASSIGNED, 2 IN_PROGRESS, 3 COMPLETED and 5 PAUSED. Code 4 or any other
     * code reads as UNSUPPORTED, which writes back as -1.
     */
    STATUS("status", Field.Type.INTEGER),
    NOTES("notes", Field.Type.TEXT),
    DECLINED_COMMENT("declined_comment", Field.Type.TEXT),
    /**
     * Priority codes run from 0 NONE to 4 CRITICAL. Any other code reads as UNSUPPORTED and writes
     * back as -1.
     */
    PRIORITY("priority", Field.Type.INTEGER),
    DUE_DATE("due_date", Field.Type.DATE),
    ASSIGNED_DATE("assigned_date", Field.Type.DATE),
    COMPLETED_DATE("completed_date", Field.Type.DATE),
    DECLINED_DATE("declined_date", Field.Type.DATE),
    PAUSED_DATE("paused_date", Field.Type.DATE),
    IN_PROGRESS_DATE("in_progress_date", Field.Type.DATE),
    ASSIGNED_TO("assignee_id", Field.Type.TEXT),
    REPORT_FORM_ID("report_form_id", Field.Type.TEXT),
    REPORT_URL("report_url", Field.Type.TEXT),
    STALE_TIME("stale_time", Field.Type.DATE),
    LAST_EDITED_USER("last_edited_user", Field.Type.TEXT),
    LAST_EDITED_DATE("last_edited_date", Field.Type.DATE),
    REPORT_SERVICE_URL("report_service_url", Field.Type.TEXT),
    CREATED_USER("created_user", Field.Type.TEXT),
    CREATED_DATE("created_date", Field.Type.DATE),
    PHOTOS_AND_FILES("Photos And Files", Field.Type.BLOB)
}
