/*
 * Checks that PortalInfo.fromJson keeps the JSON fields it has no property for in unknownJson.
 */
package com.esri.arcgisruntime.portal

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PortalInfoTest {

    @Test
    fun unknownJsonHoldsThePortalsFieldsPortalInfoDoesNotMap() {
        val info = PortalInfo.fromJson(
            """{"name":"P","basemapGalleryGroupQuery":"q","helperServices":{},"useVectorBasemaps":true,"units":"metric"}""", null)
        assertEquals("q", info.basemapGalleryGroupQuery)
        // name, basemapGalleryGroupQuery and helperServices are mapped, so they are left out. The
        // other two fields keep their JSON types, a Boolean and a String.
        assertEquals(mapOf("useVectorBasemaps" to true, "units" to "metric"), info.unknownJson)
    }
}
