/*
 * Checks that choosing area in the measure panel keeps the chosen unit, now in its square form.
 * The test opens the panel through MainCoordinator.showDestination and picks miles and then area
 * on the two spinners, settling after each pick so its listener runs before the next. It checks
 * the units adapter and the spinner's shown text. Then it reads the panel's private model by
 * reflection and polls until the model's view state measures in square miles.
 */
package com.esri.responder.eleven.screen.map

import android.os.Bundle
import android.widget.Spinner
import android.widget.TextView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureModel
import com.esri.responder.eleven.screen.map.mapDependant.measure.MeasureModel.ViewState.MeasurementType
import com.esri.responder.eleven.screen.map.missionMap.MissionMapContainerView
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasureToolTest {

    // Robolectric's spinner otherwise calls the selection listener at once with no selected view.
    @Before
    fun setUp() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }

    /**
     * Stops Koin after each test, so the next test's application can start it again.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun switchingToAreaKeepsTheChosenUnitInSquareForm() {
        val activity = openMissionMap()
        val map = activity.currentFragment() as MissionMapContainerView
        MainCoordinator.showDestination(Screen.MEASURE, Bundle().putScreenArgs(Screen.Args.MISSION_ID, MISSION))
        settle()
        assertEquals("MeasureTool", map.navHostFragment.navController.currentDestination?.label)
        val units = activity.findViewById<Spinner>(R.id.mission_measure_units_spinner)
        val type = activity.findViewById<Spinner>(R.id.mission_measure_type_spinner)
        // The unit is chosen while the type is still linear; the area switch below must carry it
        // over.
        units.setSelection(2) // miles
        settle()
        type.setSelection(1) // area
        settle()
        // The units list turns to area units and keeps the chosen unit in its square form; the closed
        // spinner shows the abbreviation.
        assertEquals(activity.resources.getStringArray(R.array.array_area_units).toList(),
            (0 until units.adapter.count).map { units.adapter.getItem(it) })
        assertEquals("Square miles", units.selectedItem)
        // selectedItem is the full name, while the closed spinner's view shows the abbreviation.
        assertEquals("sq mi", (units.selectedView as TextView).text)
        // and the measure panel's model measures in it
        val measure = map.navHostFragment.childFragmentManager.primaryNavigationFragment!!
        // The field is looked up on MviFragment, where it is declared; getDeclaredField would not
        // find it through a subclass, and it throws if the field is renamed.
        val model = MviFragment::class.java.getDeclaredField("model").apply { isAccessible = true }.get(measure) as MeasureModel
        // Returns null while the measure type is anything other than Area.
        val unit = { (model.viewStateStream.value.measureType as? MeasurementType.Area)?.units }
        // The model updates asynchronously, so it is polled for up to 30 s of real time.
        val end = System.currentTimeMillis() + 30_000
        while (unit() != MeasurementType.AreaUnits.SQUARE_MILES && System.currentTimeMillis() < end) settle()
        assertEquals(MeasurementType.AreaUnits.SQUARE_MILES, unit())
    }
}
