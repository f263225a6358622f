/*
 * Checks the String extensions that read a received sketch's geomessage type from
 * featureSet.geometryType and its colour from the renderer symbol's colour array. Both values are
 * interpolated into a minimal feature collection, which lets each test vary only them.
 */
package com.esri.responder.eleven.common.util.arcGIS

import com.esri.responder.eleven.architecture.database.entity.common.data.ColorRGBA
import com.esri.responder.eleven.architecture.database.entity.mission.Message.GeomessageType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Reading a received sketch's kind and colour from its feature-collection JSON (the chat shows both). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SketchJsonTest {

    /**
     * geometryType is quoted, but color is inserted raw. A colour argument of "\"red\"" therefore
     * becomes a JSON string instead of an array.
     */
    private fun sketch(geometryType: String, color: String) = """{"featureCollection":{"layers":[{"layerDefinition":
        {"drawingInfo":{"renderer":{"type":"simple","symbol":{"type":"esriSLS","color":$color}}}},"featureSet":
        {"features":[{"geometry":{"paths":[]},"symbol":{},"attributes":{}}],"geometryType":"$geometryType"},
        "popupInfo":{}}],"showLegend":true}}"""

    @Test
    fun kindAndColourComeFromTheFeatureSetAndTheRenderer() {
        val line = sketch("esriGeometryPolyline", "[255,170,0,40]")
        // A line is a free-hand sketch; the colour keeps red, green, blue and is always opaque.
        assertEquals(GeomessageType.FREE_HAND, line.geomessageSketchJsonGeomessageType())
        // Worked case: [255,170,0,40] reads as ColorRGBA(255,170,0,255). The fourth value is
        // ignored and alpha is forced to 255.
        assertEquals(ColorRGBA(255, 170, 0, 255), line.geomessageSketchJsonColor())
        assertEquals(GeomessageType.POINT, sketch("esriGeometryPoint", "[0,0,255,255]").geomessageSketchJsonGeomessageType())
        // Only polyline and point map to known kinds, so an envelope reads as UNKNOWN.
        assertEquals(GeomessageType.UNKNOWN, sketch("esriGeometryEnvelope", "[0,0,255,255]").geomessageSketchJsonGeomessageType())
    }

    @Test
    fun malformedSketchReadsAsUnknownAndClear() {
        // JSON without a featureCollection yields UNKNOWN rather than an exception.
        assertEquals(GeomessageType.UNKNOWN, "{}".geomessageSketchJsonGeomessageType())
        // A colour that is not an array yields an all-zero ColorRGBA, which is fully transparent.
        assertEquals(ColorRGBA(0, 0, 0, 0), sketch("esriGeometryPoint", "\"red\"").geomessageSketchJsonColor())
    }
}
