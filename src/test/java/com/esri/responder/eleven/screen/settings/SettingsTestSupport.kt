/*
 * Shared helpers for the settings tests. openSignedIn builds NavigationHostActivity, gets past the
 * splash, writes a signed-in session into the repository held by Koin and navigates into the
 * settings graph, so each test starts on a settings screen with a known user and portal.
 * currentFragment and currentScreen read what the nav host currently shows. settle moves the main
 * looper forward in steps with short real sleeps between them, giving background threads time to
 * post their work back; tests call it after every action and before reading views.
 */
package com.esri.responder.eleven.screen.settings

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The portal the stored session names; the QR code test expects exactly this string back.
 */
const val PORTAL_URL = "https://portal.example.org/portal"

/**
 * Starts the app, stores a signed-in session as the app stores it and opens the settings graph, as
 * the avatar on the mission list does (the nav host goes there by its id), then [screen] from there.
 */
fun openSignedIn(screen: Screen): NavigationHostActivity {
    // Signs in past the splash first: the splash resumes a stored session when it starts.
    val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
    settle()
    activity.findViewById<View>(R.id.splash_screen_enterprise_login_button).performClick()
    settle()
    // The session goes through the repository that Koin holds, so screens reading it see this
    // signed-in user; the credential is an empty JSON object.
    KoinInjector.koin().get<ResponderSessionInfoRepository>().update(
        SessionInfo(
            currentUserName = "jdoe",
            currentUser = Member("jdoe", "Jane", "Doe", "Jane Doe"),
            currentPortalUrl = PORTAL_URL,
            currentCredentialJson = "{}",
            currentPortalSelfInfo = PortalSelfInfo(
                listOf(SensorIntegration("sensor", "1", listOf(), true)), "11.1")
        )
    )
    (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
        .navController.navigate(R.id.settingWorkflowNavGraph)
    settle()
    // The overview is where the settings graph lands, so only the other screens need a second
    // navigation through MainCoordinator.
    if (screen != Screen.SETTINGS_OVERVIEW) {
        MainCoordinator.showDestination(screen)
        settle()
    }
    return activity
}

fun NavigationHostActivity.currentFragment(): Fragment? =
    (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

/**
 * Reads the current destination's label, null when there is no destination, and looks it up with
 * Screen.fromLabel.
 */
fun NavigationHostActivity.currentScreen(): Screen? =
    Screen.fromLabel((supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
        .navController.currentDestination?.label?.toString())

fun settle() {
    // Each call runs ten rounds of 250 ms of looper time plus a 20 ms real sleep: 2.5 s of virtual
    // time and about 200 ms of wall time.
    repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}
