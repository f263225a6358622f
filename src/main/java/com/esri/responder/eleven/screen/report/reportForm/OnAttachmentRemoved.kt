/*
 * Callback that takes an attachment out of the adapter's cached attachments. It then sets the
 * "none added" text in the holder's row to depend on whether the cache is now empty.
 */
package com.esri.responder.eleven.screen.report.reportForm

import android.widget.TextView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.common.util.visibilityToggle

internal class OnAttachmentRemoved(
  private val adapter: ReportFormAdapter,
  private val holder: ReportFormAdapter.AttachmentsViewHolder
) : (Attachment) -> Unit {
  override fun invoke(it: Attachment) {
    with(adapter) {
      cachedAttachments -= it
      holder.itemView.findViewById<TextView>(R.id.image_attachments_none_added_textView).visibilityToggle(
        cachedAttachments.isEmpty()
      )
    }
  }
}
