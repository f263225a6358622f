/*
 * Names the attribute fields of location track features, pairing each field name string with its
 * ArcGIS Runtime Field.Type through ArcGISField. Declaration order fixes each constant's ordinal
 * and the order of values(), so inserting or moving a constant shifts both.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.feature

import com.esri.arcgisruntime.data.Field
import com.esri.responder.eleven.architecture.network.arcgis.entity.ArcGISField

@Suppress("unused")
enum class LocationTrackAttribute(override val key: String, override val type: Field.Type) :
    ArcGISField {
    ID("objectid", Field.Type.OID),
    /**
     * ACTIVITY, BATTERY_STATE and FLOOR are the INTEGER fields, while measured quantities such as
     * accuracy, speed and battery percentage are DOUBLE.
     */
    ACTIVITY("activity", Field.Type.INTEGER),
    ALTITUDE("altitude", Field.Type.DOUBLE),
    APP_ID("app_id", Field.Type.TEXT),
    BATTERY_PERCENTAGE("battery_percentage", Field.Type.DOUBLE),
    BATTERY_STATE("battery_state", Field.Type.INTEGER),
    COURSE("course", Field.Type.DOUBLE),
    DEVICE_ID("device_id", Field.Type.TEXT),
    FLOOR("floor", Field.Type.INTEGER),
    HORIZONTAL_ACCURACY("horizontal_accuracy", Field.Type.DOUBLE),
    LOCATION_SOURCE("location_source", Field.Type.TEXT),
    LOCATION_TIMESTAMP("location_timestamp", Field.Type.DATE),
    SESSION_ID("session_id", Field.Type.TEXT),
    SIGNAL_STRENGTH("signal_strength", Field.Type.DOUBLE),
    SPEED("speed", Field.Type.DOUBLE),
    VERTICAL_ACCURACY("vertical_accuracy", Field.Type.DOUBLE),
    CREATED_USER("created_user", Field.Type.TEXT),
    CREATED_DATE("created_date", Field.Type.DATE),
    LAST_EDITED_USER("last_edited_user", Field.Type.TEXT),
    LAST_EDITED_DATE("last_edited_date", Field.Type.DATE)
}
