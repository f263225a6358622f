package com.esri.responder.eleven.common.util.arcGIS

import android.util.Log
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.geometry.AngularUnit
import com.esri.arcgisruntime.geometry.AngularUnitId
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.EnvelopeBuilder
import com.esri.arcgisruntime.geometry.GeodeticCurveType
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.ImmutablePart
import com.esri.arcgisruntime.geometry.LinearUnit
import com.esri.arcgisruntime.geometry.LinearUnitId
import com.esri.arcgisruntime.geometry.Multipart
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.PolygonBuilder
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.PolylineBuilder
import com.esri.arcgisruntime.geometry.SpatialReference
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.ProximityResult
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.GroupLayer
import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.SketchCreationMode
import com.esri.arcgisruntime.mapping.view.SketchEditor
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.Symbol
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.ColorRGBA
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.dependencyInjection.getContext
import org.json.JSONObject

internal object GeometryUtils {
    private const val TAG = "GeometryUtils"

    /**
     * Grows each side by its delta, so width gains 2 * deltaX. Null stays null and an empty
     * envelope is returned unchanged.
     */
    fun createEnvelope(envelope: Envelope?, deltaX: Double, deltaY: Double): Envelope? = envelope?.let { if (it.isEmpty) it else createEnvelope(it.center, it.width + 2 * deltaX, it.height + 2 * deltaY) }

    /**
     * Scales about the same center, so 0.5 halves both width and height.
     */
    fun createEnvelope(envelope: Envelope, percentageOfOriginal: Float): Envelope =
            createEnvelope(envelope.center, envelope.width * percentageOfOriginal, envelope.height * percentageOfOriginal)

    fun createEnvelope(center: Point, width: Double, height: Double): Envelope {
        val halfWidth = width / 2
        val halfHeight = height / 2
        // Center (10,10), width 4, height 2 gives corners (12,11) and (8,9).
        return Envelope(Point(center.x + halfWidth, center.y + halfHeight, center.spatialReference),
                Point(center.x - halfWidth, center.y - halfHeight, center.spatialReference))
    }

    /**
     * Throws NoSuchElementException if the polyline has no points.
     */
    fun getLastPoint(polyline: Polyline) = polyline.parts.partsAsPoints.last()

    /**
     * Null and empty entries are skipped. If no usable entry remains, the result is an empty
     * envelope in the first entry's spatial reference.
     */
    fun unionEnvelopes(envelopes: Collection<Envelope?>?): Envelope? {
        if (envelopes.isNullOrEmpty()) return null
        EnvelopeBuilder(envelopes.first()?.spatialReference).apply {
            for (envelope in envelopes) {
                if (envelope == null || envelope.isEmpty) continue
                // The first usable envelope seeds the bounds, because min/max against an empty
                // builder's values would be meaningless.
                if (isEmpty) {
                    xMin = envelope.xMin
                    yMin = envelope.yMin
                    xMax = envelope.xMax
                    yMax = envelope.yMax
                } else {
                    xMin = min(xMin, envelope.xMin)
                    yMin = min(yMin, envelope.yMin)
                    xMax = max(xMax, envelope.xMax)
                    yMax = max(yMax, envelope.yMax)
                }
            }
            return toGeometry()
        }
    }

    fun isZeroDimension(envelope: Envelope) = envelope.width == 0.0 && envelope.height == 0.0

    /**
     * Returns NaN if either point or its spatial reference is null, or if projection or the
     * distance call fails. point1 is projected into point2's spatial reference first.
     */
    @JvmOverloads
    fun distanceGeodesic(point1: Point?, point2: Point?, distanceUnit: LinearUnit? = LinearUnit(LinearUnitId.METERS), azimuthUnit: AngularUnit? = AngularUnit(AngularUnitId.DEGREES), curveType: GeodeticCurveType? = GeodeticCurveType.GEODESIC) =
            if (point1?.spatialReference == null || point2?.spatialReference == null) Double.NaN
            else try {
                (GeometryEngine.project(point1, point2.spatialReference) as Point).let {
                    GeometryEngine.distanceGeodetic(it, point2, distanceUnit, azimuthUnit, curveType)?.distance ?: Double.NaN
                }
            } catch (e: ArcGISRuntimeException) {
                Log.e(TAG, "getDistance: distanceGeodesic failed! ", e)
                Double.NaN
            }

    /**
     * Returns false for null input or a failed projection. Both sides are normalized so that
     * geometries crossing the antimeridian are compared in the same longitude range.
     */
    fun contains(container: Geometry?, within: Geometry?): Boolean {
        if (container == null || within == null) return false
        return try {
            val projectedWithin = GeometryEngine.project(within, container.spatialReference)
            if (projectedWithin == null) {
                Log.d(TAG, "contains: failed to project within parameter")
                return false
            }
            GeometryEngine.contains(GeometryEngine.normalizeCentralMeridian(container), GeometryEngine.normalizeCentralMeridian(projectedWithin))
        } catch (e: ArcGISRuntimeException) {
            Log.e(TAG, "contains: failed!", e)
            false
        }
    }

    /**
     * Curves are densified with a maximum segment length of 1/50 of the larger extent side. For
     * example, an extent of 1000 gives 20, and extents of 50 or less use 1.0.
     */
    fun densifyIfHasCurves(geometry: Geometry): Geometry =
            if (!geometry.hasCurves())
                geometry
            else {
                with(geometry.extent) {
                    val extent = max(xMax - xMin, yMax - yMin)
                    GeometryEngine.densify(geometry, if (extent > 50) extent / 50 else 1.0)
                }
            }

    /**
     * Returns null instead of throwing when projection fails.
     */
    fun project(geometry: Geometry?, spatialReference: SpatialReference?) =
            try {
                GeometryEngine.project(geometry, spatialReference)
            } catch (e: ArcGISRuntimeException) {
                Log.d(TAG, "Failed to project geometry", e)
                null
            }

    /**
     * Returns null for no points; the first point's spatial reference is used for all.
     */
    fun polylineFromPoints(points: Iterable<Point>): Polyline? {
        val firstPoint = points.firstOrNull() ?: return null
        return PolylineBuilder(firstPoint.spatialReference).apply {
            for (pt in points) {
                addPoint(pt)
            }
        }.toGeometry()
    }

    fun polygonFromPoints(points: Iterable<Point>?): Polygon? {
        val firstPoint = points?.firstOrNull() ?: return null
        return PolygonBuilder(firstPoint.spatialReference).apply {
            for (pt in points) {
                addPoint(pt)
            }
        }.toGeometry()
    }

    /**
     * The tolerance is a fraction of the line's total length, so factor 0.05 on a 200-unit line
     * gives 10. Any failure yields null.
     */
    fun generalize(polyline: Polyline?, factor: Double): Polyline? {
        return try {
            GeometryEngine.generalize(polyline, GeometryEngine.length(polyline) * factor, true) as? Polyline
        } catch (t: Throwable) {
            Log.e(TAG, "generalize: ", t)
            null
        }
    }

    /**
     * Only the first part is smoothed. Each iteration turns n points into 2(n - 1) + 1, so 5
     * points become 9. Zero iterations return the first part unchanged.
     */
    fun chaikinSmooth(polyline: Polyline, iterations: Int): Polyline {
        val sr = polyline.spatialReference

        val builder = PolylineBuilder(sr)
        if (polyline.parts.isEmpty()) return builder.toGeometry()

        var points = getPartPoints(polyline, 0)?.toList() ?: return builder.toGeometry()
        if (points.isEmpty()) return builder.toGeometry()

        for (iter in 0 until iterations) {
            val newPoints = ArrayList<Point>()

            // add the start point - the start point does not move between iterations
            newPoints.add(points[0])

            for (i in 0 until points.size - 1) {
                val s1 = points[i]
                val s2 = points[i + 1]
                newPoints += Point(s1.x * 0.75 + s2.x * 0.25, s1.y * 0.75 + s2.y * 0.25, sr) // new point 1/4 along
                newPoints += Point(s1.x * 0.25 + s2.x * 0.75, s1.y * 0.25 + s2.y * 0.75, sr) // new point 3/4 along
            }

            points = newPoints
        }

        builder.addPoints(points)
        return builder.toGeometry()
    }

    /**
     * Closed enough to fill means at least 4 vertices in the first part, with the end gap under
     * 10% of the length. For example, length 100 with a gap of 9 passes. Zero length gives NaN,
     * which fails.
     */
    fun polylineCanBeFilled(polyline: Polyline): Boolean {
        val parts = polyline.parts
        if (parts.isEmpty()) return false

        val part = parts[0]

        // check if the start and end points are within a given % of the perimeter of the polygon

        // quickly skip if there aren't at least four vertices
        if (part.pointCount < 4) return false

        val length = GeometryEngine.length(polyline)
        val dist = GeometryEngine.distanceBetween(part.getPoint(0), part.getPoint(part.pointCount - 1))
        return dist / length < .1 // don't allow more than ~ 10% difference
    }

    /**
     * An out-of-range index is logged and yields null rather than throwing.
     */
    private fun getPart(multipart: Multipart?, partIndex: Int): ImmutablePart? {
        if (multipart == null) return null
        val parts = multipart.parts ?: return null
        return if (partIndex < 0 || partIndex > parts.size - 1) {
            Log.e(TAG, "getPart: invalid index: $partIndex (part count = ${parts.size})")
            null
        } else parts[partIndex]
    }

    private fun getPartPoints(multipart: Multipart?, partIndex: Int): Iterable<Point>? = getPart(multipart, partIndex)?.points

    /**
     * Returns null unless the sketch is fillable and generalizes to exactly 5 vertices, and the
     * fitted rectangle differs in area from the sketch by less than tolerance.
     */
    @JvmOverloads
    fun toRectangle(polyline: Polyline, tolerance: Double = 0.3, snapAngle: Double? = null, snapAngleTolerance: Double? = null): Polyline? {
        if (!polylineCanBeFilled(polyline)) return null

        // generalize the polyline to remove unnecessary vertices
        val generalized = generalize(polyline, 0.05)

        val points = (getPartPoints(generalized, 0))?.toList()
        // we must know the polyline has exactly five vertices before continuing
        if (points?.size != 5) return null

        val corners = ArrayList(points)

        val rectangle = ArrayList<Point>()

        // add the starting point
        rectangle.add(corners.first())

        // average the directions of the first and third sides to define the rectangle's rotation
        val angle1 = atan2(corners[1].y - corners[0].y, corners[1].x - corners[0].x)
        // Measured from corner 3 to corner 2 so that the third side points the same way as the
        // first before averaging.
        val angle2 = atan2(corners[2].y - corners[3].y, corners[2].x - corners[3].x)
        var rotation = atan2(sin(angle1) + sin(angle2), cos(angle1) + cos(angle2))

        // snap the rotation to the snap angle (or a right angle off it) when within the snap tolerance
        if (snapAngle != null && snapAngleTolerance != null) {
            // Angles are in radians. The rotation snaps if it, or it turned by ±90° or 180°, lies
            // within tolerance of snapAngle.
            if (differenceBetweenAngles(snapAngle, rotation) <= snapAngleTolerance)
                rotation = snapAngle
            else if (differenceBetweenAngles(snapAngle, rotation - (.5 * PI)) <= snapAngleTolerance)
                rotation = snapAngle + (.5 * PI)
            else if (differenceBetweenAngles(snapAngle, rotation + (.5 * PI)) <= snapAngleTolerance)
                rotation = snapAngle - (.5 * PI)
            else if (differenceBetweenAngles(snapAngle, rotation + PI) <= snapAngleTolerance)
                rotation = snapAngle - PI
        }

        // rather than trying to be smart and using x and y coords of existing points, we construct the entire rectangle using:
        // 1) the initial side of the rectangle
        // 2) the angle each subsequent side should go
        // 3) the length each subsequent side should be

        // calculate side lengths
        val width = (GeometryEngine.distanceBetween(corners[1], corners[2]) + GeometryEngine.distanceBetween(corners[3], corners[4])) / 2
        val height = (GeometryEngine.distanceBetween(corners[0], corners[1]) + GeometryEngine.distanceBetween(corners[2], corners[3])) / 2

        val sr = polyline.spatialReference
        // add second corner, defining Side 1
        rectangle.add(Point(corners[0].x + (cos(rotation) * height), corners[0].y + (sin(rotation) * height), sr))

        // auto-correct second and third sides depending on the direction the vertices were drawn
        val listItem = corners[2]
        val segment = Segment(rectangle[0], rectangle[1])
        // A positive cross product puts the drawn third corner left of side 1, so the rectangle
        // turns the same way the user drew.
        if (isPointLeft(listItem, segment)) {
            // Side 2 is +90 deg of Side 1
            val angleFromSide1 = rotation + (.5 * PI)
            // add third corner, defining Side 2
            rectangle.add(Point(rectangle[1].x + (cos(angleFromSide1) * width), rectangle[1].y + (sin(angleFromSide1) * width), sr))
        } else {
            // Side 2 is -90 deg of Side 1
            val angleFromSide1 = rotation - (.5 * PI)
            // add third corner, defining Side 2
            rectangle.add(Point(rectangle[1].x + (cos(angleFromSide1) * width), rectangle[1].y + (sin(angleFromSide1) * width), sr))
        }

        // Side 3 runs exactly opposite side 1, which keeps the opposite sides parallel.
        val angleFromSide2 = rotation + (PI)
        // add fourth corner, defining side 3
        rectangle.add(Point(rectangle[2].x + (cos(angleFromSide2) * height), rectangle[2].y + (sin(angleFromSide2) * height), sr))

        // add fifth corner, defining Side 4
        rectangle.add(corners[0])

        val rectanglePolygon = polygonFromPoints(rectangle)
        val polygon = polygonFromPoints(getPartPoints(polyline, 0))
        val polygonArea = GeometryEngine.area(polygon)
        val difference = GeometryEngine.symmetricDifference(rectanglePolygon, polygon) as? Polygon ?: return null
        // The symmetric difference is taken relative to the drawn area, so an area of 100 with a
        // difference of 20 gives 0.2, which passes the 0.3 default.
        val ratio = abs(GeometryEngine.area(difference) / polygonArea)
        return if (ratio < tolerance) {
            polylineFromPoints(rectangle)
        } else null
    }

    @JvmOverloads
    fun toCircle(polyline: Polyline, tolerance: Double = 0.15): Polyline? {
        if (!polylineCanBeFilled(polyline)) return null

        val points = ArrayList<Point>()

        val extent = polyline.extent
        // The radius is the mean of half-width and half-height, so a 10 x 6 extent gives 4.
        val radius = ((extent.xMax - extent.xMin) + (extent.yMax - extent.yMin)) / 4

        val center = extent.center

        val sr = polyline.spatialReference

        // One vertex per degree.
        for (i in 0 until 360) {
            val angleRadians = (PI * 2 * i) / 360
            points.add(Point(center.x + (cos(angleRadians) * radius), center.y + (sin(angleRadians) * radius), sr))
        }
        // close the circle
        points.add(points[0])

        val circlePolygon = polygonFromPoints(points)
        val polygon = polygonFromPoints(getPartPoints(polyline, 0))
        val polygonArea = GeometryEngine.area(polygon)

        val difference = GeometryEngine.symmetricDifference(circlePolygon, polygon) as? Polygon ?: return null
        val ratio = abs(GeometryEngine.area(difference) / polygonArea)
        return if (ratio < tolerance) polylineFromPoints(points) else null
    }

    @JvmOverloads
    fun toStraightLine(polyline: Polyline, tolerance: Double = 0.15): Polyline? {
        val points = getPartPoints(polyline, 0)?.toList() ?: return null
        val segment = PolylineBuilder(polyline.spatialReference).apply {
            addPoint(points[0])
            addPoint(points[points.size - 1])
        }.toGeometry()
        val length = GeometryEngine.length(segment)
        // Every vertex must lie within tolerance * chord length of the chord; a chord of length
        // 100 allows 15 at the default.
        for (point in points) {
            val distance = GeometryEngine.distanceBetween(point, segment)
            if (distance > length * tolerance) return null
        }
        return segment
    }

    /**
     * Returns the smallest gap in [0, PI] after shifting negatives up by 2 * PI. For example, 0.1
     * and 6.2 give about 0.18.
     */
    private fun differenceBetweenAngles(angle1: Double, angle2: Double): Double {
        var difference = angle1
        var angle2Copy = angle2

        while (difference < 0) {
            difference += 2 * PI
        }

        while (angle2Copy < 0) {
            angle2Copy += 2 * PI
        }

        difference -= angle2Copy

        return PI - abs(abs(difference) - PI)
    }

    /**
     * Uses the sign of the cross product; a point on the line counts as right.
     */
    private fun isPointLeft(point: Point, segment: Segment): Boolean =
            ((segment.end.x - segment.start.x) * (point.y - segment.start.y) - (segment.end.y - segment.start.y) * (point.x - segment.start.x)) > 0

    private class Segment(var start: Point, var end: Point)
}

const val DEFAULT_POINT_SIZE = 16f
const val DEFAULT_POINT_OUTLINE_WIDTH = 3f
const val DEFAULT_LINE_WIDTH = 2.0

/**
 * Computes a new extent from one or many extents.
 * Produces a rectangle that encompasses the multiple extents.
 * Optionally add space around the extent by inflating it by [paddingFactor]:
 * a factor of 1 doubles the width and height, 0.5 increases width and height by 50%, 0 produces no change.
 *
 * @param paddingFactor factor by which to pad the final extent. 0 is original size, 1 is double, 0.5 is 50% larger.
 * @param extents one or more extents from which to compute the result
 * @return a new extent object in WGS84 spatial reference that is defined by the given extent list
 */
fun computeExtent(paddingFactor: Double, vararg extents: Envelope): Envelope {
    var minX: Double = Double.MAX_VALUE
    var maxX: Double = Double.NEGATIVE_INFINITY
    var minY: Double = Double.MAX_VALUE
    var maxY: Double = Double.NEGATIVE_INFINITY

    // Find the smallest and greatest values for each corner of the extents.
    extents.forEach { extent ->
        val wgsExtent = extent.project(SpatialReferences.getWgs84()) as Envelope
        // A zero-width extent, such as a single point, gets 0.001 degrees added on each side.
        // Otherwise the padding factor would scale a width of 0 and add nothing.
        minX = minOf(minX, if (wgsExtent.xMin == wgsExtent.xMax) {
            // Pad invalid extent
            wgsExtent.xMin - .001
        } else {
            wgsExtent.xMin
        })
        maxX = maxOf(maxX, if (wgsExtent.xMin == wgsExtent.xMax) {
            // Pad invalid extent
            wgsExtent.xMax + .001
        } else {
            wgsExtent.xMax
        })
        minY = minOf(minY, if (wgsExtent.yMin == wgsExtent.yMax) {
            // Pad invalid extent
            wgsExtent.yMin - .001
        } else {
            wgsExtent.yMin
        })
        maxY = maxOf(maxY, if (wgsExtent.yMin == wgsExtent.yMax) {
            // Pad invalid extent
            wgsExtent.yMax + .001
        } else {
            wgsExtent.yMax
        })
    }

    // Inflate the output extent by the factor.
    // Example: padding of 1 doubles width and height, 0.5 increases by 50%, 0 keeps same size.
    if (paddingFactor != 0.toDouble()) {
        // Half the padding goes on each side. For example, a width of 2 with a factor of 0.5 adds
        // 0.5 per side, giving a width of 3. Because of abs, a negative factor pads the same as a
        // positive one.
        val xLengthPadding = abs((maxX - minX) * paddingFactor / 2.0)
        val yLengthPadding = abs((maxY - minY) * paddingFactor / 2.0)
        minX -= xLengthPadding
        maxX += xLengthPadding
        minY -= yLengthPadding
        maxY += yLengthPadding
    }

    return Envelope(minX, minY, maxX, maxY, SpatialReferences.getWgs84())
}

/**
 * Projects this geometry to the given spatial reference.
 *
 * @param spatialReference the spatial reference to project to
 */
fun Geometry.project(spatialReference: SpatialReference): Geometry? {
    return try {
        GeometryEngine.project(this, spatialReference)
    } catch (caught: ArcGISRuntimeException) {
        Log.d("Geometry", "project: Failed to project geometry", caught)
        null
    }
}

/**
 * Safely computes the nearest coordinate in this geometry, to the target point.
 *
 * @param point the target point from which to calculate nearest coordinate
 * @return ProximityResult that represents the nearest coordinate, null if the operation fails
 */
fun Geometry.nearestCoordinateTo(point: Point): ProximityResult? =
        if (point.isEmpty) {
            null
        } else try {
            GeometryEngine.nearestCoordinate(this, point)
        } catch (caught: ArcGISRuntimeException) {
            Log.e("Geometry", "GeometryEngine.nearestCoordinate failed!", caught)
            Log.e("Geometry", "\tcause: ", caught.cause)
            null
        } catch (caught: Throwable) {
            Log.e("Geometry", "GeometryEngine.nearestCoordinate failed!", caught)
            null
        }

/**
 * Checks weather this Geometry is contained entirely within Map
 *
 * @param arcGISMap the map to check if this geometry lies inside of
 * @return True if this geometry lies entirely inside map extent, False if it crosses the boundary or if it lies completely outside map extent
 */
fun Geometry.isInsideMapExtent(arcGISMap: ArcGISMap): Boolean {
    // A map with no spatial reference skips projection, and its fullExtent is then null, so the
    // result is false unless the geometry's extent is empty.
    if (arcGISMap.spatialReference != null)
        projectIfNecessary(arcGISMap.spatialReference)

    // An empty geometry is treated as contained in the extent of any map.
    return when {
        this.extent.isEmpty -> true
        else -> arcGISMap.fullExtent?.let { GeometryUtils.contains(it, this) }
                ?: false
    }
}

/**
 * Returns the full extent of the map if possible. Calculated by combining all Layer extents, including basemap extents.
 */
val ArcGISMap.fullExtent: Envelope?
    get() {
        // Without a map spatial reference there is nothing to project layer extents into, so no
        // extent is produced.
        val wm = this.spatialReference ?: return null

        // Extents of the basemap layers.
        val baseLayerExtents = this.basemap.baseLayers
                .map { it.fullExtent }
                .filterNot { it.isEmpty }
                .map { GeometryEngine.project(it, wm) as? Envelope }
                .filterNotNull()

        // Extents of the operational layers.
        val operationalLayerExtents = this.flattenedOperationalLayers
                .map { it.fullExtent }
                .filterNot { it.isEmpty }
                .mapNotNull { GeometryEngine.project(it, wm) as? Envelope }

        // Compute a valid envelope, if possible.
        val envBuilder = EnvelopeBuilder(wm)
        baseLayerExtents.plus(operationalLayerExtents).forEach {
            envBuilder.unionOf(it)
        }
        return envBuilder.extent
    }

/**
 * Given a map, returns all (sub-)layers in the map and their children.
 */
val ArcGISMap.flattenedOperationalLayers: Collection<Layer>
    get() = operationalLayers.flatMap { layer: Layer -> layerOrSublayers(layer) }

/**
 * Given a single layer, if the layer is a GroupLayer, returns all the children layers.
 * Otherwise returns the single layer in a list.
 */
fun layerOrSublayers(layer: Layer): Collection<Layer> =
        if (layer is GroupLayer) layer.layers.flatMap { sublayer -> layerOrSublayers(sublayer) }
        else listOf(layer)

/**
 * Project this geometry if the provided [spatialReference] is different than the one
 * associated with this [Geometry].
 * Otherwise, return this [Geometry] without any projection.
 *
 * @param spatialReference a [SpatialReference] to which this [Geometry]'s spatial reference must
 * match.
 *
 * @return this [Geometry] projected to the provided [spatialReference].
 */
fun Geometry.projectIfNecessary(spatialReference: SpatialReference): Geometry =
        if (spatialReference != this.spatialReference) {
            GeometryEngine.project(this, spatialReference)
        } else {
            this
        }

/* *********************************************************
* Geometry -> Graphic rendering
* ********************************************************* */

fun Point.toGraphic(color: Int): Graphic {
    val markerSymbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, color, DEFAULT_POINT_SIZE).apply {
        outline = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, DEFAULT_POINT_OUTLINE_WIDTH)
    }

    return Graphic(this, markerSymbol)
}

fun Polyline.toGraphic(color: Int): Graphic {
    val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, DEFAULT_LINE_WIDTH.toFloat())

    return Graphic(this, lineSymbol)
}

fun Polyline.toFilledPolygonGraphic(color: Int): Graphic {
    val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, DEFAULT_LINE_WIDTH.toFloat())

    // An alpha of 64 out of 255 fills at about a quarter opacity, while the outline keeps the full
    // color.
    val fillColor = Color.argb(64, Color.red(color), Color.green(color), Color.blue(color))

    val fillSymbol = SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, fillColor, lineSymbol)

    // Only the first part of the polyline becomes the polygon ring. Any further parts are dropped.
    return Graphic(GeometryUtils.polygonFromPoints(this.parts[0].points), fillSymbol)
}

fun Polyline.toUnFilledPolygonGraphic(color: Int): Graphic {
    val lineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, DEFAULT_LINE_WIDTH.toFloat())
    val fillSymbol = SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.TRANSPARENT, lineSymbol)

    return Graphic(GeometryUtils.polygonFromPoints(this.parts[0].points), fillSymbol)
}

/* *********************************************************
* Graphic -> Geomessage Conversion
* *********************************************************/

fun Point.geomessageSketchJsonPoint(color: Int) = this.toGraphic(color).geomessageSketchJson()

fun Polyline.geomessageSketchJsonLine(color: Int) = this.toGraphic(color).geomessageSketchJson()

fun Polyline.geomessageSketchJsonPolygon(color: Int, isFilled: Boolean) =
        when (isFilled) {
            true -> this.toFilledPolygonGraphic(color).geomessageSketchJson()
            // An unfilled polygon is encoded as a line, so it is read back as FREE_HAND, not
            // POLYGON.
            false -> this.geomessageSketchJsonLine(color)
        }

fun Polyline.geomessageSketchJsonPolyline(color: Int) = this.geomessageSketchJsonLine(color)

private fun Graphic.geomessageSketchJson(): String {
    // The geometry is projected to WGS84 before serialising, so the JSON never carries the
    // sketch's own spatial reference.
    var ordering: String =
            """{"geometry":${GeometryEngine.project(geometry, SpatialReferences.getWgs84()).toJson()
            },"symbol":${symbol.toJson()
            },"attributes":{}}"""


    // The symbol is written twice: once in the layer renderer, which geomessageSketchJsonColor
    // reads back, and once inside the feature, which geomessageSketchJsonToGraphic reads for
    // non-point types. The geometryType strings here must match those in
    // geometryTypeStringToGeomessageType.
    return """{"featureCollection":{"layers":[{"layerDefinition":{"drawingInfo":{"renderer":{"type":"simple","symbol":${symbol.toJson()
    }}}},"featureSet":{"features":[${ordering
    }],"geometryType":"${when (geometry.geometryType) {
        GeometryType.POINT -> "esriGeometryPoint"
        GeometryType.ENVELOPE -> "esriGeometryEnvelope"
        GeometryType.POLYLINE -> "esriGeometryPolyline"
        GeometryType.POLYGON -> "esriGeometryPolygon"
        GeometryType.MULTIPOINT -> "esriGeometryMultipoint"
        GeometryType.UNKNOWN -> "esriGeometryNull"
    }}"},"popupInfo":{}}],"showLegend":true}}"""
}

fun String.geomessageSketchJsonToGraphic(): Graphic? {
    return try {
        val json = JSONObject(this)
        val featureCollection = json.getJSONObject("featureCollection")
        val layers = featureCollection.getJSONArray("layers")
        // Only the first layer and the first feature are read. Any other layers or features in the
        // collection are ignored.
        val firstLayer = layers.get(0) as JSONObject
        val featureSet = firstLayer.getJSONObject("featureSet")
        val features = featureSet.getJSONArray("features")
        val firstFeature = (features.get(0) as JSONObject)
        val geometryType: String = featureSet.optString("geometryType")

        val desiredType = geometryType.geometryTypeStringToGeomessageType()

        val geometry = Geometry.fromJson(firstFeature.getString("geometry"))

        when (desiredType) {
            // Points do not use the stored feature symbol. They are rebuilt from the renderer
            // color with the same fixed size and white outline as Point.toGraphic.
            Message.GeomessageType.POINT -> {
                val color: Int = this.geomessageSketchJsonColor().toColorInt()
                val markerSymbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, color, DEFAULT_POINT_SIZE).apply {
                    outline = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, DEFAULT_POINT_OUTLINE_WIDTH)
                }

                Graphic(geometry, markerSymbol)
            }
            else -> {
                val symbol = Symbol.fromJson(firstFeature.getString("symbol"))
                Graphic(geometry, symbol)
            }
        }
    } catch (caught: Exception) {
        Log.e("geomessageSketchJsonToGraphic", "Could not parse sketch Json \n\n $this \n\n")
        null
    }
}

fun String.geomessageSketchJsonColor(): ColorRGBA {
    return try {
        val json = JSONObject(this)
        val featureCollection = json.getJSONObject("featureCollection")
        val layers = featureCollection.getJSONArray("layers")
        val firstLayer = layers.get(0) as JSONObject
        val layerDefinition = firstLayer.getJSONObject("layerDefinition")
        val drawingInfo = layerDefinition.getJSONObject("drawingInfo")
        val renderer = drawingInfo.getJSONObject("renderer")
        val symbol = renderer.getJSONObject("symbol")

        // Ex.String Color: "[255,170,0,0]"
        val colorr: String = symbol.getString("color") // This is color string

        // The color arrives as a bracketed list, e.g. "[255,170,0,0]" becomes "255,170,0,0", then
        // ["255","170","0","0"], giving ColorRGBA(255,170,0,255). Only the first three entries are
        // used and alpha is always 255. Any missing key, short list or non-integer entry falls
        // through to ColorRGBA(0,0,0,0).
        val sColorString = colorr.replace("[", "").replace("]", "")
        val colorsStrings = sColorString.split(",") // string
        ColorRGBA(
                colorsStrings[0].toInt(),
                colorsStrings[1].toInt(),
                colorsStrings[2].toInt(),
                255
        )
    } catch (caught: Exception) {
        ColorRGBA(0, 0, 0, 0)
    }
}

fun String.geometryTypeStringToGeomessageType(): Message.GeomessageType {
    // Envelope, multipoint, null and unrecognised type strings, including a missing geometryType,
    // all map to UNKNOWN. Polylines map to FREE_HAND.
    return when (this) {
        "esriGeometryEnvelope" -> Message.GeomessageType.UNKNOWN
        "esriGeometryMultipoint" -> Message.GeomessageType.UNKNOWN
        "esriGeometryNull" -> Message.GeomessageType.UNKNOWN
        "esriGeometryPoint" -> Message.GeomessageType.POINT
        "esriGeometryPolyline" -> Message.GeomessageType.FREE_HAND
        "esriGeometryPolygon" -> Message.GeomessageType.POLYGON
        else -> Message.GeomessageType.UNKNOWN
    }
}

fun String.geomessageSketchJsonGeomessageType(): Message.GeomessageType {
    return try {
        val json = JSONObject(this)
        val featureCollection = json.getJSONObject("featureCollection")
        val layers = featureCollection.getJSONArray("layers")
        val firstLayer: JSONObject = layers.get(0) as JSONObject
        val featureSet: JSONObject = firstLayer.getJSONObject("featureSet")
        val geometryType: String = featureSet.optString("geometryType")

        geometryType.geometryTypeStringToGeomessageType()
    } catch (caught: Exception) {
        // Malformed JSON or a missing layer or featureSet yields UNKNOWN rather than throwing.
        Message.GeomessageType.UNKNOWN
    }
}

/* *********************************************************
* App Constants
* *********************************************************/

fun getDefaultGeomessageColor(): Int = ContextCompat.getColor(getContext(), R.color.red)

fun SketchEditor.startWithHistory(geometry: Geometry) {
    val (creationMode: SketchCreationMode, points: List<Point>) = when (geometry) {
        is Point -> SketchCreationMode.POINT to listOf(geometry)
        is Polyline -> SketchCreationMode.POLYLINE to geometry.parts.partsAsPoints.toList()
        is Polygon -> SketchCreationMode.POLYGON to geometry.parts.partsAsPoints.toList()
        else -> throw Error("Function not supported for Geometry types other than Point/PolyLine/Polygon")
    }

    // The editor must be started in the matching mode before any vertex is inserted. Vertices are
    // added in their stored order.
    this.start(creationMode)
    points.forEach { point ->
        this.insertVertexAfterSelectedVertex(point)
    }

}
