package com.esri.responder.eleven.screen.settings.settingsOverview

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.DialogPreference
import androidx.preference.PreferenceViewHolder
import com.esri.responder.eleven.R

/**
 * Used to represent the Location Settings preference.
 * This is a basic preference with a summary that will be updated as the preference value changes,
 * and the value is saved as a string "dynamic" or "static".
 */
class LocationSettingsPreference(context: Context, attrs: AttributeSet?) : DialogPreference(context, attrs) {

    // We use this to update the text of the summary.
    private var updateView: () -> Unit = {}

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        val view = holder?.findViewById(android.R.id.summary) as TextView
        // Rebuilt on every bind so it points at the current summary view. Until the first bind it
        // does nothing, and setValue only persists the value.
        updateView = {
            when (getValue()) {
                DYNAMIC_RATE ->
                    view.setText(R.string.settings_dynamic)
                STATIC_RATE ->
                    view.setText(R.string.settings_static)
            }
        }

        updateView()
    }

    fun setValue(value: String) {
        persistString(value)
        updateView()
    }

    fun getValue(): String {
        // If nothing has been persisted yet, the value reads as static.
        return getPersistedString(STATIC_RATE)
    }

    companion object {

        const val DYNAMIC_RATE = "dynamic"
        const val STATIC_RATE = "static"

        fun getValue(sharedPreferences: SharedPreferences, key: String, defaultValue: String): String {
            // Also falls back to defaultValue when getString returns null.
            return sharedPreferences.getString(key, defaultValue) ?: defaultValue
        }
    }
}
