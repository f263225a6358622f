/*
 * Sets a row's download progress bar to each value emitted by the DOWNLOADING state's flow. The
 * state is cast to DOWNLOADING on entry, so any other state throws, and the call suspends while
 * collecting.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.view.View
import android.widget.ProgressBar
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import kotlinx.coroutines.flow.collect

internal suspend fun observeDownloadProgress(state: DownloadState, itemView: View) {
    (state as DownloadState.DOWNLOADING).progressObservable.collect {
        itemView.findViewById<ProgressBar>(R.id.attachment_item_download_progressBar).progress = it
    }
}
