/*
 * Converts Android locations and touch events into the app's Location, LocationTrack and ArcGIS
 * Point types. Tracks carry the current battery level. Geometries are projected to WGS84 and
 * reduced to one point.
 */
package com.esri.responder.eleven.common.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.view.MotionEvent
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.architecture.network.arcgis.createLocalLayerObjectId
import java.time.Instant

fun android.location.Location.toLocation() = Location(longitude, latitude, altitude, provider)

/**
 * The fix's own time is used unless an explicit instant is given. Accuracy fills both accuracy
 * arguments.
 */
fun android.location.Location.toLocationTrack(memberUserName: String, missionId: String, instant: Instant? = null) = LocationTrack(
    createLocalLayerObjectId(null), missionId, memberUserName, MemberType.RESPONDER, instant
        ?: Instant.ofEpochMilli(time), Instant.ofEpochMilli(2384424000000), toLocation(), speed.toDouble(),
    bearing.toDouble(), accuracy.toDouble(), accuracy.toDouble(), context.getBatteryLevel()
)
fun Context.getBatteryLevel(): Int {
    val batteryLevel = (context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager)?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    return if (batteryLevel != null)
        batteryLevel
    else {
        // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
        // without subscribing. The result is -1 when no intent comes back.
        val batteryIntent = registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        batteryIntent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
    }
}

/**
 * Longitude maps to x and latitude to y, matching WGS84 degrees.
 */
fun android.location.Location.toArcGISPoint(spatialReference: SpatialReference = SpatialReferences.getWgs84()) = Point(longitude, latitude, spatialReference)

fun MotionEvent.toAndroidPoint() = android.graphics.Point(x.toInt(), y.toInt())

/**
 * Pixel coordinates are truncated first, e.g. 10.9 becomes 10.
 */
fun MotionEvent.toGeometryPoint(mapView: MapView): Point = mapView.screenToLocation(this.toAndroidPoint())

fun Geometry.toLocation(source: String?): Location {
    // Non-point geometries use the centre of their projected extent, e.g. longitudes 10 to 20 give
    // x 15.
    val centerPoint: Point = if (GeometryType.POINT == geometryType) {
        GeometryEngine.project(this, SpatialReferences.getWgs84()) as Point
    } else {
        GeometryEngine.project(this, SpatialReferences.getWgs84()).extent.center
    }
    return Location(centerPoint.x, centerPoint.y, null, source)
}
