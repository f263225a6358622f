/*
 * Click handler that downloads one attachment through the adapter's file downloader; the clicked
 * view itself is ignored.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.view.View
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment

internal class AttachmentDownloadClickListener(private val adapter: AttachmentAdapter, private val item: Attachment) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.fileDownloader.download(item)
    }
}
