/*
 * Describes a field as a key paired with a Field.Type, and the companion holds the shared key
 * strings.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity

import com.esri.arcgisruntime.data.Field

interface ArcGISField {

    companion object {
        const val RESULTS_KEY = "results"
        const val FEATURE_KEY = "feature"
        const val FEATURE_ATTRIBUTES_KEY = "attributes"
        const val FEATURE_GEOMETRY_KEY = "geometry"
    }

    val key: String
    val type: Field.Type
}
