/*
 * A dialog for LocationSettingsPreference that lets the user choose a static or dynamic location
 * rate with two radio buttons. prefValue holds the pending choice: it is seeded from the
 * constructor, pushed to the radios in onBindDialogView and updated by the radio listener. Two
 * text views describe the intervals for the current choice. Only a positive close writes the
 * choice back through the preference's setValue, which persists it and refreshes the summary.
 */
package com.esri.responder.eleven.screen.settings.settingsOverview

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat
import com.esri.responder.eleven.R

/**
 * Used to display the [LocationSettingsPreference]. The system recreates it with no arguments: the
 * key then comes from the arguments its caller set, and the pending choice from the radios' saved state.
 */
class LocationSettingsView(key: String = "", value: String = "") : PreferenceDialogFragmentCompat(), CompoundButton.OnCheckedChangeListener {

    /**
     * After init, only STATIC_RATE or DYNAMIC_RATE is ever assigned here.
     */
    private var prefValue = ""
    private lateinit var missionServerIntervalText: TextView
    private lateinit var p2pServerIntervalText: TextView
    private lateinit var staticRateRadio: RadioButton
    private lateinit var dynamicRateRadio: RadioButton

    init {
        prefValue = value
    }

    /**
     * Both radios are read instead of buttonView, so whether the callback comes from unchecking
     * one radio or checking the other, the result is the radio that is checked now.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (staticRateRadio.isChecked) {
            setValue(LocationSettingsPreference.STATIC_RATE)
        } else if (dynamicRateRadio.isChecked) {
            setValue(LocationSettingsPreference.DYNAMIC_RATE)
        }
    }

    /**
     * A negative or cancelled close leaves the persisted value untouched.
     */
    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            (preference as LocationSettingsPreference).setValue(prefValue)
        }
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        staticRateRadio = view.findViewById(R.id.location_settings_static_radio) as RadioButton
        // The listeners are registered before setValue(prefValue), so the initial check also
        // passes through onCheckedChanged.
        staticRateRadio.setOnCheckedChangeListener(this)
        dynamicRateRadio = view.findViewById(R.id.location_settings_dynamic_radio) as RadioButton
        dynamicRateRadio.setOnCheckedChangeListener(this)

        missionServerIntervalText = view.findViewById(R.id.location_settings_mission_interval_textView) as TextView
        p2pServerIntervalText = view.findViewById(R.id.location_settings_p2p_interval_textView) as TextView

        // If prefValue is neither constant, for example the empty default, no radio is checked and
        // the static texts show.
        setValue(prefValue)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The buttons exist only once the dialog is shown; replacing the positive listener lets
        // the dialog stay open when validate returns false, so the positive result is delivered
        // here directly.
        dialog.setOnShowListener {
            (dialog as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).setOnClickListener {
                if (validate()) {
                    onDialogClosed(true)
                    dialog.dismiss()
                }
            }
        }
        return dialog
    }

    private fun updateText() {
        // Any value other than DYNAMIC_RATE, including an empty one, shows the static
        // descriptions.
        val dynamic = prefValue == LocationSettingsPreference.DYNAMIC_RATE
        if (dynamic) {
            missionServerIntervalText.setText(R.string.dynamic_mission_server_interval)
            p2pServerIntervalText.setText(R.string.dynamic_peer_to_peer_interval)
        } else {
            missionServerIntervalText.setText(R.string.settings_static_mission_server)
            p2pServerIntervalText.setText(R.string.static_peer_to_peer)
        }
    }

    /**
     * An unknown value changes neither the radios nor prefValue, but the texts are still
     * refreshed.
     */
    private fun setValue(value: String) {
        if (value == LocationSettingsPreference.STATIC_RATE) {
            staticRateRadio.isChecked = true
            prefValue = value
        } else if (value == LocationSettingsPreference.DYNAMIC_RATE) {
            dynamicRateRadio.isChecked = true
            prefValue = value
        }
        updateText()
    }

    private fun validate(): Boolean {
        return true
    }
}
