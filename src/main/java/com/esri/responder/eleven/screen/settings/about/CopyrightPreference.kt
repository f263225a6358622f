/*
 * Binds a custom preference row with two text lines. Each line opens the same web page in a viewer
 * when tapped, while the row itself does not take clicks. All the wiring happens in
 * onBindViewHolder, so it is set again each time the row is bound.
 */
package com.esri.responder.eleven.screen.settings.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.esri.responder.eleven.R

class CopyrightPreference(context: Context, attrs: AttributeSet) : Preference(context, attrs) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {

        // The parent binding runs first so the labels and listeners set below are not overwritten
        // by it.
        super.onBindViewHolder(holder)

        // With the row not clickable, taps reach only the two text views' listeners.
        holder.itemView.isClickable = false

        // The bound layout must contain both text view ids. findViewById yields null otherwise,
        // and setting text on it fails.
        holder.itemView.findViewById<TextView>(R.id.about_powered_by_textView).text =
                holder.itemView.context.getString(R.string.powered_by, "")
        holder.itemView.findViewById<TextView>(R.id.about_powered_by_footer_textView).text =
                holder.itemView.context.getString(R.string.arcgis_runtime_sdk_link)

        // Both listeners build the same ACTION_VIEW intent. They start it from the item view's
        // context with no options bundle.
        holder.itemView.findViewById<TextView>(R.id.about_powered_by_textView).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://developers.arcgis.com/android/"))
            ContextCompat.startActivity(holder.itemView.context, intent, null)
        }

        holder.itemView.findViewById<TextView>(R.id.about_powered_by_footer_textView).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://developers.arcgis.com/android/"))
            ContextCompat.startActivity(holder.itemView.context, intent, null)
        }

    }

}
