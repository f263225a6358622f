/*
 * Robolectric tests of the value behaviour of geometry types: which dimensions a Point carries and
 * reports, how Point and SpatialReference compare for equality, and whether the point barrier list
 * read back from route parameters can still grow. Each test builds its own objects and shares no
 * state with the others.
 */
package com.esri.arcgisruntime.geometry

import com.esri.arcgisruntime.tasks.networkanalysis.PointBarrier
import com.esri.arcgisruntime.tasks.networkanalysis.RouteParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PointTest {

    @Test
    fun pointKeepsItsCoordinatesAndOnlyTheDimensionsItWasGiven() {
        val xy = Point(1.5, -2.5)
        assertFalse(xy.hasZ())
        assertFalse(xy.hasM())
        // An absent z reads as 0.0, while an absent m reads as NaN, so only hasZ and hasM reliably
        // tell that a dimension is missing.
        assertEquals(0.0, xy.z, 0.0)
        assertTrue(xy.m.isNaN())

        val xym = Point.createWithM(1.0, 2.0, 7.0, SpatialReference.create(4326))
        assertFalse(xym.hasZ())
        assertTrue(xym.hasM())
        assertEquals(7.0, xym.m, 0.0)
        // toString prints all four ordinates with six decimals, including z as 0 even though this
        // point has no z, followed by the wkid.
        assertEquals("Point: [1.000000, 2.000000, 0.000000, 7.000000] SR: 4326", xym.toString())
    }

    @Test
    fun pointsAreEqualByCoordinatesDimensionsAndSpatialReference() {
        val wgs84 = SpatialReference.create(4326)
        assertEquals(Point(1.0, 2.0, wgs84), Point(1.0, 2.0, SpatialReference.create(4326)))
        assertEquals(Point(1.0, 2.0, wgs84).hashCode(), Point(1.0, 2.0, wgs84).hashCode())
        assertNotEquals(Point(1.0, 2.0, wgs84), Point(1.0, 2.0, SpatialReference.create(3857)))
        // A point without a spatial reference differs from the same coordinates with one.
        assertNotEquals(Point(1.0, 2.0, wgs84), Point(1.0, 2.0))
        // A point given z = 0 differs from one with no z, so the dimensions themselves take part
        // in equality and not just the values.
        assertNotEquals(Point(1.0, 2.0, 0.0), Point(1.0, 2.0))
        // The tolerance overload compares within the given distance: both differences are 0.05,
        // which lies within 0.1 but not within 0.01.
        assertTrue(Point(1.0, 2.0).equals(Point(1.05, 1.95), 0.1))
        assertFalse(Point(1.0, 2.0).equals(Point(1.05, 1.95), 0.01))
    }

    @Test
    fun spatialReferencesAreEqualByWkid() {
        assertEquals(SpatialReference.create(4326), SpatialReference.create(4326))
        assertEquals(SpatialReference.create(4326).hashCode(), SpatialReference.create(4326).hashCode())
        assertNotEquals(SpatialReference.create(4326), SpatialReference.create(3857))
        // A second id after the wkid makes the references unequal even though their wkids match.
        assertNotEquals(SpatialReference.create(4326), SpatialReference.create(4326, 115700))
    }

    @Test
    fun pointBarriersSetOnRouteParametersStayInItsBarrierList() {
        val parameters = RouteParameters()
        parameters.setPointBarriers(listOf(PointBarrier(Point(1.0, 2.0)), PointBarrier(Point(3.0, 4.0))))

        val barriers = parameters.pointBarriers
        assertEquals(2, barriers.size)
        // The list that comes back can be added to, and it grows from 2 to 3.
        barriers.add(PointBarrier(Point(5.0, 6.0)))
        assertEquals(3, barriers.size)
    }
}
