package com.esri.responder.eleven.screen.mission

import android.Manifest
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.servers.LocalServers
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** The app started and signed in at the local portal stand-in as alice.moreno, showing the mission list. */
class SignedInApp {

    val servers: LocalServers = LocalServers.start()
    val activity: NavigationHostActivity = run {
        // As the install does: the app's normal permissions are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
    }
    private var service: ServiceController<ResponderService>? = null

    init {
        settle()
        activity.findViewById<View>(R.id.splash_screen_enterprise_login_button).performClick()
        settle()
        activity.findViewById<EditText>(R.id.portal_url_editText).setText(servers.portalUrl)
        activity.findViewById<View>(R.id.portal_url_continue_button).performClick()
        // The app opens the portal's sign-in page; alice.moreno signs in there.
        val started = (1..10).asSequence().mapNotNull { settle(); shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == DefaultOAuthIntentReceiver::class.java.name }
        val receiver = Robolectric.buildActivity(DefaultOAuthIntentReceiver::class.java, started).setup().get()
        val webView = receiver.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        val page = URL(shadowOf(webView).lastLoadedUrl + "&username=alice.moreno").openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, page.getHeaderField("Location"))
        waitFor { activity.findViewById<View>(R.id.mission_list_item_details_button) != null }
        // As the device does: its network is up (wifi) and tells the callbacks the app registered.
        val cm = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        settle()
    }

    fun close() {
        stopKoin()
        servers.close()
    }

    /** Opens the first mission's overview and waits for the mission server to give the mission's info. */
    fun openMission() {
        activity.findViewById<View>(R.id.mission_list_item_details_button).performClick()
        waitFor { screen() == Screen.MISSION_OVERVIEW }
        waitFor { KoinInjector.koin().get<ResponderDatabaseMediator>().missionInfoDao.getAll().isNotEmpty() }
    }

    /** The user pulls the list to refresh. */
    fun pullToRefresh(id: Int) = pullToRefresh(activity.findViewById<View>(id))

    fun pullToRefresh(layout: View) {
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    /** The fragments the navigation shows (screens and dialogs), the top one last. */
    fun navHostFragments(): List<Fragment> = navHost().childFragmentManager.fragments

    fun screen(): Screen? = Screen.fromLabel(navHost().navController.currentDestination?.label?.toString())

    fun waitFor(condition: () -> Boolean) {
        // By the clock, not by rounds: a busy machine takes longer for the same steps.
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            settle()
            if (condition()) return
        }
    }

    // As the device does: the app's background service gets the commands the app starts it with.
    fun settle() {
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .filter { it.component?.className == ResponderService::class.java.name }
            .forEach { intent ->
                service = (service ?: Robolectric.buildService(ResponderService::class.java, intent).create())
                    .withIntent(intent).startCommand(0, 1)
            }
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }
}

/** Every text a view holds, its children's in order. */
fun texts(view: View?): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
