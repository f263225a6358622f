// The host side of the start: Robolectric stands in for the Android device that hosts the app. It builds the real
// ResponderApplication (from the manifest) and launches the real NavigationHostActivity, drives the main looper,
// prints the screen shown and its texts and saves a screenshot of each screen it passes (the splash, where it
// presses sign-in as a user would, the portal login). Not a test of the app: run it with
//   mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.portal=URL|local]
// start.portal: a portal URL to type on the login screen ("local" starts the local portal and mission server,
// signs in at its OAuth page and goes on to the mission list and the first mission's overview).
package stubs.start

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewView
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.SensorIntegration
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver
import io.flic.flic2libandroid.StandInButtonDevice
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.location.ShadowFusedLocationProviderClient
import stubs.servers.LocalServers
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    private var shots = 0

    @Test
    fun start() {
        val portal = System.getProperty("start.portal")?.takeIf { it.isNotBlank() }
        val servers = if (portal == "local") LocalServers.start() else null
        try {
            val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
            settle()
            show(activity)
            // The splash offers sign-in when no session is stored: press it, as a user would.
            activity.findViewById<View>(R.id.splash_screen_enterprise_login_button)?.takeIf { it.isShown }?.let {
                it.performClick()
                settle()
                show(activity)
            }
            smartButton(activity, servers)
            val url = servers?.portalUrl ?: portal ?: return
            val field = activity.findViewById<EditText>(R.id.portal_url_editText) ?: return
            field.setText(url)
            activity.findViewById<View>(R.id.portal_url_continue_button).performClick()
            settle()
            servers?.let { signIn(activity, System.getProperty("start.user") ?: "alice.moreno") }
            show(activity)
            servers?.let { openFirstMission(activity) }
            if (System.getProperty("start.settings") != null) showSettings(activity, url)
        } finally {
            servers?.close()
        }
    }

    // start.settings: the settings a signed-in user opens from the mission list's avatar, then the portal's QR code and
    // the radio settings from there. The sign-in still ends on the login screen (issue 11): this step stores the
    // session a sign-in stores, for the portal URL typed.
    private fun showSettings(activity: NavigationHostActivity, portalUrl: String) {
        KoinInjector.koin().get<ResponderSessionInfoRepository>().update(SessionInfo("alice.moreno",
            Member("alice.moreno", "Alice", "Moreno", "Alice Moreno"), portalUrl, "{}",
            PortalSelfInfo(listOf(SensorIntegration("sensor", "1", listOf(), true)), "11.1")))
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController.navigate(R.id.settingWorkflowNavGraph)
        settle()
        show(activity)
        listOf(Screen.SETTINGS_QR_CODE, Screen.SETTINGS_TALDERA).forEach {
            MainCoordinator.showDestination(it)
            settle()
            show(activity)
            activity.onBackPressedDispatcher.onBackPressed()
            settle()
        }
    }

    // The OAuth sign-in page: the app starts the OAuth receiver, whose web view opens the portal's authorize page;
    // the user signs in there and the portal redirects to its approval page, which the receiver takes as the redirect.
    private fun signIn(activity: NavigationHostActivity, username: String) {
        val started = (1..10).asSequence().mapNotNull { settle(); shadowOf(activity).nextStartedActivity }
            .firstOrNull { it.component?.className == DefaultOAuthIntentReceiver::class.java.name } ?: return
        val receiver = Robolectric.buildActivity(DefaultOAuthIntentReceiver::class.java, started).setup().get()
        val webView = receiver.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val page = URL(shadowOf(webView).lastLoadedUrl + "&username=" + username).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val approval = page.getHeaderField("Location")
        println("Sign-in: $username -> $approval")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, approval)
        settle()
    }

    // -Dstart.smartButton=true: a smart button's jobs, as a user does them, then back to the screen the start shows.
    // The mission is opened as OpenedMission leaves it (the portal sign-in does not reach the mission list yet) and
    // the device stands at a fix on the location manager; settings pairs the stand-in button through its connect
    // dialog, the button is pressed, and what the mission server relays to the mission's other member is printed.
    private fun smartButton(activity: NavigationHostActivity, started: LocalServers?) {
        if (System.getProperty("start.smartButton") != "true") return
        val servers = started ?: LocalServers.start()
        val device = StandInButtonDevice("80:E4:DA:70:12:34", "BA12-C34567", 3.0f)
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
        try {
            ShadowFusedLocationProviderClient.place(29.7604, -95.3698)
            val mission = OpenedMission(servers, System.getProperty("start.user") ?: "alice.moreno")
            mission.open()
            println("Smart button: mission ${mission.missionId} open for ${mission.username}, device at 29.7604, -95.3698")
            navController.navigate(R.id.settingWorkflowNavGraph)
            settle()
            val list = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment.let { it as SettingsOverviewView }.listView
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            settle()
            show(activity)
            val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull {
                it.findViewById<TextView>(R.id.settings_bluetooth_config_title_textView)?.text?.toString() == activity.getString(R.string.v1_sensor_button)
            } ?: return println("Smart button: settings shows no sensor button row")
            // The user allows Bluetooth when the connect button asks for it.
            shadowOf(activity.application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            row.findViewById<Button>(R.id.settings_bluetooth_config_button).performClick()
            settle()
            println("Smart button: connect dialog: ${ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) }}")
            device.setPairingMode(true)
            device.placeNearby()
            settle()
            println("Smart button: pairing ${device.serialNumber}: ${ShadowToast.getTextOfLatestToast()}")
            show(activity)
            val (other, received) = mission.listen("bob.chen")
            device.click()
            settle()
            println("Smart button: pressed; the mission server relays to bob.chen: ${received.poll(10, TimeUnit.SECONDS)}")
            other.close(1000, "")
            shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
                println("  notification: ${it.extras.getCharSequence(Notification.EXTRA_TITLE)} / ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}")
            }
        } finally {
            device.takeAway()
            if (started == null) servers.close()
            navController.popBackStack()
            settle()
        }
    }

    // Signed in: the mission list shows the user's active missions; open the first one's details (its overview).
    private fun openFirstMission(activity: NavigationHostActivity) {
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        fun reach(screen: Screen, ready: () -> Boolean = { true }) = (1..10).any {
            settle(); Screen.fromLabel(navHost.navController.currentDestination?.label?.toString()) == screen && ready()
        }
        reach(Screen.MISSION_LIST) { activity.findViewById<View>(R.id.mission_list_item_details_button) != null }
        show(activity)
        activity.findViewById<View>(R.id.mission_list_item_details_button)?.performClick() ?: return
        reach(Screen.MISSION_OVERVIEW)
        show(activity)
    }

    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private fun show(activity: NavigationHostActivity) {
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        val label = navHost.navController.currentDestination?.label?.toString()
        println("Screen: ${Screen.fromLabel(label) ?: label}")
        texts(activity.window.decorView).forEach { println("  text: $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/screen-${++shots}.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull((view.text?.toString() ?: "").ifBlank { view.hint?.toString() }?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
