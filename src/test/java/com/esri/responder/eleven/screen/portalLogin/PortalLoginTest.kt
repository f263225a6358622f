/*
 * Builds the real activity anew for each test, without the signed-in helper, and checks the portal
 * URL screen: the invalid URL message, the recent portals list with tap to fill and swipe to
 * remove, and that a stored session skips the sign-in offer. Data is written through Koin-provided
 * repositories before the activity is built, since Robolectric creates the application, which
 * starts Koin, before the test body runs. Koin is stopped before the class and after each test so
 * each application can start it anew. settle() here is a lighter clock than SignedInApp's and
 * passes on no service intents.
 */
package com.esri.responder.eleven.screen.portalLogin

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.PortalUrlRepository
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.screen.mission.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PortalLoginTest {

    // The application starts Koin once per test; the next test's application starts it again.
    @After
    fun stopApp() = stopKoin()

    companion object {
        // An earlier test class in this sandbox may have left its application's Koin started.
        @BeforeClass @JvmStatic
        fun stopEarlierApp() = stopKoin()
    }

    @Test
    fun anInvalidPortalUrlShowsTheInvalidUrlMessage() {
        // Built with no servers or granted permissions, since only the URL check on the form is
        // exercised.
        val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
        settle()
        activity.findViewById<View>(R.id.splash_screen_enterprise_login_button).performClick()
        settle()
        // This text fails the URL check when continue is pressed, so the error view must show the
        // invalid URL message.
        activity.findViewById<EditText>(R.id.portal_url_editText).setText("not a url")
        activity.findViewById<View>(R.id.portal_url_continue_button).performClick()
        settle()
        assertEquals(activity.getString(R.string.invalid_url_error_message),
            activity.findViewById<TextView>(R.id.portal_url_error_textView).text.toString())
    }

    @Test
    fun aRecentPortalFillsTheFieldAndASwipedOneLeavesTheListOnceItsSnackbarCloses() {
        val portals = KoinInjector.koin().get<PortalUrlRepository>()
        // as two earlier sign-ins saved them
        portals.savePortalUrl("https://one.example.org/portal")
        portals.savePortalUrl("https://two.example.org/portal")
        val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
        settle()
        activity.findViewById<View>(R.id.splash_screen_enterprise_login_button).performClick()
        settle()
        val list = activity.findViewById<RecyclerView>(R.id.portal_url_recent_recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        // single() finds the one row whose texts contain the host; its index is used for both the
        // tap and the swipe.
        val two = (0 until list.childCount).single { "two.example.org" in texts(list.getChildAt(it)).joinToString() }
        list.getChildAt(two).performClick()
        // Tapping a recent row copies its full URL into the field.
        assertEquals("https://two.example.org/portal", activity.findViewById<EditText>(R.id.portal_url_editText).text.toString())

        // a swipe takes the row away at once; the stored list loses it when the undo snackbar closes
        val view = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as PortalLoginView
        view.onSwipePortalUrl(two)
        // The adapter drops the row at once, before the stored list changes.
        assertEquals(1, list.adapter!!.itemCount)
        // Two settles advance 5 s of looper time, long enough for the undo snackbar to time out
        // and its dismissal to remove the URL from storage.
        settle()
        settle()
        // Only the URL that was not swiped stays stored.
        assertEquals(setOf("https://one.example.org/portal"), portals.recentPortalUrls)
    }


    @Test
    fun aStoredSessionLoadsThePortalInsteadOfOfferingSignIn() {
        val user = Member("user", "First", "Last", "First Last")
        // The session is stored before the activity is built, so the app finds it on launch.
        KoinInjector.koin().get<ResponderSessionInfoRepository>()
            .update(SessionInfo("user", user, "https://127.0.0.1:1/portal", "{}", PortalSelfInfo(listOf(), "1")))
        val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
        settle()
        // With a session present the splash screen's sign-in button is not shown.
        assertFalse(activity.findViewById<View>(R.id.splash_screen_enterprise_login_button).isShown)
    }

    /**
     * Ten 250 ms steps advance the main looper 2.5 s of virtual time, with 20 ms real sleeps
     * between them for background threads.
     */
    private fun settle() {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
