/*
 * Drives the smart-button flow through the real activity under Robolectric and checks
 * Flic2Manager's button list, toasts and settings rows. Pairing runs through
 * pairFromConnectDialog, which the other tests reuse so they start with a paired button. It shows
 * BluetoothConnectView for SENSOR, puts the device in pairing mode and nearby, and then expects
 * the success toast and the dialog gone. Between steps settle lets the app's asynchronous work
 * reach the main looper. After each test, tearDown removes the device and stops Koin, so the next
 * test's activity starts Koin again.
 */
package com.esri.responder.eleven.feature.bluetooth

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.SensorIntegration
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewView
import com.esri.responder.eleven.screen.settings.bluetooth.BluetoothConnectView
import com.google.gson.JsonParser
import io.flic.flic2libandroid.Flic2Manager
import io.flic.flic2libandroid.StandInButtonDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.location.ShadowFusedLocationProviderClient
import stubs.servers.LocalServers
import stubs.start.OpenedMission
import java.util.concurrent.TimeUnit

/** The smart button's jobs from the app's start: pair it from the connect dialog, press it, forget it. */
@RunWith(RobolectricTestRunner::class)
class SmartButtonJobsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own device; the serial
     * number here is what the assertions below expect.
     */
    private val device = StandInButtonDevice("80:E4:DA:70:12:34", "BA12-C34567", 3.0f)

    companion object {
        /** A test class run before this one in the same sandbox may have left its application's Koin started. */
        @JvmStatic
        @BeforeClass
        fun stopEarlierKoin() = stopKoin()
    }

    /**
     * Runs after every test, failed ones too, so a paired device or a started Koin never carries
     * into the next test.
     */
    @After
    fun tearDown() {
        device.takeAway()
        stopKoin()
    }

    @Test
    fun connectDialogPairsTheButtonInPairingMode() {
        pairFromConnectDialog()

        assertEquals(
            listOf("BA12-C34567"), Flic2Manager.getInstance().buttons.map { it.serialNumber })
        assertEquals(3, Flic2Manager.getInstance().buttons.first().connectionState)
    }

    @Test
    fun aPressOfThePairedButtonSendsTheMissionsSensorReportFromWhereTheDeviceIs() {
        pairFromConnectDialog()
        // The location is placed before the press, so the report takes these coordinates: latitude
        // 29.7604 and longitude -95.3698 come back as "-95.3698, 29.7604", longitude first.
        ShadowFusedLocationProviderClient.place(29.7604, -95.3698)
        // use closes the servers when the block ends, even when an assertion inside it fails.
        LocalServers.start().use { servers ->
            val mission = OpenedMission(servers, "alice.moreno")
            mission.open()
            val (bob, bobReceived) = mission.listen("bob.chen")

            device.click()
            // The press only queues work; settling lets the report reach the mission server before
            // bob's queue is read.
            settle()

            // The mission server took the report and relayed it to the mission's other member.
            // (the server's keep-alives, and on a busy machine the subscription's late reply, may come first)
            val report = generateSequence { bobReceived.poll(10, TimeUnit.SECONDS) }.map { JsonParser.parseString(it).asJsonObject }
                .first { it["type"]?.asString == "report" }
            // Close code 1000 is the WebSocket normal closure; bob's socket is closed before the
            // assertions run.
            bob.close(1000, "")
            assertEquals("report", report["type"].asString)
            // The report's answers sit under data.feature.attributes.
            val answers = report["data"].asJsonObject["feature"].asJsonObject["attributes"].asJsonObject
            // device_id comes from the button's serial number, location from the placed fix, and
            // user_fullname from the member who opened the mission.
            assertEquals(listOf("BA12-C34567", "-95.3698, 29.7604", "Alice Moreno"),
                listOf("device_id", "location", "user_fullname").map { answers[it].asString })
        }
    }

    /**
     * sensorRow only searches the list's current child views, which are the rows that are laid
     * out, so the tall screen keeps the sensor row among them.
     */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun settingsShowsThePairedButtonAndForgetUnpairsIt() {
        val activity = pairFromConnectDialog()
        // Before settings opens, the session is seeded with portal info that lists one
        // SensorIntegration with a SINGLE_PRESS trigger.
        KoinInjector.koin().get<ResponderSessionInfoRepository>().update(SessionInfo(
            "ann", Member("ann", "Ann", "Lee", "Ann Lee"), "https://127.0.0.1", "{}",
            PortalSelfInfo(listOf(SensorIntegration("Button", "sensor", listOf(SensorIntegration.Trigger.SINGLE_PRESS), true)), "1")))
        // Settings as the mission list opens it (action_missionListScreen_to_settingWorkflowNavGraph).
        activity.navHost().navController.navigate(R.id.settingWorkflowNavGraph)
        settle()
        val sensorRow = activity.sensorRow()
        assertEquals(activity.getString(R.string.id_name, "BA12-C34567"),
            sensorRow.findViewById<TextView>(R.id.settings_bluetooth_config_summary_textView).text.toString())

        // The row's button asks for confirmation in an AlertDialog, and its positive button
        // confirms the forget.
        sensorRow.findViewById<Button>(R.id.settings_bluetooth_config_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()

        assertTrue(Flic2Manager.getInstance().buttons.isEmpty())
        // The row is looked up again, because the list may have rebound its views after the
        // forget.
        assertEquals(activity.getString(R.string.no_sensor_connected),
            activity.sensorRow().findViewById<TextView>(R.id.settings_bluetooth_config_summary_textView).text.toString())
    }

    @Test
    fun theConnectDialogStillPairsTheButtonAfterTheScreenTurns() {
        val controller = Robolectric.buildActivity(NavigationHostActivity::class.java).setup()
        settle()
        BluetoothConnectView(BluetoothConnectView.Device.SENSOR).show(controller.get().supportFragmentManager, null)
        settle()
        // recreate destroys and rebuilds the activity the way a configuration change does, and the
        // fragment manager restores the shown dialog into the new activity.
        controller.recreate()
        settle()

        // Pairing starts only after the recreation, so the success toast can only come from the
        // restored dialog.
        device.setPairingMode(true)
        device.placeNearby()
        settle()

        // After recreate, controller.get() returns the new activity.
        assertEquals(controller.get().getString(R.string.v2_sensor_button_connect_success_message), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("BA12-C34567"), Flic2Manager.getInstance().buttons.map { it.serialNumber })
    }

    private fun NavigationHostActivity.navHost() = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    private fun NavigationHostActivity.sensorRow(): View {
        // The primary navigation fragment is the destination on top, so settings must be the
        // current screen or the cast throws.
        val settings = navHost().childFragmentManager.primaryNavigationFragment as SettingsOverviewView
        val list = settings.listView
        // first throws if no row's title matches v1_sensor_button.
        return (0 until list.childCount).map { list.getChildAt(it) }.first {
            it.findViewById<TextView>(R.id.settings_bluetooth_config_title_textView)?.text?.toString() == getString(R.string.v1_sensor_button)
        }
    }

    private fun pairFromConnectDialog(): NavigationHostActivity {
        val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
        settle()
        val dialog = BluetoothConnectView(BluetoothConnectView.Device.SENSOR)
        dialog.show(activity.supportFragmentManager, null)
        settle()

        device.setPairingMode(true)
        device.placeNearby()
        settle()

        assertEquals(activity.getString(R.string.v2_sensor_button_connect_success_message), ShadowToast.getTextOfLatestToast())
        // Either check means the dialog has been dismissed.
        assertTrue(dialog.dialog == null || !dialog.isAdded)
        return activity
    }

    private fun settle() {
        // 40 rounds of 250 ms idle give the looper 10 s of scheduled time, and the 50 ms sleeps
        // give background threads at least 2 s of real time to post their results before the next
        // idle.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}
