/*
 * Has the host activity take a photo into the given temp file. On success, it adds that file to
 * the adapter's cache as a local attachment for the mission, then refreshes the attachment row and
 * form validity on the UI thread. A failure thrown by takePhoto is caught by runCatching and only
 * logged and toasted, leaving the cache unchanged.
 */
package com.esri.responder.eleven.screen.report.reportForm

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.dependencyInjection.activity
import com.esri.responder.eleven.common.util.logErrorAndToast
import com.esri.responder.eleven.common.util.toLocalAttachment
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.view.recyclerView.AttachmentAdapter
import java.io.File

internal class TakePhotoTask(
  private val tempFile: File,
  private val adapter: ReportFormAdapter,
  private val missionId: String,
  private val view: View,
  private val attachmentAdapter: AttachmentAdapter
) {
  suspend fun run() {
    val takePhoto: Result<Uri> = runCatching {
      (activity as NavigationHostActivity).takePhoto(tempFile)
    }

    takePhoto.onSuccess {
      // The attachment is built from tempFile itself.
      adapter.cachedAttachments += tempFile.toLocalAttachment(missionId)
      activity.runOnUiThread { updateViews() }
    }

    takePhoto.onFailure(::logError)
  }

  private fun updateViews() = with(view) {
    // Runs on the UI thread via runOnUiThread.
    findViewById<TextView>(R.id.image_attachments_none_added_textView).visibilityToggle(
      adapter.cachedAttachments.isEmpty()
    )
    attachmentAdapter.updateState(adapter.cachedAttachments.toSet())
    // Validity is recomputed after the attachment cache changes, so the adapter reacts to the new
    // set.
    adapter.onIsReportAnswersValidChanged(
      adapter.isReportAnswerFieldsValid()
    )
  }

  private fun logError(e: Throwable) {
    // A throwable without a message yields the text "null" here.
    val errMessage = "${e.message}"
    errMessage.logErrorAndToast(adapter.javaClass.simpleName)
  }
}
