/*
 * Runs the settings screen as a preference fragment driven by an MVI model and intent, which Koin
 * supplies under the SETTINGS_OVERVIEW screen name. Clicks and row buttons call performAction. The
 * resulting action returns inside the view state, and render carries out its side effect:
 * navigation, the sign-out dialog or a Bluetooth connection. On every pass, render also redraws
 * the user, sensor and taldeRa rows from the state. The fragment listens for shared-preference
 * changes only between onResume and onPause, so that it can apply dark mode.
 */
package com.esri.responder.eleven.screen.settings.settingsOverview

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviPreferenceFragmentCompat
import com.esri.responder.eleven.common.util.PermissionUtils
import com.esri.responder.eleven.common.util.toggleDarkMode
import com.esri.responder.eleven.screen.settings.MemberPreferenceView
import com.esri.responder.eleven.screen.settings.ToolbarDialogPreferenceView
import com.esri.responder.eleven.screen.settings.bluetooth.BluetoothConnectView
import io.flic.flic2libandroid.Flic2Button
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class SettingsOverviewView : MviPreferenceFragmentCompat<SettingsOverviewModel.ViewState, SettingsOverviewIntent.Action>(), SharedPreferences.OnSharedPreferenceChangeListener {
    
    companion object {
        /**
         * Request code attached to the enable-Bluetooth intent launched from
         * startBluetoothConnectionProcess.
         */
        const val ACTION_BLUETOOTH_REQUEST_CODE = 1323
    }
    
    /**
     * Holds which device the next Bluetooth connection is for. It starts empty, and render
     * replaces it with a SingleRetrieval value just before startBluetoothConnectionProcess reads
     * it.
     */
    private var transientRequest: TransientValue<BluetoothConnectView.Device> = TransientValue()
    
    override fun createMviComponent(): MviComponent<SettingsOverviewModel.ViewState, SettingsOverviewIntent.Action> {
        // The model and the intent are resolved with the same qualifier, so both must be
        // registered in Koin under the SETTINGS_OVERVIEW screen name.
        val mviModel: MviModel<SettingsOverviewModel.ViewState, SettingsOverviewIntent.Action> = getKoin().get(named(Screen.SETTINGS_OVERVIEW.name))
        val mviIntent: MviIntent<SettingsOverviewIntent.Action> = getKoin().get(named(Screen.SETTINGS_OVERVIEW.name))
        return MviComponent(mviModel, mviIntent)
    }
    
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        
        // The preferences must be inflated first, or every findPreference call below returns null
        // and its let block is skipped.
        setPreferencesFromResource(R.xml.settings, rootKey)
        
        val backgroundMessagesPref = findPreference<ListPreference>(getString(R.string.settings_background_messages_key))
        backgroundMessagesPref?.let { pref ->
            
            val hasLocationPermissions = PermissionUtils.checkLocationPermissions(requireActivity())
            // With location permission the stored choice is kept, and the first entry is selected
            // only when nothing has been stored yet.
            if (hasLocationPermissions) {
                if (pref.value == null) {
                    pref.setValueIndex(0)
                }
            } else {
                // Without location permission the list is cut to a single entry whose value is
                // "300". That entry is then selected, which overwrites any previously stored
                // choice.
                pref.entries = arrayOf<CharSequence>(getString(R.string.when_app_in_use))
                pref.entryValues = arrayOf<CharSequence>("300")
                pref.setDefaultValue("300")
                pref.setValueIndex(0)
            }
        }
        
        val sensorPref = findPreference<BluetoothConfigPreference>(getString(R.string.settings_sensor_connect))
        sensorPref?.setTitle(R.string.v1_sensor_button)
        
        val talderaPref = findPreference<BluetoothConfigPreference>(getString(R.string.settings_taldera_connect))
        talderaPref?.setTitle(R.string.taldeRa)
        
        val toolbarPref = findPreference<ToolbarDialogPreferenceView>(getString(R.string.settings_toolbar_key))
        toolbarPref?.init(R.string.settings, true)
    }
    
    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Only the location key yields a dialog fragment in f. The other branches return early, so
        // the argument setup after this when runs only for LocationSettingsView.
        val f = when (preference.key) {
            getString(R.string.settings_location_key) -> {
                // The cast assumes the preference with this key is a LocationSettingsPreference;
                // any other type would throw ClassCastException here.
                LocationSettingsView(preference.key, (preference as LocationSettingsPreference).getValue())
            }
            getString(R.string.settings_background_messages_key) -> {
                val activity = requireActivity()
                val hasLocationPermissions = PermissionUtils.checkLocationPermissions(activity)
                // If permission is still missing, an explanation dialog with a link to the app's
                // system settings page replaces the list dialog, and nothing else is shown.
                if (!hasLocationPermissions) {
                    AlertDialog.Builder(activity)
                    .setPositiveButton(R.string.allow) { _, _ ->
                        // Open the app's system settings page so the user can grant the permission
                        val intent = Intent().apply {
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = Uri.fromParts("package", activity.packageName, null)
                        }
                        startActivity(intent)
                    }
                    .setTitle(R.string.permission_denied)
                    .setMessage(R.string.permission_denied_message)
                    .setCancelable(true)
                    .show()
                    return
                }
                val values = activity.resources.getStringArray(R.array.background_messages_setting)
                // This restores the full option list once permission is available, for example
                // after onCreatePreferences narrowed it to the single "300" entry. Comparing as
                // sets ignores the order of entries.
                if (preference is ListPreference && preference.entries.toSet() != values.toSet()) {
                    preference.entries = values
                    preference.entryValues = activity.resources.getStringArray(R.array.background_messages_values)
                }
                super.onDisplayPreferenceDialog(preference)
                return
            } else -> {
                super.onDisplayPreferenceDialog(preference)
                return
            }
        }
        // The dialog receives the preference key in its arguments and this fragment as its target,
        // before it is shown on the parent fragment manager.
        val args = Bundle(1)
        args.putString("key", preference.key)
        f.arguments = args
        f.setTargetFragment(this, 0)
        f.show(parentFragmentManager, null)
    }
    
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Returning true marks the click as handled by an action. Returning false leaves any other
        // preference to the default handling.
        return when {
            preference.key == getString(R.string.settings_sign_out_key) -> {
                performAction(SettingsOverviewIntent.Action.SignOut)
                true
            }
            preference.key == getString(R.string.settings_about_key) -> {
                performAction(SettingsOverviewIntent.Action.ShowAbout)
                true
            }
            preference.key == getString(R.string.settings_web_help_key) -> {
                performAction(SettingsOverviewIntent.Action.ShowWebHelp)
                true
            }
            preference.key == getString(R.string.settings_qr_code_key) -> {
                performAction(SettingsOverviewIntent.Action.ShowQRCode)
                true
            }
            else -> false
        }
    }
    
    override fun render(viewState: SettingsOverviewModel.ViewState) {
        
        // A MemberPreferenceView row receives the whole current user. Any other preference type
        // only shows the full name as title and the user name as summary.
        findPreference<Preference>(getString(R.string.settings_username_key))?.let { pref ->
            if (pref is MemberPreferenceView) {
                pref.member = viewState.currentUser
            } else {
                pref.title = viewState.currentUser.fullName
                pref.summary = viewState.currentUser.userName
            }
        }
        
        // The first lambda receives the action held in the state. That is how the actions sent by
        // performAction come back here to trigger dialogs and navigation; the second lambda is
        // left empty.
        viewState.action.getValue(
            {
                when (it) {
                    is SettingsOverviewIntent.Action.SignOut -> {
                        showSignOutConfirmation()
                    }
                    is SettingsOverviewIntent.Action.ShowAbout -> {
                        MainCoordinator.showDestination(Screen.SETTINGS_ABOUT)
                    }
                    is SettingsOverviewIntent.Action.ShowWebHelp -> {
                        val helpUrl = getString(R.string.web_help_url)
                        requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl)))
                    }
                    is SettingsOverviewIntent.Action.ShowQRCode -> {
                        MainCoordinator.showDestination(Screen.SETTINGS_QR_CODE)
                    }
                    is SettingsOverviewIntent.Action.StartConnectFlic2Sensor -> {
                        // The target device is stored before the connection process starts,
                        // because startBluetoothConnectionProcess reads it from transientRequest
                        // rather than from a parameter.
                        transientRequest = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothConnectView.Device.SENSOR)
                        startBluetoothConnectionProcess()
                    }
                    is SettingsOverviewIntent.Action.ForgetFlic2Sensor -> {
                    }
                    SettingsOverviewIntent.Action.StartConnectTaldeRa -> {
                        transientRequest = TransientValue(TransientValue.Type.SingleRetrieval, BluetoothConnectView.Device.TALDERA)
                        startBluetoothConnectionProcess()
                    }
                    is SettingsOverviewIntent.Action.ShowTaldeRaSettings -> {
                        MainCoordinator.showDestination(Screen.SETTINGS_TALDERA)
                    }
                }
            },
            { }
        )
        
        // Both Bluetooth rows are redrawn on every render, whether or not the state carried an
        // action.
        renderFlic2Preference(viewState)
        renderTaldeRaPreference(viewState)
    }
    
    private fun showSignOutConfirmation() {
        // The dialog cannot be cancelled, so the user must pick OK, which calls
        // MainCoordinator.signOut, or Cancel, which only dismisses it.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.sign_out)
            .setMessage(R.string.eaf_are_you_sure_you_want_to_sign_out)
            .setPositiveButton(R.string.ok_string) { _, _ ->
                MainCoordinator.signOut()
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }
    
    private fun startBluetoothConnectionProcess() {
        // With Bluetooth permission, the connect dialog for the stored device is shown first and
        // the enable-Bluetooth request follows. Without permission, only the permission request is
        // made and no dialog opens.
        if (PermissionUtils.checkBluetoothPermissions(requireActivity())) {
            transientRequest.getValue(
                { BluetoothConnectView(it).show(childFragmentManager, null) }
            )
            
            // Ask the user to enable Bluetooth if the device has an adapter
            val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
            // The adapter is null on hardware without Bluetooth, and in that case the enable
            // request is skipped.
            if (bluetoothAdapter != null) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enableBtIntent, ACTION_BLUETOOTH_REQUEST_CODE)
            }
        } else {
            PermissionUtils.requestBluetoothPermissions(requireActivity())
        }
    }
    
    private fun renderFlic2Preference(viewState: SettingsOverviewModel.ViewState) {
        findPreference<BluetoothConfigPreference>(getString(R.string.settings_sensor_connect))?.let { sensorPref ->
            val isCurrentUserEnabled = viewState.isSensorEnabled
            val flic2Button = viewState.sensor
            
            // When the sensor is enabled and none is paired, the row offers Connect, which sends
            // StartConnectFlic2Sensor. When one is paired, it shows its serial number and offers
            // Forget behind a confirmation dialog. Both buttons are gated by allowConnect.
            if (isCurrentUserEnabled) {
                if (flic2Button == null) {
                    sensorPref.setSummary(R.string.no_sensor_connected)
                    sensorPref.setButtonText(getString(R.string.connect))
                    sensorPref.setButtonEnabled(viewState.allowConnect)
                    sensorPref.setButtonClickListener { performAction(SettingsOverviewIntent.Action.StartConnectFlic2Sensor) }
                } else {
                    sensorPref.summary = getString(R.string.id_name, flic2Button.serialNumber)
                    sensorPref.setButtonText(getString(R.string.forget))
                    sensorPref.setButtonEnabled(viewState.allowConnect)
                    sensorPref.setButtonClickListener { showFlic2DisconnectConfirmation(flic2Button) }
                }
            } else {
                // When the sensor is disabled, the click listener is cleared and the button is
                // hidden just below, so the row only reads as not enabled.
                sensorPref.setSummary(R.string.not_enabled)
                sensorPref.setButtonClickListener(null)
            }
            
            sensorPref.setButtonVisibility(if (isCurrentUserEnabled) View.VISIBLE else View.GONE)
            
            // ERROR shows a warning icon and stops the progress bar. RECONNECTING only shows the
            // progress bar and keeps the icon set by an earlier render. No error restores the
            // sensor icon.
            val sensorError = viewState.sensorError
            if (sensorError != null) {
                when (sensorError) {
                    SettingsOverviewModel.ConnectionError.ERROR -> {
                        sensorPref.icon = AppCompatResources.getDrawable(sensorPref.context, R.drawable.ic_exclamation_mark_triangle)
                        sensorPref.hideProgressBar()
                    }
                    SettingsOverviewModel.ConnectionError.RECONNECTING -> {
                        sensorPref.showProgressBar()
                    }
                }
            } else {
                sensorPref.icon = AppCompatResources.getDrawable(sensorPref.context, R.drawable.ic_flic_sensor)
                sensorPref.hideProgressBar()
            }
        }
    }
    
    /**
     * Confirming sends ForgetFlic2Sensor with this button. render takes no action of its own for
     * that case.
     */
    private fun showFlic2DisconnectConfirmation(button: Flic2Button) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.v2_forget_sensor_button_confirmation_message)
            .setPositiveButton(R.string.forget) { _, _ -> performAction(SettingsOverviewIntent.Action.ForgetFlic2Sensor(button)) }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }
    
    private fun renderTaldeRaPreference(viewState: SettingsOverviewModel.ViewState) {
        findPreference<BluetoothConfigPreference>(getString(R.string.settings_taldera_connect))?.let { talderaPref ->
            
            val device = viewState.taldeRa
            // With no taldeRa device the row offers Connect and hides the battery level. With a
            // device it shows its id and battery level and offers a Settings button that opens the
            // taldeRa settings screen.
            if (device == null) {
                talderaPref.setSummary(R.string.no_device_connected)
                talderaPref.hideBatteryLevel()
                talderaPref.setButtonText(getString(R.string.connect))
                talderaPref.setButtonClickListener {
                    performAction(SettingsOverviewIntent.Action.StartConnectTaldeRa)
                }
            } else {
                talderaPref.summary = getString(R.string.id_name, device.id)
                talderaPref.showBatteryLevel()
                talderaPref.setBatteryLevel(device.batteryLevel)
                talderaPref.setButtonText(getString(R.string.settings))
                talderaPref.setButtonClickListener {
                    performAction(SettingsOverviewIntent.Action.ShowTaldeRaSettings)
                }
            }
            // Unlike the sensor button, the taldeRa button is always visible.
            talderaPref.setButtonVisibility(View.VISIBLE)
            
            // The when also covers the null case, so each possible error state, including none,
            // sets the icon or the progress bar.
            when (viewState.taldeRaError) {
                null -> {
                    talderaPref.icon = AppCompatResources.getDrawable(talderaPref.context, R.drawable.ic_antenna)
                    talderaPref.hideProgressBar()
                }
                SettingsOverviewModel.ConnectionError.ERROR -> {
                    talderaPref.icon = AppCompatResources.getDrawable(talderaPref.context, R.drawable.ic_exclamation_mark_triangle)
                    talderaPref.hideProgressBar()
                }
                SettingsOverviewModel.ConnectionError.RECONNECTING -> {
                    talderaPref.showProgressBar()
                }
            }
        }
    }
    
    override fun onResume() {
        super.onResume()
        // The listener is active only while the screen is resumed, and onPause removes it before
        // calling super, so dark-mode changes are applied only while this screen is visible.
        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }
    
    override fun onPause() {
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }
    
    /**
     * toggleDarkMode returns the mode it ended up with. If that differs from the stored value, the
     * stored value is corrected, and that write fires this listener again with the corrected
     * value.
     */
    override fun onSharedPreferenceChanged(pref: SharedPreferences, key: String) {
        // Changes that arrive while the fragment has no activity are ignored.
        activity?.let { a ->
            if (key == getString(R.string.settings_dark_mode_key)) {
                val isDarkMode = pref.getBoolean(key, false)
                val updatedIsDarkMode = a.toggleDarkMode(isDarkMode)
                if (isDarkMode != updatedIsDarkMode) {
                    pref.edit().putBoolean(key, updatedIsDarkMode).apply()
                }
            }
        }
    }
}
