/*
 * Binds a server attachment's title row and keeps it matched to the download state flow from the
 * adapter's file downloader. Each emitted state sets which of the download icon and progress bar
 * is visible, and which click handlers the row has. The view holder's progressJob holds a separate
 * coroutine that writes progress values into the bar. It is started once per downloading run and
 * cancelled when a non-downloading state arrives. bindServerAttachment suspends for as long as the
 * state flow keeps emitting, so callers run it inside a coroutine.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.common.util.displayFileViewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

private suspend fun bindServerAttachment(itemView: View, adapter: AttachmentAdapter, item: Attachment, mainViewHolder: AttachmentAdapter.AttachmentTitleViewHolder, scope: CoroutineScope) {
    itemView.findViewById<TextView>(R.id.attachment_title_textView).text = item.title
    itemView.findViewById<TextView>(R.id.attachment_title_textView).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))

    // Each emitted state re-runs the matching branch below, and collect does not return until the
    // state flow completes.
    adapter.fileDownloader.downloadState(item).collect { fileDownloadState ->
        when(fileDownloadState) {
            is DownloadState.DOWNLOAD_AVAILABLE -> {
                // Stops any progress collector left from an earlier downloading state so it no
                // longer updates the bar.
                mainViewHolder.progressJob?.cancel()
                mainViewHolder.progressJob = null

                mainViewHolder.itemView.setOnClickListener(AttachmentDownloadClickListener(adapter, item))

                itemView.findViewById<ImageView>(R.id.attachment_title_download_icon).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(R.id.attachment_title_download_progressBar).visibility = View.GONE
            }
            is DownloadState.DOWNLOADING -> {
                // Repeated downloading emissions start only one collector per run, because later
                // ones find progressJob already set. Their own progress flows are not collected.
                if(mainViewHolder.progressJob == null) {
                    itemView.findViewById<ImageView>(R.id.attachment_title_download_icon).visibility = View.GONE
                    itemView.findViewById<ProgressBar>(R.id.attachment_title_download_progressBar).visibility = View.VISIBLE

                    // Launched in the given scope so the progress collection runs alongside this
                    // state collection instead of blocking it.
                    mainViewHolder.progressJob = scope.launch {
                        collectDownloadProgress(fileDownloadState, itemView)
                    }
                }
            }
            is DownloadState.DOWNLOADED -> {
                mainViewHolder.progressJob?.cancel()
                mainViewHolder.progressJob = null

                itemView.findViewById<ImageView>(R.id.attachment_title_download_icon).visibility = View.GONE
                itemView.findViewById<ProgressBar>(R.id.attachment_title_download_progressBar).visibility = View.GONE

                // A tap opens the downloaded file, and a long press hands the row to the delete
                // listener.
                itemView.setOnClickListener(OpenDownloadedFileClickListener(fileDownloadState))

                itemView.setOnLongClickListener(
                        DeleteAttachmentLongClickListener(adapter, itemView, item))
            }
            is DownloadState.UPDATE_AVAILABLE -> {
                mainViewHolder.progressJob?.cancel()
                mainViewHolder.progressJob = null

                itemView.findViewById<ImageView>(R.id.attachment_title_download_icon).visibility = View.GONE
                itemView.findViewById<ProgressBar>(R.id.attachment_title_download_progressBar).visibility = View.GONE

                itemView.setOnClickListener {
                    displayFileViewer(fileDownloadState.filePath)
                }

                // Returning true marks the long press as consumed.
                itemView.setOnLongClickListener {
                    adapter.onDeleteAttachment(itemView, item)

                    true
                }
            }
        }
    }
}

/** Shows each emitted download progress value on the row's title progress bar. */
private suspend fun collectDownloadProgress(state: DownloadState.DOWNLOADING, itemView: View) {
    // Runs until the progress flow completes or the job stored in progressJob is cancelled.
    state.progressObservable.collect {
        itemView.findViewById<ProgressBar>(R.id.attachment_title_download_progressBar).progress = it
    }
}
