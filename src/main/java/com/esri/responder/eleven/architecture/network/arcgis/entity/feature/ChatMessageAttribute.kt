/*
 * Lists the attribute fields of chat message features, pairing each field name string with its
 * ArcGIS Runtime Field.Type through ArcGISField. The constants hold no state and need no call
 * order.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.feature

import com.esri.arcgisruntime.data.Field
import com.esri.responder.eleven.architecture.network.arcgis.entity.ArcGISField

/**
 * Silences unused-symbol warnings for constants that no code names directly.
 */
@Suppress("unused")
enum class ChatMessageAttribute(override val key: String, override val type: Field.Type) :
    ArcGISField {
    ID("objectid", Field.Type.OID),
    MISSION_ID("mission_id", Field.Type.TEXT),
    DEVICE_ID("device_id", Field.Type.TEXT),
    MSG_ID("msg_id", Field.Type.TEXT),
    /**
     * MSG_TYPE is the only INTEGER field and ALTITUDE the only DOUBLE one; every other field apart
     * from the OID and DATE ones is TEXT.
     */
    MSG_TYPE("msg_type", Field.Type.INTEGER),
    MSG_TIMESTAMP("msg_time", Field.Type.DATE),
    MESSAGE_START("msg_start", Field.Type.DATE),
    MSG_STALE("msg_stale", Field.Type.DATE),
    MSG_TITLE("msg_title", Field.Type.TEXT),
    MSG_SENDER("sender", Field.Type.TEXT),
    MSG_RECEIVERS("receivers", Field.Type.TEXT),
    MSG_MEMBERS("to_members", Field.Type.TEXT),
    MSG_TEAMS("to_teams", Field.Type.TEXT),
    MSG_CONTENT("msg_content", Field.Type.TEXT),
    MSG_SKETCH("msg_sketch", Field.Type.TEXT),
    APP_ID("app_id", Field.Type.TEXT),
    LOCATION_SOURCE("location_source", Field.Type.TEXT),
    ALTITUDE("altitude", Field.Type.DOUBLE),
    MSG_ATTACHMENTS("msg_attachments", Field.Type.TEXT),
    MSG_THREAD_ID("thread_id", Field.Type.TEXT),
    DATA_SOURCE("data_source", Field.Type.TEXT),
    CREATED_USER("created_user", Field.Type.TEXT),
    CREATED_DATE("created_date", Field.Type.DATE),
    LAST_EDITED_USER("last_edited_user", Field.Type.TEXT),
    LAST_EDITED_DATE("last_edited_date", Field.Type.DATE)
}
