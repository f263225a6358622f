/*
 * Asks the host activity for user-picked images and turns each URI into a temp image file through
 * FileRepo. It adds those files to the adapter's cache as local attachments for the mission, then
 * refreshes the row on the UI thread. Both stages produce a Result, so a failure in picking or
 * converting skips the later work and is only logged and toasted.
 */
package com.esri.responder.eleven.screen.report.reportForm

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.FileRepo
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.dependencyInjection.activity
import com.esri.responder.eleven.common.util.createTempImageFile
import com.esri.responder.eleven.common.util.logErrorAndToast
import com.esri.responder.eleven.common.util.toLocalAttachment
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.view.recyclerView.AttachmentAdapter
import java.io.File

internal class SelectImagesTask(
  private val adapter: ReportFormAdapter,
  private val missionId: String,
  private val view: View,
  private val attachmentAdapter: AttachmentAdapter
) {
  suspend fun run() {

    val imageUris: Result<Set<Uri>> = runCatching {
      (activity as NavigationHostActivity).selectImages()
    }

    val imageFiles: Result<Set<File>> = imageUris.mapCatching { uris ->
      val repo = KoinInjector.koin().get<FileRepo>()
      // A URI for which createTempImageFile returns null is dropped rather than failing the batch,
      // so picking 3 images with 1 unreadable yields 2 files.
      uris.mapNotNull { repo.createTempImageFile(it) }.toSet()
    }

    imageFiles.onSuccess { files ->
      adapter.cachedAttachments += files.map { file ->
        file.toLocalAttachment(missionId)
      }
      // run executes on the IO dispatcher, so view updates must be posted to the activity's UI
      // thread.
      activity.runOnUiThread { updateViews() }
    }

    // mapCatching carries a failure from selectImages through unchanged, so one handler covers
    // both stages.
    imageFiles.onFailure(::logError)
  }

  private fun updateViews() = with(view) {
    // Runs on the UI thread via runOnUiThread.
    findViewById<TextView>(R.id.image_attachments_none_added_textView).visibilityToggle(
      adapter.cachedAttachments.isEmpty()
    )
    attachmentAdapter.updateState(adapter.cachedAttachments.toSet())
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
