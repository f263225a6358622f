/*
 * Callback that starts image selection. It launches a SelectImagesTask on the IO dispatcher in a
 * scope taken from the adapter's parentJob, so invoking it returns without waiting for the picker.
 */
package com.esri.responder.eleven.screen.report.reportForm

import android.view.View
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.view.recyclerView.AttachmentAdapter
import kotlinx.coroutines.launch

internal class SelectImagesLauncher(
  private val adapter: ReportFormAdapter,
  private val missionId: String,
  private val view: View,
  private val attachmentAdapter: AttachmentAdapter
) : () -> Unit {
  override fun invoke() {
    with(adapter) {
      parentJob.scope(CoroutineDispatchers.IO).launch {
        SelectImagesTask(adapter, missionId, view, attachmentAdapter).run()
      }
    }
  }
}
