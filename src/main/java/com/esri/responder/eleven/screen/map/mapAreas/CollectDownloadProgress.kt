/*
 * Writes each value emitted by a downloading state's progress flow straight into the list item's
 * progress bar.
 */
package com.esri.responder.eleven.screen.map.mapAreas

import android.view.View
import androidx.core.widget.ContentLoadingProgressBar

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState

import kotlinx.coroutines.flow.collect

/** Updates the item's progress bar with each emitted download progress value. */
internal suspend fun collectDownloadProgress(state: DownloadState.DOWNLOADING, itemView: View) {
    // collect suspends until the flow ends, so the calling coroutine stays busy for the whole
    // download, and the bar is looked up again on every emission.
    state.progressObservable
        .collect { itemView.findViewById<ContentLoadingProgressBar>(R.id.downloadable_item_progressBar).progress = it }
}
