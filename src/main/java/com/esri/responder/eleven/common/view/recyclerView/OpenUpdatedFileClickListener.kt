/*
 * Opens the file path held by an update-available state in the file viewer on click. The cast
 * happens only at click time, so any other state throws then.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.view.View
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.common.util.displayFileViewer

internal class OpenUpdatedFileClickListener(private val state: DownloadState) : View.OnClickListener {
    override fun onClick(v: View) {
        displayFileViewer((state as DownloadState.UPDATE_AVAILABLE).filePath)
    }
}
