/*
 * Robolectric tests that a MapView hands back what it was given and that LocationDataSource calls
 * its started listeners. The view is built on Robolectric's application context.
 */
package com.esri.arcgisruntime.mapping.view

import org.robolectric.RuntimeEnvironment
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Viewpoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MapViewTest {

    @Test
    fun mapViewKeepsItsMapViewpointAndGraphicsOverlays() {
        val mapView = MapView(RuntimeEnvironment.getApplication())
        val map = ArcGISMap()
        val viewpoint = Viewpoint(Point(-117.18, 34.06, SpatialReference.create(4326)), 5000.0)
        val overlay = GraphicsOverlay()

        mapView.map = map
        mapView.setViewpoint(viewpoint)
        mapView.graphicsOverlays.add(overlay)

        assertSame(map, mapView.map)
        // assertSame: the center-and-scale viewpoint read back is the very instance passed to
        // setViewpoint.
        assertSame(viewpoint, mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE))
        assertEquals(listOf(overlay), mapView.graphicsOverlays.toList())
    }

    @Test
    fun aStartedListenerAddedBeforeStartAsyncRunsWhenTheStartCompletes() {
        // The subclass exposes the protected onStartCompleted so the test decides when the start
        // finishes. onStart and onStop do nothing, so completion comes only from started(), which
        // passes a null error.
        val source = object : LocationDataSource() {
            override fun onStart() {}
            override fun onStop() {}
            fun started() = onStartCompleted(null)
        }
        var runs = 0
        source.addStartedListener { runs++ }

        source.startAsync()
        source.started()

        // A listener added before startAsync runs exactly once, and only when the start is
        // reported complete.
        assertEquals(1, runs)
    }
}
