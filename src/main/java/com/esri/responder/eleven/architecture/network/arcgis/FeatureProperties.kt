/*
 * Bundles one feature's source id, id field and value, attributes, geometry and attachment file
 * paths into a single read-only value.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.responder.eleven.architecture.network.arcgis.entity.ArcGISField

data class FeatureProperties(
	val sourceId: String,
	val featureIdField: ArcGISField,
	val featureIdValue: String,
	val attributes: Map<String, Any?>,
	val geometry: Geometry,
	val attachmentPaths: Set<String>
)
