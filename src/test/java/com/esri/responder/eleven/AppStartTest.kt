/*
 * Robolectric tests of the app's start-up: which screen comes first, where the sign-in button on
 * it leads, and the order in which the crash handler passes on an error and kills the process.
 * Screens are identified by the label of the navigation controller's current destination.
 */
package com.esri.responder.eleven

import android.os.Looper
import android.os.Process
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.common.system.CrashLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    // The application starts Koin globally; the next test's application starts it again.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun startsOnSplashAndSignInLeadsToPortalLogin() {
        // setup drives the activity through its start-up lifecycle; settle then lets posted and
        // delayed work, such as the first navigation, run.
        val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
        settle()
        assertEquals(Screen.SPLASH, activity.currentScreen())

        // The splash screen's enterprise login button leads to the portal login screen once the
        // posted navigation has settled.
        activity.findViewById<View>(R.id.splash_screen_enterprise_login_button).performClick()
        settle()
        assertEquals(Screen.PORTAL_LOGIN, activity.currentScreen())
    }

    @Test
    fun aCrashReachesThePreviousHandlerBeforeTheProcessIsKilled() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        var killedWhenHandled: Boolean? = null
        // The replacement handler records whether the process had already been killed when it was
        // called. The value stays null if it is never called.
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> killedWhenHandled = ShadowProcess.wasKilled(Process.myPid()) }
        try {
            // The handler is called directly instead of by throwing, so the test thread survives.
            // The previous default handler is restored in finally so later tests see the normal
            // handler.
            CrashLogger().uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        // false and then true: the previous handler ran first, and the kill happened only after it
        // returned.
        assertEquals(false, killedWhenHandled)
        assertEquals(true, ShadowProcess.wasKilled(Process.myPid()))
    }

    private fun NavigationHostActivity.currentScreen(): Screen? {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // Maps the current destination's label to a Screen. The label is passed as null when there
        // is no destination or the destination has no label.
        return Screen.fromLabel(navHost.navController.currentDestination?.label?.toString())
    }

    private fun settle() {
        // Ten rounds of 250 ms of main-looper time, about 2.5 simulated seconds in all. Each round
        // also sleeps briefly in real time, so work on other threads can post back before the next
        // round.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
