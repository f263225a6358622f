/*
 * Pins how a typed portal URL is normalised, using the runtime Portal class under Robolectric with
 * a plain Application so the responder app itself is not started.
 */
package com.esri.responder.eleven.screen.portalLogin

import com.esri.arcgisruntime.portal.Portal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PortalUrlTest {

    // The login hands the typed URL to the runtime layer's Portal, which drops trailing slashes and a /sharing/rest end.
    @Test
    fun aTypedPortalUrlIsNormalisedToThePortalRoot() {
        // The input also carries leading and trailing spaces, and the expected root has none, so
        // trimming is part of the case.
        assertEquals("http://127.0.0.1:8080/portal", Portal(" http://127.0.0.1:8080/portal/sharing/rest/ ", true).uri)
    }
}
