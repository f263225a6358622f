/*
 * Names the attribute fields of info event features, pairing each field name with its ArcGIS
 * Runtime Field.Type through ArcGISField.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.feature

import com.esri.arcgisruntime.data.Field
import com.esri.responder.eleven.architecture.network.arcgis.entity.ArcGISField

@Suppress("unused")
enum class InfoAttribute(override val key: String, override val type: Field.Type) : ArcGISField {
    ID("objectid", Field.Type.OID),
    APP_ID("app_id", Field.Type.TEXT),
    EVENT_TIME("event_time", Field.Type.DATE),
    MISSION_ID("mission_id", Field.Type.TEXT),
    USERNAME("username", Field.Type.TEXT),
    /**
     * Typed GLOBALID rather than OID or TEXT, so this key is declared to hold global identifiers.
     */
    PORTAL_OBJECT_GLOBAL_ID("portal_object_id", Field.Type.GLOBALID),
    CHANGE_SOURCE("change_source",  Field.Type.TEXT),
    PORTAL_OPERATION("operation", Field.Type.TEXT),
    EVENT_DATA("event_data", Field.Type.TEXT),
    UPDATE_TYPE("update_type", Field.Type.TEXT),
}
