// The host side of the start: Robolectric stands in for the Android device that hosts the app. It builds the real
// ResponderApplication (from the manifest) and launches the real NavigationHostActivity, drives the main looper, runs
// the app's background service for the intents the app starts it with (as the device's system does), prints the
// screen shown and its texts and saves a screenshot of each screen it passes. Not a test of the app: run it with
//   mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.portal=URL|local]
//       [-Dstart.user=alice.moreno] [-Dstart.smartButton=true] [-Dstart.settings=true]
// start.portal: a portal URL to type on the login screen. "local" starts the local portal and mission server and goes
// on as a user does: signs in at the portal's OAuth page, the mission list (thumbnails, avatar), the first mission's
// overview (members' and teams' avatars), its map
// (the map's own load-error view: the engine is a stand-in), the panel's chat (a new conversation with bob.chen, whose
// second client prints what the mission server relays), tasks and reports tabs; start.smartButton pairs and presses
// the stand-in smart button from the map's settings, start.settings shows settings, the portal's QR code and the radio.
package stubs.start

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.SensorIntegration
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.database.entity.common.enums.MapToolType
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService
import com.esri.responder.eleven.screen.map.mapDependant.basemapSelect.BasemapSelectView
import com.esri.responder.eleven.screen.map.missionMap.MissionMapContainerView
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import io.flic.flic2libandroid.StandInButtonDevice
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.location.ShadowFusedLocationProviderClient
import stubs.servers.LocalServers
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    private var shots = 0
    private var service: ServiceController<ResponderService>? = null
    private var serviceStarts = 0
    private val user = System.getProperty("start.user") ?: "alice.moreno"
    private val other = "bob.chen"

    @Test
    fun start() {
        val portal = System.getProperty("start.portal")?.takeIf { it.isNotBlank() }
        val servers = if (portal == "local") LocalServers.start() else null
        try {
            // A normal permission: the device grants it when the app is installed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
            val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
            settle()
            show(activity)
            pressSignIn(activity)
            if (servers == null) return withoutLocalPortal(activity, portal)
            typePortalUrl(activity, servers.portalUrl)
            signIn(activity)
            missionList(activity)
            missionOverview(activity)
            missionMap(activity)
            basemapPicker(activity)
            chat(activity, servers)
            panelTab(activity, R.id.taskListView)
            panelTab(activity, R.id.reportTabsView)
            if (System.getProperty("start.smartButton") == "true") smartButton(activity, servers)
            if (System.getProperty("start.settings") != null) settingsFromMap(activity)
        } finally {
            service?.destroy()
            servers?.close()
        }
    }

    // The splash offers sign-in when no session is stored: press it, as a user would.
    private fun pressSignIn(activity: NavigationHostActivity) {
        activity.findViewById<View>(R.id.splash_screen_enterprise_login_button)?.takeIf { it.isShown }?.let {
            it.performClick()
            settle()
            show(activity)
        }
    }

    private fun typePortalUrl(activity: NavigationHostActivity, url: String) {
        activity.findViewById<EditText>(R.id.portal_url_editText)?.setText(url) ?: return
        activity.findViewById<View>(R.id.portal_url_continue_button).performClick()
        settle()
    }

    // The OAuth sign-in page: the app starts the OAuth receiver, whose web view opens the portal's authorize page;
    // the user signs in there and the portal redirects to its approval page, which the receiver takes as the redirect.
    private fun signIn(activity: NavigationHostActivity) {
        val started = (1..10).asSequence().mapNotNull { settle(); shadowOf(activity).nextStartedActivity }
            .firstOrNull { it.component?.className == DefaultOAuthIntentReceiver::class.java.name } ?: return
        val receiver = Robolectric.buildActivity(DefaultOAuthIntentReceiver::class.java, started).setup().get()
        val webView = receiver.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        // Robolectric's WebView loads no page and calls no WebViewClient by itself, unlike a
        // device's. So the authorize URL it was last asked to load is fetched here, with the
        // user's name appended and the redirect not followed. The redirect's Location is then
        // handed to shouldOverrideUrlLoading by hand.
        val page = URL(shadowOf(webView).lastLoadedUrl + "&username=" + user).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val approval = page.getHeaderField("Location")
        println("Sign-in: $user -> $approval")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, approval)
        settle()
    }

    // Signed in: the mission list shows the user's active missions, each with its thumbnail, and the user's avatar.
    private fun missionList(activity: NavigationHostActivity) {
        reach(activity, Screen.MISSION_LIST) { activity.findViewById<View>(R.id.mission_list_item_details_button) != null }
        val rows = rows(activity.findViewById(R.id.mission_list_recyclerView))
        (1..10).any { settle(); rows.all { it.findViewById<ImageView>(R.id.mission_list_item_thumbnail_imageView).drawable is BitmapDrawable } }
        show(activity)
        rows.forEach { println("Mission: ${texts(it).firstOrNull()}, thumbnail ${picture(it.findViewById(R.id.mission_list_item_thumbnail_imageView))}") }
        println("Avatar: ${picture(activity.findViewById(R.id.mission_list_toolbar_avatarView))}")
    }

    // The first mission's Details: its overview (which connects the mission); back to the mission list (disconnects).
    private fun missionOverview(activity: NavigationHostActivity) {
        activity.findViewById<View>(R.id.mission_list_item_details_button)?.performClick() ?: return
        reach(activity, Screen.MISSION_OVERVIEW)
        show(activity)
        members(activity)
        activity.onBackPressed()
        reach(activity, Screen.MISSION_LIST)
    }

    // The overview's members tab, pulled to refresh: each team's and member's avatar (a portal thumbnail, else initials).
    private fun members(activity: NavigationHostActivity) {
        activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager)?.currentItem = 2
        settle()
        // Nothing performs a pull gesture here, so SwipeRefreshLayout's private listener field is
        // read by reflection and its onRefresh is called directly.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.findViewById(R.id.mission_member_swipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        (1..10).any { settle(); rows(activity.findViewById(R.id.members_and_teams_recyclerView)).size > 1 }
        settle()
        show(activity)
        rows(activity.findViewById(R.id.members_and_teams_recyclerView)).forEach {
            val avatar: ImageView? = it.findViewById(R.id.mission_team_item_avatarView) ?: it.findViewById(R.id.mission_member_item_avatarView)
            val name: TextView? = it.findViewById(R.id.mission_team_item_title_textView) ?: it.findViewById(R.id.mission_member_item_title_textView)
            if (avatar != null) println("Member: ${name?.text}, avatar ${picture(avatar)}")
        }
    }

    // The first mission's Map: the mission map connects the mission; the map loads through the engine (a stand-in
    // here), so the app's own map-load error view shows; the panel opens on its first tab, the mission's chat.
    private fun missionMap(activity: NavigationHostActivity) {
        activity.findViewById<View>(R.id.mission_list_item_map_button)?.performClick() ?: return
        reach(activity, Screen.MISSION_MAP)
        show(activity)
        println("Map: load-error view shown: ${activity.findViewById<View>(R.id.map_load_error_layout)?.isShown}" +
            ", loading view shown: ${activity.findViewById<View>(R.id.map_loading_constraintLayout)?.isShown}")
    }

    // The map's basemap tool, as the map's tools open it once the map has loaded (the engine's part): the picker lists
    // the portal's gallery basemaps; selecting one hands its type to the engine, where it ends.
    private fun basemapPicker(activity: NavigationHostActivity) {
        val map = navHost(activity).childFragmentManager.primaryNavigationFragment as? MissionMapContainerView ?: return
        map.onMapToolSelected(MapToolType.BASEMAP)
        settle()
        val picker = map.childFragmentManager.fragments.filterIsInstance<BasemapSelectView>().singleOrNull() ?: return
        show(activity, picker.requireDialog().window!!.decorView)
        picker.dismiss()
        settle()
    }

    // The chat tab's new-message button opens a new conversation: the user picks bob.chen, types a text and sends it;
    // bob.chen, on a second client of the mission server, prints what the server relays to him.
    private fun chat(activity: NavigationHostActivity, servers: LocalServers) {
        panelTab(activity, R.id.missionMessagesView)
        val (socket, received) = OpenedMission.listen(servers, OpenedMission.FLOOD_RESPONSE, other)
        activity.findViewById<View>(R.id.mission_map_actionButton_floatingButton).performClick()
        settle()
        show(activity)
        try {
            if (!addParticipant(activity, "Bob", "Bob Chen")) return
            activity.findViewById<EditText>(R.id.chat_send_message_editText).setText("Water rising at the bridge")
            settle()
            activity.findViewById<View>(R.id.chat_send_message_send_button).performClick()
            settle()
            show(activity)
            val chat = generateSequence { received.poll(5, TimeUnit.SECONDS) }.firstOrNull { "\"chat\"" in it }
            println("Chat: the mission server relays to $other: ${chat?.let { relayed(it) }}")
        } finally {
            socket.close(1000, "")
            activity.onBackPressed()
            settle()
        }
        show(activity)
    }

    // The new conversation's participant search: the user types [search] and taps the row named [name].
    private fun addParticipant(activity: NavigationHostActivity, search: String, name: String): Boolean {
        activity.findViewById<EditText>(R.id.chat_conversation_add_participants_search_editText).apply {
            requestFocus()
            setText(search)
        }
        settle()
        val list = activity.findViewById<RecyclerView>(R.id.chat_conversation_edit_participants_list_layout)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in texts(it) }
            ?: return false.also { println("Chat: $name is not offered: ${texts(list)}") }
        row.performClick()
        settle()
        return true
    }

    // A tab of the map's panel, tapped on its bottom navigation.
    private fun panelTab(activity: NavigationHostActivity, tab: Int) {
        activity.findViewById<BottomNavigationView>(R.id.mission_map_bottomNavigationView)?.findViewById<View>(tab)?.performClick() ?: return
        settle()
        val panel = (navHost(activity).childFragmentManager.primaryNavigationFragment as? MissionMapContainerView)
            ?.navHostFragment?.navController?.currentDestination?.label
        println("Panel: $panel")
        show(activity)
    }

    // -Dstart.smartButton=true: from the map's avatar, settings pairs the stand-in smart button through its connect
    // dialog; the device stands at a fix; the button is pressed, which sends the mission's sensor report (its form came
    // with the reports tab); bob.chen's client prints what the mission server relays; then back to the map.
    private fun smartButton(activity: NavigationHostActivity, servers: LocalServers) {
        val device = StandInButtonDevice("80:E4:DA:70:12:34", "BA12-C34567", 3.0f)
        try {
            ShadowFusedLocationProviderClient.place(29.7604, -95.3698)
            println("Smart button: device at 29.7604, -95.3698")
            activity.findViewById<View>(R.id.mission_toolbar_avatarView).performClick()
            settle()
            if (!pairSmartButton(activity, device)) return
            val (socket, received) = OpenedMission.listen(servers, OpenedMission.FLOOD_RESPONSE, other)
            pressSmartButton(activity, device, received)
            socket.close(1000, "")
        } finally {
            device.takeAway()
            activity.onBackPressed()
            settle()
        }
    }

    // Settings' sensor button row: Connect, the user allows Bluetooth, the button in pairing mode is found and connects.
    private fun pairSmartButton(activity: NavigationHostActivity, device: StandInButtonDevice): Boolean {
        val list = (navHost(activity).childFragmentManager.primaryNavigationFragment as SettingsOverviewView).listView
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        settle()
        show(activity)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull {
            it.findViewById<TextView>(R.id.settings_bluetooth_config_title_textView)?.text?.toString() == activity.getString(R.string.v1_sensor_button)
        } ?: return false.also { println("Smart button: settings shows no sensor button row") }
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
        return true
    }

    // A press of the paired button; what bob.chen's client receives and the notifications the app posts.
    private fun pressSmartButton(activity: NavigationHostActivity, device: StandInButtonDevice, received: LinkedBlockingQueue<String>) {
        device.click()
        settle()
        val report = generateSequence { received.poll(5, TimeUnit.SECONDS) }
            .filter { "\"report\"" in it }.firstOrNull()
        println("Smart button: pressed; the mission server relays to $other: ${report?.let { relayed(it) }}")
        shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.forEach {
            println("  notification: ${it.extras.getCharSequence(Notification.EXTRA_TITLE)} / ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        }
    }

    // -Dstart.settings=true: settings from the map's avatar, then the portal's QR code and the radio settings from there.
    private fun settingsFromMap(activity: NavigationHostActivity) {
        activity.findViewById<View>(R.id.mission_toolbar_avatarView)?.performClick() ?: return
        settle()
        show(activity)
        settingsPages(activity)
        activity.onBackPressed()
        settle()
    }

    private fun settingsPages(activity: NavigationHostActivity) {
        listOf(Screen.SETTINGS_QR_CODE, Screen.SETTINGS_TALDERA).forEach {
            MainCoordinator.showDestination(it)
            settle()
            show(activity)
            activity.onBackPressedDispatcher.onBackPressed()
            settle()
        }
    }

    // A portal other than the local one (or none): sign-in can't go on here. The smart button's jobs run on a mission
    // OpenedMission opens at the local stand-ins; the portal URL is typed; settings show a session stored for it.
    private fun withoutLocalPortal(activity: NavigationHostActivity, portal: String?) {
        if (System.getProperty("start.smartButton") == "true") smartButtonOnOpenedMission(activity)
        portal ?: return
        typePortalUrl(activity, portal)
        show(activity)
        if (System.getProperty("start.settings") != null) settingsOfStoredSession(activity, portal)
    }

    private fun smartButtonOnOpenedMission(activity: NavigationHostActivity) = LocalServers.start().use { servers ->
        val mission = OpenedMission(servers, user)
        mission.open()
        println("Smart button: mission ${mission.missionId} open for ${mission.username} (OpenedMission)")
        val device = StandInButtonDevice("80:E4:DA:70:12:34", "BA12-C34567", 3.0f)
        try {
            ShadowFusedLocationProviderClient.place(29.7604, -95.3698)
            navHost(activity).navController.navigate(R.id.settingWorkflowNavGraph)
            settle()
            if (!pairSmartButton(activity, device)) return@use
            val (socket, received) = mission.listen(other)
            pressSmartButton(activity, device, received)
            socket.close(1000, "")
        } finally {
            device.takeAway()
            navHost(activity).navController.popBackStack()
            settle()
        }
    }

    private fun settingsOfStoredSession(activity: NavigationHostActivity, portal: String) {
        KoinInjector.koin().get<ResponderSessionInfoRepository>().update(SessionInfo(user,
            Member(user, "Alice", "Moreno", "Alice Moreno"), portal, "{}",
            PortalSelfInfo(listOf(SensorIntegration("sensor", "1", listOf(), true)), "11.1")))
        navHost(activity).navController.navigate(R.id.settingWorkflowNavGraph)
        settle()
        show(activity)
        settingsPages(activity)
    }

    private fun navHost(activity: NavigationHostActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    private fun reach(activity: NavigationHostActivity, screen: Screen, ready: () -> Boolean = { true }) = (1..10).any {
        settle(); Screen.fromLabel(navHost(activity).navController.currentDestination?.label?.toString()) == screen && ready()
    }

    // Drives the main looper; as the device's system does, tells the app's network callbacks of the device's network
    // and runs the app's background service for each intent the app starts it with (created once, a command per
    // intent, destroyed when it stops itself).
    private fun settle() {
        // Robolectric's paused main looper runs nothing until it is idled. Each round moves its
        // clock on 250 ms, so one settle advances it 5 s. The 50 ms sleeps give the mission
        // server's, portal's and OkHttp's own threads about 1 s of real time.
        repeat(20) {
            announceNetwork()
            runStartedServices()
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    private val toldCallbacks = mutableSetOf<ConnectivityManager.NetworkCallback>()

    private fun announceNetwork() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        (shadowOf(cm).networkCallbacks - toldCallbacks).forEach { toldCallbacks += it; it.onAvailable(cm.activeNetwork!!) }
    }

    private fun runStartedServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric only records the intents given to startService and never runs a service. So
        // every queued intent is drained here: those for other services are dropped, and each
        // ResponderService intent gets onStartCommand with a start id counting up from 1. The
        // first such intent creates the service; once it has stopped itself, it is destroyed and
        // the next intent creates a new one.
        generateSequence { app.nextStartedService }.filter { it.component?.className == ResponderService::class.java.name }.forEach { intent: Intent ->
            val controller = (service ?: Robolectric.buildService(ResponderService::class.java, intent).create())
                .withIntent(intent).startCommand(0, ++serviceStarts)
            service = controller.takeUnless { shadowOf(it.get()).isStoppedBySelf }
            if (service == null) controller.destroy()
        }
    }

    // A message the mission server relays, in short: its type, sender, receivers and its feature's attributes.
    private fun relayed(json: String): String = JsonParser.parseString(json).asJsonObject.let {
        "${it["type"].asString} ${it["from"].asString} -> ${it["to"].asString} ${it["data"].asJsonObject["feature"]?.asJsonObject?.get("attributes")}"
    }

    private fun show(activity: NavigationHostActivity, dialog: View? = null) {
        val label = navHost(activity).navController.currentDestination?.label?.toString()
        println("Screen: ${Screen.fromLabel(label) ?: label}")
        texts(activity.window.decorView).forEach { println("  text: $it") }
        dialog?.let { texts(it) }?.forEach { println("  dialog text: $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        dialog?.draw(Canvas(bitmap))
        val file = File("target/start/screen-${++shots}.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    // What an image view shows: its picture's colour at the centre (the data's thumbnails are one colour each).
    private fun picture(view: ImageView?): String = (view?.drawable as? BitmapDrawable)?.bitmap
        ?.let { "colour #%06X".format(it.getPixel(it.width / 2, it.height / 2) and 0xFFFFFF) } ?: "none"

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull((view.text?.toString() ?: "").ifBlank { view.hint?.toString() }?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
