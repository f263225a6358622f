/*
 * Long-click handler for an attachment row that passes the row view and its attachment to the
 * adapter's delete hook.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.view.View
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment

internal class AttachmentDeleteLongClickListener(private val adapter: AttachmentAdapter, private val itemView: View, private val item: Attachment) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        adapter.onDeleteAttachment(itemView, item)
        // Returning true consumes the long press.
        return true
    }
}
