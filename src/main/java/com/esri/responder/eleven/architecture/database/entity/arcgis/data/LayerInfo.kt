/*
 * Read-only layer description that adds the name of the feature id field.
 */
package com.esri.responder.eleven.architecture.database.entity.arcgis.data

data class LayerInfo(
    val itemId: String,
    val layerId: Long,
    val name: String,
    val featureIdFieldName: String,
    val serviceUrl: String
)
