/*
 * Robolectric checks of the runtime's user-agent string, and of what happens when a licence string
 * that does not validate is set.
 */
package com.esri.arcgisruntime

import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Using the plain Application keeps the app's own application class from starting for these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ArcGISRuntimeEnvironmentTest {

    @Test
    fun unlicensedRuntimeSendsTheDeveloperUserAgent() {
        // sdk=35: Android 15 -> "15.0"; Robolectric's model starts with its manufacturer.
        assertEquals(
            "ArcGISRuntime-Android/100.12 (Android 15.0; ${Build.SUPPORTED_ABIS[0]}; ${Build.MODEL}; devmode)",
            ArcGISRuntimeEnvironment.getUserAgent()
        )
    }

    @Test
    fun anArbitraryLicenceStringLeavesTheRuntimeUnlicensed() {
        ArcGISRuntimeEnvironment.setLicense("runlite,1000,rud000000000,none,XXXXXXXXXXXXXXXXXXXX")

        // Setting the rejected string does not throw; the outcome is read back from the licence
        // object and from the user agent.
        val license = ArcGISRuntimeEnvironment.getLicense()
        assertEquals(LicenseLevel.DEVELOPER, license.licenseLevel)
        assertEquals(LicenseStatus.INVALID, license.licenseStatus)
        // Because the user agent keeps its devmode suffix, the runtime still reports itself as
        // unlicensed.
        assertEquals(true, ArcGISRuntimeEnvironment.getUserAgent().endsWith("; devmode)"))
    }
}
