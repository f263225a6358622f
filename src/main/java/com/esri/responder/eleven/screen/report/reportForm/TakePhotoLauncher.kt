/*
 * Callback that starts taking a photo. It first creates a temp image file through FileRepo on the
 * calling thread. Only when that succeeds does it launch a TakePhotoTask, on the IO dispatcher in
 * the adapter's parentJob scope, to fill the file. If no file can be made, it logs the error,
 * shows a toast and runs no task.
 */
package com.esri.responder.eleven.screen.report.reportForm

import android.view.View
import com.esri.responder.eleven.architecture.database.FileRepo
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.createTempImageFile
import com.esri.responder.eleven.common.util.logErrorAndToast
import com.esri.responder.eleven.common.view.recyclerView.AttachmentAdapter
import kotlinx.coroutines.launch

internal class TakePhotoLauncher(
  private val adapter: ReportFormAdapter,
  private val missionId: String,
  private val view: View,
  private val attachmentAdapter: AttachmentAdapter
) : () -> Unit {
  override fun invoke() {
    with(adapter) {

      val tempFileCallback =
        KoinInjector.koin().get<FileRepo>().createTempImageFile()

      if (tempFileCallback != null) {
        adapter.parentJob.scope(CoroutineDispatchers.IO).launch {
          TakePhotoTask(tempFileCallback, adapter, missionId, view, attachmentAdapter).run()
        }
      } else {
        val errMessage = "Couldn't create tempFile"
        errMessage.logErrorAndToast(adapter.javaClass.simpleName)
      }
    }
  }
}
