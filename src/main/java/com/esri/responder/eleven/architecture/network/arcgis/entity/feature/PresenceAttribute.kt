/*
 * Names the attribute fields of presence features, pairing each field name with its ArcGIS Runtime
 * Field.Type through ArcGISField. Unlike the other field enums here, it has no objectid constant.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.feature

import com.esri.arcgisruntime.data.Field
import com.esri.responder.eleven.architecture.network.arcgis.entity.ArcGISField

@Suppress("unused")
enum class PresenceAttribute(override val key: String, override val type: Field.Type) :
    ArcGISField {
    STATUS("state", Field.Type.INTEGER),
    USERNAME("username", Field.Type.TEXT),
    TIMESTAMP("ts", Field.Type.DATE),
    APP_ID("app_id", Field.Type.TEXT),
    CONNECTION_ID("connection_id", Field.Type.TEXT),
    P2P_NETWORK_ID("peer_to_peer_network_id", Field.Type.TEXT),
}
