/*
 * Holds a point as Gson reads it from a JSON geometry with x, y, an optional z and an optional
 * spatialReference wkid, and turns it into a Location in WGS-84. toLocation reprojects through
 * GeometryEngine only when a wkid is given and it differs from WGS-84's. Otherwise it passes the
 * coordinates through unchanged.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity.feature

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This is a shared class for ArcGIS point geometry data.
 *
 */
data class PointGeometry(
    @SerializedName(POINT_X_KEY) @Expose private val longitude_x: Double,
    @SerializedName(POINT_Y_KEY) @Expose private val latitude_y: Double,
    @SerializedName(POINT_Z_KEY) @Expose private val altitude_z: Double?,
    @SerializedName(SPATIAL_REFERENCE_KEY) @Expose private val spatialReference: SpatialReferenceData?
) {
    companion object {
        private const val POINT_X_KEY = "x"
        private const val POINT_Y_KEY = "y"
        private const val POINT_Z_KEY = "z"
        private const val SPATIAL_REFERENCE_KEY = "spatialReference"
        private const val SPATIAL_REFERENCE_WKID_KEY = "wkid"
    }

    data class SpatialReferenceData(@SerializedName(SPATIAL_REFERENCE_WKID_KEY) @Expose val wkid: Int)

    /**
     * Convert this Point geometry data object into [Location] object with spatial reference of WGS-84.
     *
     * @return [Location] object with spatial reference of WGS-84.
     */
    fun toLocation(): Location {
        /**
         * A missing spatialReference is treated as already WGS-84, so those coordinates are
         * returned as they are.
         */
        return if (spatialReference != null && spatialReference.wkid != SpatialReferences.getWgs84().wkid) {
            // Reproject Geometry into WGS-84
            val point = if (altitude_z != null) {
                Point(
                    longitude_x,
                    latitude_y,
                    altitude_z,
                    SpatialReference.create(spatialReference.wkid)
                )
            } else {
                Point(
                    longitude_x,
                    latitude_y,
                    SpatialReference.create(spatialReference.wkid)
                )
            }
            // For example, wkid 3857 with x 0 and y 0 projects to longitude 0 and latitude 0.
            val location = GeometryEngine.project(point, SpatialReferences.getWgs84()) as Point
            Location(location.x, location.y, location.z)
        } else {
            // No re-projection needed
            Location(longitude_x, latitude_y, altitude_z)
        }
    }
}
