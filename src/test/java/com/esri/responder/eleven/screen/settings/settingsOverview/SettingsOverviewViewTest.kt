/*
 * Robolectric tests drive the settings overview screen of a signed-in app. Each test opens the
 * screen with openSignedIn, clicks a preference and settles the main looper, then checks dialogs,
 * the night mode, the session or the background service. The service tests build one
 * ResponderService with Robolectric and replay the app's started-service intents into it through
 * relayToService, so preference changes arrive there as commands. Koin is stopped before the class
 * and after each test, and the default night mode is reset after each test, because both are
 * process-wide and would otherwise carry into the next test.
 */
package com.esri.responder.eleven.screen.settings.settingsOverview

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.provider.Settings
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.backgroundService.MessageNotificationCollector
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.LocationTrackOption
import com.esri.responder.eleven.screen.settings.currentFragment
import com.esri.responder.eleven.screen.settings.currentScreen
import com.esri.responder.eleven.screen.settings.openSignedIn
import com.esri.responder.eleven.screen.settings.settle
import org.junit.After
import org.koin.core.context.stopKoin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class SettingsOverviewViewTest {

    companion object {
        /** Koin outlives a test's app in the shared sandbox: stop one an earlier test class left. */
        @BeforeClass
        @JvmStatic
        fun stopEarlierKoin() = stopKoin()
    }

    /**
     * The dark mode test leaves MODE_NIGHT_YES as the process-wide default, and Koin keeps this
     * test's graph alive, so both are reset here before the next test builds its own app.
     */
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
        // The click toggles the switch, and settle runs the preference's change handling together
        // with the activity recreation it causes.
        darkMode.performClick()
        settle()

        assertTrue(darkMode.isChecked)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A new default night mode makes AppCompat recreate running activities, so the instance
        // opened above ends up destroyed.
        assertTrue(activity.isDestroyed)
    }

    @Test
    fun locationIntervalDialogOffersStaticAndDynamicAndKeepsTheChoiceOnOk() {
        val activity = openSignedIn(Screen.SETTINGS_OVERVIEW)
        val settings = activity.currentFragment() as SettingsOverviewView
        val location = settings.findPreference<LocationSettingsPreference>(activity.getString(R.string.settings_location_key))!!
        // With no choice made yet, the preference reports the static rate.
        assertEquals(LocationSettingsPreference.STATIC_RATE, location.getValue())

        location.performClick()
        settle()
        // Clicking the preference shows an AlertDialog holding the two radio buttons, and
        // ShadowDialog returns the dialog shown most recently.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<RadioButton>(R.id.location_settings_static_radio)!!.isChecked)
        dialog.findViewById<RadioButton>(R.id.location_settings_dynamic_radio)!!.performClick()
        // The value is read only after the positive button is pressed, so this covers the path
        // that stores the choice on OK.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()

        assertEquals(LocationSettingsPreference.DYNAMIC_RATE, location.getValue())
    }

    @Test
    fun locationIntervalDialogKeepsTheChoiceWhenTheScreenTurns() {
        val activity = openSignedIn(Screen.SETTINGS_OVERVIEW)
        val settings = activity.currentFragment() as SettingsOverviewView
        val location = settings.findPreference<LocationSettingsPreference>(activity.getString(R.string.settings_location_key))!!

        location.performClick()
        settle()
        val shown = ShadowDialog.getLatestDialog() as AlertDialog
        shown.findViewById<RadioButton>(R.id.location_settings_dynamic_radio)!!.performClick()
        // Recreating the activity replaces the dialog; the loop settles until the latest dialog is
        // a different instance, and gives up after 60 seconds of wall time so a dialog that never
        // returns fails the test instead of hanging it.
        activity.recreate()
        val end = System.currentTimeMillis() + 60_000
        while (ShadowDialog.getLatestDialog() === shown && System.currentTimeMillis() < end) settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()

        // The radio button is never clicked in the new dialog, so DYNAMIC_RATE can only come from
        // the selection made before the recreate being carried into the new dialog.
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

        // The repository is fetched from Koin, so the test reads the same instance that the
        // sign-out cleared.
        assertNull(KoinInjector.koin().get<ResponderSessionInfoRepository>().sessionInfo)
        assertEquals(Screen.SPLASH, activity.currentScreen())
    }

    /** The app's background service as Android runs it: every intent the app starts it with reaches this one service. */
    private val service by lazy { Robolectric.buildService(ResponderService::class.java).create() }

    /** Hands the service the intents the app started it with; the mission connect is left out (no mission server here). */
    private fun relayToService() = repeat(20) {
        // Each of the twenty rounds settles first so pending app work can start services; an
        // intent queued after a round's drain is picked up by a later round.
        settle()
        // nextStartedService removes one queued intent per call, and generateSequence stops at the
        // first null, so each round drains every intent queued so far.
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .filter { it.getBundleExtra("PAYLOAD")?.getSerializable("COMMAND") != ResponderService.AggregateServerCommand.CONNECT }
            .forEach { service.withIntent(it).startCommand(0, 0) }
    }

    /** Settings with the background service connected for a mission, as the mission screens connect it. */
    private fun openWithServiceConnected(): SettingsOverviewView {
        val activity = openSignedIn(Screen.SETTINGS_OVERVIEW)
        // The mission id "m1" matches the mission of the chat message emitted in the notifications
        // test.
        KoinInjector.koin().get<AggregateServerMediator>().connect(
            Mission("m1", "jdoe", "Flood Response", "", "", Instant.EPOCH, Instant.EPOCH, setOf("jdoe"), emptySet()))
        // The connect call queues intents for the service, and relayToService delivers all of them
        // except the CONNECT command.
        relayToService()
        return activity.currentFragment() as SettingsOverviewView
    }

    @Test
    fun backgroundMessagesChoiceReachesTheServicesLocationTracking() {
        // Both location permissions are granted, so the background messages list offers more than
        // the single when-in-use entry that the permission-less test expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val settings = openWithServiceConnected()

        settings.findPreference<ListPreference>(settings.getString(R.string.settings_background_messages_key))!!.performClick()
        settle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // This clicks the fourth entry, at position 3, which the assertion below expects to be
        // BROADCAST_DISABLED; getView builds the row view that performItemClick takes.
        list.performItemClick(list.adapter.getView(3, null, list), 3, 3L)
        // The change reaches the service as a started-service intent, so it must be relayed before
        // the settings are read.
        relayToService()

        // The mediator bound under this qualifier is where the test expects the service to store
        // the chosen tracking option.
        val tracking = KoinInjector.koin().get<AggregateServerMediator>(named("NonBackground")).settings
        assertEquals(LocationTrackOption.BROADCAST_DISABLED, tracking.locationTrackOption)
    }

    @Test
    fun withoutLocationPermissionBackgroundMessagesOffersOnlyWhenInUseAndLeadsToTheAppsSystemSettings() {
        val activity = openSignedIn(Screen.SETTINGS_OVERVIEW)
        val settings = activity.currentFragment() as SettingsOverviewView
        val backgroundMessages = settings.findPreference<ListPreference>(activity.getString(R.string.settings_background_messages_key))!!
        // Without location permission, the list holds one entry, and its value is the code of
        // BROADCAST_WHEN_USING_APP.
        assertEquals(listOf(activity.getString(R.string.when_app_in_use)), backgroundMessages.entries.map { it.toString() })
        assertEquals(LocationTrackOption.BROADCAST_WHEN_USING_APP.code, backgroundMessages.value)

        backgroundMessages.performClick()
        settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()

        // The positive button starts the app details settings screen; its data is a package URI,
        // so the scheme-specific part is the package name.
        val appSettings = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.action)
        assertEquals(activity.packageName, appSettings.data!!.schemeSpecificPart)
    }

    @Test
    fun notificationsOffKeepsTheServiceFromNotifyingMessagesUntilSwitchedOn() {
        val settings = openWithServiceConnected()
        val notifications = settings.findPreference<SwitchPreferenceCompat>(settings.getString(R.string.setting_notifications_key))!!
        // The shadow NotificationManager records every notification posted, so later counts can be
        // checked against it.
        val posted = shadowOf(settings.requireContext().getSystemService(NotificationManager::class.java))
        // The helper emits one chat from another responder through a collector bound to the
        // running service, then counts posted notifications with that text. The count adds up over
        // all calls, so a result of 1 after the second call also shows that nothing was posted
        // while notifications were off.
        fun otherRespondersChat() = runBlocking {
            MessageNotificationCollector(service.get()).emit(Message("c1", "m1", "c1", MemberType.RESPONDER, Message.MessageType.CHAT,
                "bob.chen", setOf("jdoe", "bob.chen"), emptySet(), Instant.now(), chatText = "On my way", chatConversationKey = "bob.chen,jdoe",
                staleTime = Instant.now(), creatorUsername = "bob.chen", createdDate = Instant.now(), lastEditedUserName = "bob.chen",
                lastEditedDate = Instant.now(), location = null))
            settle()
            posted.allNotifications.count { it.extras.getString(Notification.EXTRA_TEXT) == "On my way" }
        }

        // The first click turns notifications off, and the relay carries that change to the
        // service.
        notifications.performClick()
        relayToService()
        assertFalse(service.get().notificationState.isNotificationEnabled)
        assertEquals(0, otherRespondersChat())

        // The second click turns them back on; once it is relayed, the next chat posts exactly one
        // notification.
        notifications.performClick()
        relayToService()
        assertEquals(1, otherRespondersChat())
    }
}
