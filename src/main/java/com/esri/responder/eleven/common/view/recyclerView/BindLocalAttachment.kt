/*
 * Binds a row for an attachment stored on the device. It shows a thumbnail when one can be made
 * from the file. It hides the not-uploaded icon, the download icon and the download progress
 * views. Tapping the row opens the file in the file viewer, and a visible delete icon passes the
 * row and item to the adapter's delete handler.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.common.util.createThumbnailBitmap
import com.esri.responder.eleven.common.util.displayFileViewer
import com.google.android.material.imageview.ShapeableImageView

private fun bindLocalAttachment(localSource: Attachment.Source.Local, itemView: View, adapter: AttachmentAdapter, item: Attachment) {
    val bitmap = createThumbnailBitmap(localSource.filePath)
    // When no thumbnail can be made, the image view and its tag are left as they were.
    if(bitmap != null) {
        itemView.findViewById<ShapeableImageView>(R.id.attachment_item_imageView).setImageBitmap(bitmap)
        // The tag is the file path with a "_local" suffix, so "/x/a.jpg" becomes "/x/a.jpg_local".
        itemView.findViewById<ShapeableImageView>(R.id.attachment_item_imageView).tag = "${localSource.filePath}_local"
    }

    itemView.findViewById<ImageView>(R.id.attachment_item_not_uploaded_icon).visibility = View.GONE

    itemView.findViewById<ImageView>(R.id.attachment_item_download_icon).visibility = View.GONE
    itemView.findViewById<ProgressBar>(R.id.attachment_item_download_progressBar).visibility = View.GONE

    itemView.findViewById<FrameLayout>(R.id.attachment_item_layout).setOnClickListener {
        displayFileViewer(localSource.filePath)
    }

    itemView.findViewById<ImageView>(R.id.attachment_item_delete_icon).visibility = View.VISIBLE
    itemView.findViewById<ImageView>(R.id.attachment_item_delete_icon).setOnClickListener {
        adapter.onDeleteAttachment(itemView, item)
    }
}
