/*
 * A settings row that shows an icon, title, summary, an action button and an optional battery
 * readout. All of these are held in fields and written to the row's views only when the row is
 * bound. Each setter stores its value and calls notifyChanged so that the list rebinds the row,
 * and onBindViewHolder then copies the whole state into the views. Whether the battery readout
 * shows starts from the first attribute of the BluetoothConfigPreference styleable and can later
 * be switched by showBatteryLevel and hideBatteryLevel.
 */
package com.esri.responder.eleven.screen.settings.settingsOverview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.ContentLoadingProgressBar
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.esri.responder.eleven.R

/**
 * Should be used when you need to add a preference that has a button.
 */
class BluetoothConfigPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {

    /**
     * These fields mirror what onBindViewHolder writes to the views, so changing one without a
     * later bind leaves the visible row stale.
     */
    private var buttonEnabled = true
    private var progressBarVisibility = false
    private var showBatteryLevel = false
    private var batteryLevel = 0
    private var iconDrawable: Drawable? = null
    private var title: String? = null
    private var summary: String? = null
    private var buttonText: String? = null
    private var buttonClickListener: View.OnClickListener? = null
    /**
     * This holds a View visibility constant (VISIBLE, INVISIBLE or GONE) that is passed unchanged
     * to the button.
     */
    private var buttonVisibility = VISIBLE

    init {
        context?.apply {
            // The styleable is read with no default style, so index 0 is its first attribute and
            // falls back to false when the layout omits it; recycle releases the TypedArray once
            // the value is copied.
            val a = theme.obtainStyledAttributes(attrs, R.styleable.BluetoothConfigPreference, 0, 0)
            showBatteryLevel = a.getBoolean(0, false)
            a.recycle()
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Views are looked up and every field is reapplied on each bind, so a recycled holder
        // carries no leftovers from a previous row.
        val imageView = holder.findViewById(R.id.settings_bluetooth_config_imageView) as ImageView
        imageView.setImageDrawable(iconDrawable)
        val progressBar = holder.findViewById(R.id.settings_bluetooth_config_progressBar) as ContentLoadingProgressBar
        // The spinner and the icon share one slot, and INVISIBLE rather than GONE keeps the icon's
        // space in the layout while the spinner shows.
        if (progressBarVisibility) {
            imageView.visibility = INVISIBLE
            progressBar.show()
        } else {
            progressBar.hide()
            imageView.visibility = VISIBLE
        }
        val titleTextView = holder.findViewById(R.id.settings_bluetooth_config_title_textView) as TextView
        // A null title, summary or button text renders as an empty string instead of keeping older
        // text.
        titleTextView.text = title ?: ""
        val summaryTextView = holder.findViewById(R.id.settings_bluetooth_config_summary_textView) as TextView
        summaryTextView.text = summary ?: ""
        val button = holder.findViewById(R.id.settings_bluetooth_config_button) as Button
        button.text = buttonText ?: ""
        button.visibility = buttonVisibility
        button.isEnabled = buttonEnabled
        // Passing a null listener here clears any listener left from an earlier bind.
        button.setOnClickListener(buttonClickListener)
        val batteryTextView = holder.findViewById(R.id.settings_bluetooth_config_battery_textView) as TextView
        if (showBatteryLevel) {
            // The level is formatted as given, and the icon is picked by the first threshold it
            // exceeds: 76 gives the 100 icon, 75 gives the 75 icon, 21 gives the 50 icon, and 20
            // or less gives the 20 icon.
            val batteryPercent = batteryTextView.context.getString(R.string.battery_percent, batteryLevel)
            val batteryIcon = when {
                batteryLevel > 75 -> R.drawable.ic_battery_100_percent
                batteryLevel > 50 -> R.drawable.ic_battery_75_percent
                batteryLevel > 20 -> R.drawable.ic_battery_50_percent
                else -> R.drawable.ic_battery_20_percent
            }
            batteryTextView.text = batteryPercent
            batteryTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(batteryIcon, 0, 0, 0)
            batteryTextView.visibility = VISIBLE
        } else {
            batteryTextView.visibility = GONE
        }
    }

    /**
     * Only the drawable set through setIcon here is returned.
     */
    override fun getIcon(): Drawable? = iconDrawable

    override fun setIcon(icon: Drawable?) {
        iconDrawable = icon
        notifyChanged()
    }

    override fun setIcon(iconResId: Int) {
        // The resource is resolved through AppCompatResources and routed through setIcon, so it is
        // stored and the row rebinds.
        setIcon(AppCompatResources.getDrawable(context, iconResId))
    }

    override fun getTitle(): CharSequence? = title

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // A String copy is kept for binding while the base class also receives the title.
        this.title = title.toString()
        notifyChanged()
    }

    override fun setTitle(titleResId: Int) {
        title = context.getString(titleResId)
    }

    override fun getSummary(): CharSequence? = summary

    override fun setSummary(summary: CharSequence?) {
        super.setSummary(summary)
        this.summary = summary?.toString()
        notifyChanged()
    }

    override fun setSummary(summaryResId: Int) {
        summary = context.getString(summaryResId)
    }

    /**
     * The listener is attached to the button only, not to the row's own click handling.
     */
    fun setButtonClickListener(listener: View.OnClickListener?) {
        buttonClickListener = listener
        notifyChanged()
    }

    fun setButtonText(text: String) {
        buttonText = text
        notifyChanged()
    }

    fun setButtonEnabled(enabled: Boolean) {
        buttonEnabled = enabled
        notifyChanged()
    }

    fun setButtonVisibility(visibility: Int) {
        buttonVisibility = visibility
        notifyChanged()
    }

    fun showProgressBar() {
        progressBarVisibility = true
        notifyChanged()
    }

    fun hideProgressBar() {
        progressBarVisibility = false
        notifyChanged()
    }

    fun showBatteryLevel() {
        showBatteryLevel = true
        notifyChanged()
    }

    fun hideBatteryLevel() {
        showBatteryLevel = false
        notifyChanged()
    }

    /**
     * The level is not clamped, so a value above 100 still picks the full icon and a negative
     * value picks the lowest one.
     */
    fun setBatteryLevel(level: Int) {
        this.batteryLevel = level
        notifyChanged()
    }
}
