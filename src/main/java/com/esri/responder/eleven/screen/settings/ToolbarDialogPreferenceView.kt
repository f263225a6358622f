package com.esri.responder.eleven.screen.settings

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.esri.responder.eleven.R
import com.esri.responder.eleven.common.view.toolbar.setupToolbar

/**
 * Settings row whose layout contains a toolbar; init stores a title resource and back-icon flag,
 * and the toolbar is only set up on binds after init has stored a title.
 */
class ToolbarDialogPreferenceView(context: Context?, attrs: AttributeSet?) : Preference(context, attrs) {

    private var title: Int? = null
    private var useBackIcon: Boolean = false

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // Without a title, binding leaves the toolbar untouched.
        title?.also { title ->
            val toolbar: Toolbar = holder.itemView.findViewById(R.id.dialog_toolbar)
            toolbar.setupToolbar(title, useBackIcon)
        }
    }

    /**
     * No notifyChanged here, so a call after binding shows only on the next bind.
     */
    fun init(title: Int, useBackIcon: Boolean = false) {
        this.title = title
        this.useBackIcon = useBackIcon
    }
}
