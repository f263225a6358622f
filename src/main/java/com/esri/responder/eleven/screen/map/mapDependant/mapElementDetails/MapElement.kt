/*
 * Immutable holder for one map element: its display texts, attributes, attachments, and geometry
 * and symbol kept as JSON strings.
 */
package com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails

data class MapElement(
    val id: String,
    val contentTitle: String,
    val title: String,
    val description: String,
    val attributes: List<Attribute> = emptyList(),
    val geometryJson: String,
    val symbolJson: String?,
    val attachments: Collection<MapElementAttachment>
) {
    /**
     * The value is nullable, so an attribute can have a label but no value.
     */
    data class Attribute(val label: String, val value: String?)
    data class MapElementAttachment(val id: String, val mapElementId: String, val title: String)
}
