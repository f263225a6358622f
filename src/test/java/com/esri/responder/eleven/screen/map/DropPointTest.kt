/*
 * Checks the drop-point round trip. A location request made for a report form opens the location
 * selector dialog, its custom option goes to the drop-point screen, and handing a point back
 * reopens the report form with the original form id and the chosen `Location`. It uses the shared
 * `openMissionMap` fixture, so Koin must be stopped after the test.
 */
package com.esri.responder.eleven.screen.map

import android.os.Bundle
import android.view.View
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.common.util.getOptionalScreenArgsParcelable
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.common.util.putScreenArgsBundle
import com.esri.responder.eleven.common.util.putScreenArgsSerializable
import com.esri.responder.eleven.common.util.showLocationSelectorToDestination
import com.esri.responder.eleven.screen.map.dropPoint.DropPointIntent
import com.esri.responder.eleven.screen.map.dropPoint.DropPointView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DropPointTest {

    /**
     * `openMissionMap` starts Koin through the activity, and it has to be stopped before the next
     * test starts it again.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun chosenPointGoesToTheReportFormThatAskedForIt() {
        val activity = openMissionMap()
        // As the report form list asks for a custom location for form f1.
        activity.showLocationSelectorToDestination(Bundle().apply {
            putScreenArgs(Screen.Args.MISSION_ID, MISSION)
            // The nested bundle names the screen to return to, `REPORT_FORM`, with its own
            // arguments, which the drop point carries through.
            putScreenArgsBundle(Screen.Args.SCREEN_ARGS, Bundle().apply {
                putScreenArgsSerializable(Screen.Args.SCREEN, Screen.REPORT_FORM)
                putScreenArgs(Screen.Args.MISSION_ID, MISSION)
                putScreenArgs(Screen.Args.REPORT_FORM_ID, "f1")
            })
        })
        settle()
        // The selector is shown as a dialog, so its view is found through the latest dialog rather
        // than the nav host.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.location_selector_custom_location_layout).performClick()
        settle()
        // The custom-location option opens the drop-point screen.
        assertEquals(Screen.DROP_POINT, activity.currentScreen())

        // Placing the point on the map is the engine's; the chosen point is handed back from here.
        val chosen = Location(-117.19, 34.05, 0.0, "DroppedPoint")
        (activity.currentFragment() as DropPointView).performAction(DropPointIntent.Action.ReturnResult(chosen))
        // The result navigates back to the screen named in the nested arguments.
        settle()
        assertEquals(Screen.REPORT_FORM, activity.currentScreen())
        val args = activity.currentFragment()!!.arguments
        assertEquals("f1", args.getRequiredScreenArgs(Screen.Args.REPORT_FORM_ID))
        // The report form gets the same `Location` that was handed back, along with its form id
        // "f1".
        assertEquals(chosen, args.getOptionalScreenArgsParcelable(Screen.Args.LOCATION))
    }
}
