/*
 * Tests the radio settings with ShadowRadioBluetoothGatt installed for the Bluetooth GATT link,
 * radioNearby or pairedRadio to provide a radio, and waitFor to poll until asynchronous radio
 * state catches up. openRadioSettings signs in, takes the listener from pairedRadio and waits for
 * it to report Connected before opening the radio settings screen. The channel tests drive the add
 * and remove dialogs through the view and read the listener's freqChannels back. tearDown makes
 * the listener forget the radio and wait before Koin is stopped.
 */
package com.esri.responder.eleven.screen.settings.taldera

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.feature.bluetooth.taldeRa.TaldeRaListener
import com.esri.responder.eleven.feature.taldeRa.forgetAndWait
import com.esri.responder.eleven.feature.taldeRa.pairedRadio
import com.esri.responder.eleven.feature.taldeRa.radioNearby
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewView
import org.koin.core.qualifier.named
import org.robolectric.shadows.ShadowToast
import com.esri.responder.eleven.screen.settings.currentFragment
import com.esri.responder.eleven.screen.settings.openSignedIn
import com.esri.responder.eleven.screen.settings.settle
import com.taldera.android.sdk.ShadowRadioBluetoothGatt
import com.taldera.android.sdk.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRadioBluetoothGatt::class])
class TaldeRaSettingsViewTest {

    companion object {
        /** Koin outlives a test's app in the shared sandbox: stop one an earlier test class left. */
        @BeforeClass
        @JvmStatic
        fun stopEarlierKoin() = stopKoin()
    }

    /** Each test starts the app, and with it Koin, again. */
    @After
    fun tearDown() {
        // Forgetting the radio and waiting keeps one test's pairing from carrying into the next.
        listener.forgetAndWait()
        stopKoin()
    }

    private lateinit var radioSettings: TaldeRaSettingsView
    /**
     * Set by openRadioSettings or by the pairing test; tearDown reads it, so every test has to set
     * it.
     */
    private lateinit var listener: TaldeRaListener

    private fun openRadioSettings(): TaldeRaListener {
        val activity = openSignedIn(Screen.SETTINGS_OVERVIEW)
        // Takes the first of what pairedRadio returns, used here as the app's radio listener.
        listener = pairedRadio().first as TaldeRaListener
        // connectionState is a flow, and each poll reads its first emitted value until that value
        // is Connected.
        waitFor { runBlocking { listener.connectionState.first() } is TaldeRaListener.TaldeRaConnectionState.Connected }
        MainCoordinator.showDestination(Screen.SETTINGS_TALDERA)
        settle()
        radioSettings = activity.currentFragment() as TaldeRaSettingsView
        return listener
    }

    private fun typeInAddDialog(isControl: Boolean, frequency: String): AlertDialog {
        // Opens the dialog by calling the view directly rather than through its button; settle
        // lets the dialog react to the typed text before the dialog is returned.
        radioSettings.showAddChannelDialog(isControl)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.settings_add_channel_freq_editText)!!.setText(frequency)
        settle()
        return dialog
    }

    /**
     * Reduces the channels to pairs of frequency and control flag, so that whole lists can be
     * compared.
     */
    private fun TaldeRaListener.channels() = freqChannels.map { it.frequencyMhz to it.isControlChannel }

    /**
     * A tall screen keeps the radio's row laid out among the list's children, since a list holds
     * only rows that are on screen.
     */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    fun theRadioIsPairedFromItsSettingsRowWhichThenShowsItsId() {
        // The radio is made available before the app starts, and its serial is what the row shows
        // after pairing.
        val radio = radioNearby()
        val activity = openSignedIn(Screen.SETTINGS_OVERVIEW)
        // This test pairs through the UI, so the listener is taken from Koin's TaldeRa-qualified
        // mediator rather than from pairedRadio.
        listener = KoinInjector.koin().get<BluetoothMediator>(named("TaldeRa")) as TaldeRaListener
        val settings = activity.currentFragment() as SettingsOverviewView
        // row is a lambda, so each call searches the list's current children again and never keeps
        // a stale view.
        val row = { (0 until settings.listView.childCount).map { settings.listView.getChildAt(it) }.first {
            it.findViewById<TextView>(R.id.settings_bluetooth_config_title_textView)?.text == activity.getString(R.string.taldeRa) } }
        assertEquals(activity.getString(R.string.no_device_connected),
            row().findViewById<TextView>(R.id.settings_bluetooth_config_summary_textView).text.toString())

        row().findViewById<View>(R.id.settings_bluetooth_config_button).performClick()
        // A toast marks a successful pairing, while the id summary arrives later with the system
        // info.
        waitFor { ShadowToast.showedToast(activity.getString(R.string.taldera_connect_success_message)) }
        // the id comes with the radio's system info, which the app asks for once connected
        waitFor { row().findViewById<TextView>(R.id.settings_bluetooth_config_summary_textView).text.toString() ==
            activity.getString(R.string.id_name, radio.serial) }
    }

    @Test
    fun addsChannelsToTheRadioAndRemovesOne() {
        val listener = openRadioSettings()

        typeInAddDialog(true, "150.0").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { listener.freqChannels.isNotEmpty() }
        // Adding one control channel at 150.0 yields both a control entry and a plain entry at
        // that frequency.
        assertEquals(listOf(150.0 to true, 150.0 to false), listener.channels())

        typeInAddDialog(false, "160.0").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A plain channel at 160.0 brings the count to 3.
        waitFor { listener.freqChannels.size == 3 }

        // Removing the plain 150.0 entry leaves the control entry and 160.0.
        radioSettings.showRemoveChannelDialog(listener.freqChannels.first { !it.isControlChannel && it.frequencyMhz == 150.0 })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { listener.freqChannels.size == 2 }
        assertEquals(listOf(150.0 to true, 160.0 to false), listener.channels())
    }

    @Test
    fun aFieldThatIsNoNumberYetIsIgnoredWhileTypingAndOnAdd() {
        val listener = openRadioSettings()
        val dialog = typeInAddDialog(true, "150.0")

        // A lone "." is not a number yet; the empty list below shows that neither the earlier
        // 150.0 nor the dot was added.
        dialog.findViewById<EditText>(R.id.settings_add_channel_freq_editText)!!.setText(".")
        settle()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()

        assertEquals(emptyList<Pair<Double, Boolean>>(), listener.channels())
    }

    @Test
    fun aFrequencyOutsideBothBandsIsRejectedAndCannotBeAdded() {
        openRadioSettings()

        // 300 lies outside both bands the dialog accepts, so the error shows as soon as it is
        // typed and OK stays disabled.
        val dialog = typeInAddDialog(true, "300")

        val error = dialog.findViewById<TextView>(R.id.settings_add_channel_error_textView)!!
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(radioSettings.getString(R.string.frequency_invalid), error.text.toString())
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
    }
}
