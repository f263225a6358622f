package com.esri.responder.eleven.screen.settings.settingsOverview

import android.content.DialogInterface
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.screen.settings.currentFragment
import com.esri.responder.eleven.screen.settings.currentScreen
import com.esri.responder.eleven.screen.settings.openSignedIn
import com.esri.responder.eleven.screen.settings.settle
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsOverviewViewTest {

    companion object {
        /** Koin outlives a test's app in the shared sandbox: stop one an earlier test class left. */
        @BeforeClass
        @JvmStatic
        fun stopEarlierKoin() = stopKoin()
    }

    @After
    fun tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        stopKoin()
    }

    @Test
    fun darkModePreferenceSwitchesTheNightModeAndRecreatesTheActivity() {
        val activity = openSignedIn(Screen.SETTINGS_OVERVIEW)
        val settings = activity.currentFragment() as SettingsOverviewView

        val darkMode = settings.findPreference<SwitchPreferenceCompat>(activity.getString(R.string.settings_dark_mode_key))!!
        darkMode.performClick()
        settle()

        assertTrue(darkMode.isChecked)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(activity.isDestroyed)
    }

    @Test
    fun locationIntervalDialogOffersStaticAndDynamicAndKeepsTheChoiceOnOk() {
        val activity = openSignedIn(Screen.SETTINGS_OVERVIEW)
        val settings = activity.currentFragment() as SettingsOverviewView
        val location = settings.findPreference<LocationSettingsPreference>(activity.getString(R.string.settings_location_key))!!
        assertEquals(LocationSettingsPreference.STATIC_RATE, location.getValue())

        location.performClick()
        settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<RadioButton>(R.id.location_settings_static_radio)!!.isChecked)
        dialog.findViewById<RadioButton>(R.id.location_settings_dynamic_radio)!!.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()

        assertEquals(LocationSettingsPreference.DYNAMIC_RATE, location.getValue())
    }

    @Test
    fun signOutAfterConfirmingClearsTheSessionAndReturnsToTheStart() {
        val activity = openSignedIn(Screen.SETTINGS_OVERVIEW)
        val settings = activity.currentFragment() as SettingsOverviewView

        settings.findPreference<Preference>(activity.getString(R.string.settings_sign_out_key))!!.performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()

        assertNull(KoinInjector.koin().get<ResponderSessionInfoRepository>().sessionInfo)
        assertEquals(Screen.SPLASH, activity.currentScreen())
    }
}
