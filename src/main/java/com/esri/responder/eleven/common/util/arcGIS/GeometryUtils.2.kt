package com.esri.responder.eleven.common.util.arcGIS

import android.graphics.Color
import android.util.Log
import androidx.core.content.ContextCompat
import com.esri.arcgisruntime.ArcGISRuntimeException
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.EnvelopeBuilder
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.GeometryType
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.ProximityResult
import com.esri.arcgisruntime.geometry.SpatialReference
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
import kotlin.math.abs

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
        val wgsExtent = extent.project(SpatialReferences.wgs84) as Envelope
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

    return Envelope(minX, minY, maxX, maxY, SpatialReferences.wgs84)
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
                .map { GeometryEngine.project(it, wm) as Envelope }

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
            """{"geometry":${GeometryEngine.project(geometry, SpatialReferences.wgs84).toJson()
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
