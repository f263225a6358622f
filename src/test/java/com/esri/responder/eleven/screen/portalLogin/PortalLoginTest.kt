package com.esri.responder.eleven.screen.portalLogin

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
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
        val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
        settle()
        activity.findViewById<View>(R.id.splash_screen_enterprise_login_button).performClick()
        settle()
        activity.findViewById<EditText>(R.id.portal_url_editText).setText("not a url")
        activity.findViewById<View>(R.id.portal_url_continue_button).performClick()
        settle()
        assertEquals(activity.getString(R.string.invalid_url_error_message),
            activity.findViewById<TextView>(R.id.portal_url_error_textView).text.toString())
    }

    @Test
    fun aStoredSessionLoadsThePortalInsteadOfOfferingSignIn() {
        val user = Member("user", "First", "Last", "First Last")
        KoinInjector.koin().get<ResponderSessionInfoRepository>()
            .update(SessionInfo("user", user, "https://127.0.0.1:1/portal", "{}", PortalSelfInfo(listOf(), "1")))
        val activity = Robolectric.buildActivity(NavigationHostActivity::class.java).setup().get()
        settle()
        assertFalse(activity.findViewById<View>(R.id.splash_screen_enterprise_login_button).isShown)
    }

    private fun settle() {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
