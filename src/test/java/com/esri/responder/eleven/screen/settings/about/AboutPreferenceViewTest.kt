/*
 * Opens the about screen signed in and checks its rows. The two version rows show BuildConfig's
 * version name and code. The licensing row starts a VIEW intent for the licensing URL. The
 * feedback row starts an outer intent whose EXTRA_INTENT holds a SENDTO mailto intent addressed to
 * the feedback address. Koin is stopped both before the class and after each test, so every test
 * starts with a new container.
 */
package com.esri.responder.eleven.screen.settings.about

import android.content.Intent
import android.net.Uri
import androidx.preference.Preference
import com.esri.responder.eleven.BuildConfig
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.screen.settings.currentFragment
import com.esri.responder.eleven.screen.settings.openSignedIn
import com.esri.responder.eleven.screen.settings.settle
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutPreferenceViewTest {

    companion object {
        /** Koin outlives a test's app in the shared sandbox: stop one an earlier test class left. */
        @BeforeClass
        @JvmStatic
        fun stopEarlierKoin() = stopKoin()
    }

    /** Each test starts the app, and with it Koin, again. */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheBuildsVersionAndHandsLinksToTheBrowserAndFeedbackToAMailApp() {
        val activity = openSignedIn(Screen.SETTINGS_ABOUT)
        val about = activity.currentFragment() as AboutPreferenceView
        // Finds a preference by its string-resource key; the !! makes a missing key fail the test
        // at once.
        fun pref(key: Int) = about.findPreference<Preference>(activity.getString(key))!!

        assertEquals(BuildConfig.VERSION_NAME, pref(R.string.settings_app_version_key).summary)
        // VERSION_CODE is an Int while the summary is text, hence toString.
        assertEquals(BuildConfig.VERSION_CODE.toString(), pref(R.string.settings_build_version_key).summary)

        pref(R.string.settings_licensing_key).performClick()
        settle()
        // nextStartedActivity takes the oldest started intent not yet read, so each click's intent
        // is read in order.
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse(activity.getString(R.string.licensing_url)), browser.data)

        pref(R.string.settings_feedback_key).performClick()
        settle()
        // The started activity wraps the mail intent, which travels in its EXTRA_INTENT.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        // EXTRA_EMAIL holds a string array, so the one feedback address is compared as a
        // one-element array.
        assertArrayEquals(arrayOf(activity.getString(R.string.feedbackEmail)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }
}
