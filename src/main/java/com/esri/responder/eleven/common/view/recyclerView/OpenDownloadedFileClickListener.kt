/*
 * Opens the downloaded file in the file viewer on click. The state is cast to DOWNLOADED only when
 * the view is clicked, so any other state throws then.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.view.View
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.common.util.displayFileViewer

internal class OpenDownloadedFileClickListener(private val state: DownloadState) : View.OnClickListener {
    override fun onClick(v: View) {
        displayFileViewer((state as DownloadState.DOWNLOADED).filePath)
    }
}
