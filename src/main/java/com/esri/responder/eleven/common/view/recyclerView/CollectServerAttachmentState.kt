/*
 * Drives one attachment row from the download state flow of the adapter's file downloader,
 * resetting icons, thumbnail and click and long-click listeners for each emitted state. The
 * function suspends in collect until the flow completes or the calling scope is cancelled. It
 * keeps two jobs on the view holder. thumbnailJob runs in the adapter's parent job scope and loads
 * the thumbnail while the file is only available. progressJob runs in the collecting scope and
 * follows download progress. Each state other than DOWNLOADING cancels and clears the jobs it no
 * longer needs before it changes the views.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.util.TypedValue
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.ProgressBar
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.createThumbnailBitmap
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Collect server attachment state and configure UI.
 */
internal suspend fun CoroutineScope.collectServerAttachmentState(
  adapter: AttachmentAdapter,
  attachment: Attachment,
  viewHolder: AttachmentAdapter.AttachmentViewHolder,
  constraintLayout: View
) {
  // Emissions are handled one at a time in the caller's context, so each state's view changes
  // finish before the next state is collected.
  adapter.fileDownloader.downloadState(attachment).collect { downloadState ->

    when (downloadState) {
      is DownloadState.DOWNLOAD_AVAILABLE -> {

        // Cancels any earlier thumbnail load before starting a new one, so only the latest job is
        // tracked on the holder.
        viewHolder.thumbnailJob?.cancel()
        viewHolder.thumbnailJob = null
        // Launched in the adapter's parent job scope rather than the collecting scope, so its
        // lifetime follows that job and not this collector.
        viewHolder.thumbnailJob = adapter.parentJob.scope(CoroutineDispatchers.UI).launch {
          loadAttachmentThumbnail(constraintLayout, attachment)
        }

        viewHolder.progressJob?.cancel()
        viewHolder.progressJob = null

        constraintLayout.setOnClickListener(
          AttachmentDownloadClickListener(adapter, attachment)
        )

        constraintLayout.findViewById<ImageView>(R.id.attachment_item_download_icon).visibility = VISIBLE
        constraintLayout.findViewById<ImageView>(R.id.attachment_item_not_uploaded_icon).visibility = GONE
        constraintLayout.findViewById<ProgressBar>(R.id.attachment_item_download_progressBar).visibility = GONE
        constraintLayout.findViewById<ImageView>(R.id.attachment_item_delete_icon).visibility = GONE
      }

      is DownloadState.DOWNLOADING -> {

        // DOWNLOADING can be emitted repeatedly; the null check lets only the first emission show
        // the progress bar and start an observer, and later DOWNLOADING emissions are ignored
        // while that job is set.
        if (viewHolder.progressJob == null) {
          constraintLayout.findViewById<ImageView>(R.id.attachment_item_download_icon).visibility = GONE
          constraintLayout.findViewById<ImageView>(R.id.attachment_item_not_uploaded_icon).visibility = GONE
          constraintLayout.findViewById<ProgressBar>(R.id.attachment_item_download_progressBar).visibility = VISIBLE
          constraintLayout.findViewById<ImageView>(R.id.attachment_item_delete_icon).visibility = GONE

          // Launched in the collecting scope, so cancelling that scope also stops it; every other
          // state cancels and clears it explicitly.
          viewHolder.progressJob = launch(CoroutineDispatchers.UI) {
            observeDownloadProgress(downloadState, constraintLayout)
          }
        }
      }

      is DownloadState.DOWNLOADED -> {

        viewHolder.thumbnailJob?.cancel()
        viewHolder.thumbnailJob = null

        viewHolder.progressJob?.cancel()
        viewHolder.progressJob = null

        constraintLayout.findViewById<ImageView>(R.id.attachment_item_download_icon).visibility = GONE
        constraintLayout.findViewById<ImageView>(R.id.attachment_item_not_uploaded_icon).visibility = GONE
        constraintLayout.findViewById<ProgressBar>(R.id.attachment_item_download_progressBar).visibility = GONE
        constraintLayout.findViewById<ImageView>(R.id.attachment_item_delete_icon).visibility = GONE

        // The dimension value is converted again as dp into pixels
        val thumbnailSize = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          constraintLayout.resources.getDimension(R.dimen.attachment_thumbnail_standard_64),
          constraintLayout.context.resources.displayMetrics
        ).toInt()

        // For example, a dimension that resolves to 128 px on a screen of density 2.0 is scaled
        // again to 256, so a 256 by 256 px bitmap is requested.
        val thumbnailBitmap = createThumbnailBitmap(
          downloadState.filePath,
          thumbnailSize,
          thumbnailSize
        )

        // A null bitmap leaves the previous image and tag unchanged; the _downloaded suffix marks
        // the image as made from the downloaded file.
        thumbnailBitmap?.let {
          constraintLayout.findViewById<ShapeableImageView>(R.id.attachment_item_imageView)
            .setImageBitmap(thumbnailBitmap)
          constraintLayout.findViewById<ShapeableImageView>(R.id.attachment_item_imageView)
            .tag = "${downloadState.filePath}_downloaded"
        }

        constraintLayout.setOnClickListener(
          OpenDownloadedFileClickListener(downloadState)
        )

        constraintLayout.setOnLongClickListener(
          DeleteAttachmentLongClickListener(adapter, constraintLayout, attachment)
        )
      }

      is DownloadState.UPDATE_AVAILABLE -> {

        viewHolder.thumbnailJob?.cancel()
        viewHolder.thumbnailJob = null

        viewHolder.progressJob?.cancel()
        viewHolder.progressJob = null

        constraintLayout.findViewById<ImageView>(R.id.attachment_item_download_icon).visibility = VISIBLE
        constraintLayout.findViewById<ImageView>(R.id.attachment_item_not_uploaded_icon).visibility = GONE
        constraintLayout.findViewById<ProgressBar>(R.id.attachment_item_download_progressBar).visibility = GONE
        constraintLayout.findViewById<ImageView>(R.id.attachment_item_delete_icon).visibility = GONE

        // Unlike the DOWNLOADED branch, this sizes the bitmap to the row's current width and
        // height, which are 0 if the row has not been laid out yet.
        val thumbnailBitmap = createThumbnailBitmap(
          downloadState.filePath,
          constraintLayout.width,
          constraintLayout.height
        )

        // The _update suffix keeps this tag distinct from the _downloaded tag that the same file
        // path gets in the DOWNLOADED branch.
        thumbnailBitmap?.let {
          constraintLayout.findViewById<ShapeableImageView>(R.id.attachment_item_imageView)
            .setImageBitmap(thumbnailBitmap)
          constraintLayout.findViewById<ShapeableImageView>(R.id.attachment_item_imageView)
            .tag = "${downloadState.filePath}_update"
        }

        constraintLayout.setOnClickListener(
          OpenUpdatedFileClickListener(downloadState)
        )

        // This uses AttachmentDeleteLongClickListener, a different class from the
        // DeleteAttachmentLongClickListener set in the DOWNLOADED branch.
        constraintLayout.setOnLongClickListener(
          AttachmentDeleteLongClickListener(adapter, constraintLayout, attachment)
        )
      }
    }
  }
}
