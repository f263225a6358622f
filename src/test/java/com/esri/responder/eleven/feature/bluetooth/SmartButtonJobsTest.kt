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
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.SensorIntegration
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService
import com.esri.responder.eleven.architecture.network.backgroundService.SmartActionCollector
import com.esri.responder.eleven.architecture.network.backgroundService.SmartActionFilterFlow
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewView
import com.esri.responder.eleven.screen.settings.bluetooth.BluetoothConnectView
import io.flic.flic2libandroid.Flic2Manager
import io.flic.flic2libandroid.StandInButtonDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Instant
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/** The smart button's jobs from the app's start: pair it from the connect dialog, press it, forget it. */
@RunWith(RobolectricTestRunner::class)
class SmartButtonJobsTest {

    private val device = StandInButtonDevice("80:E4:DA:70:12:34", "BA12-C34567", 3.0f)
    private val scope = CoroutineScope(Dispatchers.IO)

    companion object {
        /** A test class run before this one in the same sandbox may have left its application's Koin started. */
        @JvmStatic
        @BeforeClass
        fun stopEarlierKoin() = stopKoin()
    }

    @After
    fun tearDown() {
        scope.cancel()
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
    fun aPressOfThePairedButtonPicksTheMissionsSingleClickSensorReport() {
        pairFromConnectDialog()
        val service = Robolectric.buildService(ResponderService::class.java).create().get()
        service.db.missionInfoDao.insertOrReplace(
            MissionInfo("m1", "", "owner", "", "", 0, "g1", "", "", "Mission", "Mission", "1", "", emptySet(), "",
                MissionConfig(emptySet(), setOf("f1", "f2"), "1"), emptySet(), "active"))
        service.db.reportFormDao.insertOrReplace(listOf(sensorForm("f1", SensorIntegration.Trigger.SINGLE_PRESS),
            sensorForm("f2", SensorIntegration.Trigger.DOUBLE_PRESS)))
        // What the service runs for its mission once connected (ResponderService.connect).
        val lastEvent = Ref.ObjectRef<Instant>().apply { element = Instant.EPOCH }
        scope.launch {
            SmartActionFilterFlow(smartButton().actions, lastEvent).collect(SmartActionCollector(lastEvent, service, "m1"))
        }
        settle()

        device.click()
        settle()

        assertEquals(listOf("Sending 1 Report(s)"), ShadowLog.getLogsForTag("Sensor Report").map { it.msg })
    }

    private fun sensorForm(id: String, trigger: SensorIntegration.Trigger) = ReportForm(
        id, "m1", "Form $id", "", emptyList(),
        ReportForm.Settings(ReportForm.Message("Pressed", ""), ReportForm.Message("Failed", ""),
            ReportForm.SensorInfo("sensor", listOf(trigger))),
        ReportForm.Type.SENSOR, "Send", false)

    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun settingsShowsThePairedButtonAndForgetUnpairsIt() {
        val activity = pairFromConnectDialog()
        KoinInjector.koin().get<ResponderSessionInfoRepository>().update(SessionInfo(
            "ann", Member("ann", "Ann", "Lee", "Ann Lee"), "https://127.0.0.1", "{}",
            PortalSelfInfo(listOf(SensorIntegration("Button", "sensor", listOf(SensorIntegration.Trigger.SINGLE_PRESS), true)), "1")))
        // Settings as the mission list opens it (action_missionListScreen_to_settingWorkflowNavGraph).
        activity.navHost().navController.navigate(R.id.settingWorkflowNavGraph)
        settle()
        val sensorRow = activity.sensorRow()
        assertEquals(activity.getString(R.string.id_name, "BA12-C34567"),
            sensorRow.findViewById<TextView>(R.id.settings_bluetooth_config_summary_textView).text.toString())

        sensorRow.findViewById<Button>(R.id.settings_bluetooth_config_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()

        assertTrue(Flic2Manager.getInstance().buttons.isEmpty())
        assertEquals(activity.getString(R.string.no_sensor_connected),
            activity.sensorRow().findViewById<TextView>(R.id.settings_bluetooth_config_summary_textView).text.toString())
    }

    private fun NavigationHostActivity.navHost() = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    private fun NavigationHostActivity.sensorRow(): View {
        val settings = navHost().childFragmentManager.primaryNavigationFragment as SettingsOverviewView
        val list = settings.listView
        return (0 until list.childCount).map { list.getChildAt(it) }.first {
            it.findViewById<TextView>(R.id.settings_bluetooth_config_title_textView)?.text?.toString() == getString(R.string.v1_sensor_button)
        }
    }

    private fun smartButton() = KoinInjector.koin().get<BluetoothMediator>(named("Flic2"))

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
        assertTrue(dialog.dialog == null || !dialog.isAdded)
        return activity
    }

    private fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}
