/*
 * Shared fixture for the map tests. It signs in, seeds mission `MISSION` and its info, opens the
 * mission map, and exposes helpers to read the current screen and fragment and to drive the
 * looper. Unlike `MissionApp`, it starts no servers and no service, so anything network-bound
 * stays idle. Callers must `stopKoin` after each test.
 */
package com.esri.responder.eleven.screen.map

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionConfig
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.common.util.putScreenArgs
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.util.concurrent.TimeUnit

/**
 * The id written to the session, the mission row, its info and the screen arguments.
 */
const val MISSION = "m1"

/**
 * Looked up on each call, so it reaches the current test's container.
 */
fun db(): ResponderDatabaseMediator = KoinInjector.koin().get()

/**
 * Starts the app past the splash, stores a signed-in session and mission [MISSION] (its record and
 * its portal item info, map ids [mapIds]) as the app stores them, [seed]s the store, then opens the
 * mission map with the arguments the mission list passes (the nav host goes there by its id).
 */
fun openMissionMap(mapIds: Set<String> = setOf("map1"), seed: ResponderDatabaseMediator.() -> Unit = {}): NavigationHostActivity {
    val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
    // Each `settle` lets the splash and login finish before the next click or store write.
    settle()
    activity.findViewById<View>(R.id.splash_screen_enterprise_login_button).performClick()
    settle()
    // A fixed instant used for the mission's dates.
    val t = Instant.ofEpochMilli(1_700_000_000_000)
    // Signs in as jdoe with `currentMissionId = MISSION`.
    KoinInjector.koin().get<ResponderSessionInfoRepository>().update(
        SessionInfo("jdoe", Member("jdoe", "Jane", "Doe", "Jane Doe"), "https://portal.example.org/portal", "{}",
            PortalSelfInfo(listOf(), "11.1"), currentMissionId = MISSION))
    db().apply {
        missionDao.insertOrReplace(Mission(MISSION, "jdoe", "Flood", "desc", "sum", t, t, setOf("jdoe"), setOf()))
        // Portal item info whose map ids are `mapIds`, defaulting to {"map1"}.
        missionInfoDao.insertOrReplace(MissionInfo(MISSION, "snip", "jdoe", "", "", 1L, "g1", "d", "", "Mission",
            "Flood", "1", "fo", mapIds, "2", MissionConfig(emptySet(), emptySet(), "1"), emptySet(), "active"))
        // Runs after the mission rows, inside the same `apply`, so seeds can refer to `MISSION`
        // and use the mediator's DAOs directly.
        seed()
    }
    (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
        .navigate(R.id.missionMapScreen, Bundle().putScreenArgs(Screen.Args.MISSION_ID, MISSION))
    // The map screen only opens and reads the store during this settle, so seeded rows are visible
    // to its first load.
    settle()
    return activity
}

fun NavigationHostActivity.currentScreen(): Screen? =
    Screen.fromLabel((supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
        .navController.currentDestination?.label?.toString())

/**
 * The nav host's primary fragment, which is the screen currently shown, or null if there is none.
 */
fun NavigationHostActivity.currentFragment(): Fragment? =
    (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

/**
 * Ten rounds of 250 ms of looper time plus 20 ms of real sleep. It delivers no service intents,
 * unlike `MissionApp.settle`.
 */
fun settle() {
    repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}
