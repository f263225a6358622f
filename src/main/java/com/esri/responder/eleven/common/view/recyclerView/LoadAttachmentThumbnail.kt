/*
 * Chooses a thumbnail source for one list row. It tests the attachment against the specific kinds
 * in a fixed order, asks the matching downloader held by the file transfer mediator for a local
 * file path, and records a fallback drawable for that kind. A found path is handed to Glide for
 * the row's image view. When there is no path, or a FileNotFoundException is thrown while the load
 * is started, the fallback drawable is shown instead. The mediator is fetched from the Koin
 * container only when a branch first needs it, so the else branch never resolves it.
 */
package com.esri.responder.eleven.common.view.recyclerView

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.util.tryLoadFilePath
import java.io.FileNotFoundException

// Loads the thumbnail that fits the attachment's kind, falling back to a default icon
@SuppressLint("CheckResult")
internal suspend fun loadAttachmentThumbnail(itemView: View, attachment: Attachment) {
    // The delegate is local, so each call of this function resolves the mediator again on first
    // use.
    val fileTransferMediator by lazy { KoinInjector.koin().get<ResponderFileTransferMediator>() }
    val imageView = itemView.findViewById<ImageView>(R.id.attachment_item_imageView)

    // Starts as the generic image icon, which the plain Attachment branch keeps for its fallback.
    var defaultResourceId = R.drawable.icon_file_image
    // Every branch of the when assigns this, so reading it at the Glide call cannot throw an
    // uninitialized-property error.
    lateinit var requestOptions: RequestOptions
    // Stays null when no file is found, which sends the function straight to the fallback
    // drawable.
    var sourceFilePath: String? = null

    // The plain Attachment case must stay after the specific kinds, since every argument matches
    // it. Widened to Any so the kinds can be tested.
    val attachment: Any = attachment
    when {
        attachment is Mission -> {
            requestOptions = RequestOptions()
            defaultResourceId = R.drawable.ic_map_thumbnail_default
            val missionThumbnailDownloader = fileTransferMediator.missionThumbnailDownloader
            sourceFilePath = missionThumbnailDownloader.tryLoadFilePath(attachment)
        }
        attachment is OfflineMapArea -> {
            requestOptions = RequestOptions()
            defaultResourceId = R.drawable.ic_map_thumbnail_default
            val mapAreaThumbnailDownloader = fileTransferMediator.mapAreaThumbnailDownloader
            sourceFilePath = mapAreaThumbnailDownloader.tryLoadFilePath(attachment)
        }
        attachment is Material -> {
            requestOptions = RequestOptions()
            defaultResourceId = R.drawable.icon_file_image
            // Only image materials ask the downloader for a path; other material types keep the
            // generic icon.
            if (attachment.type.isImage()) {
                val materialFileDownloader = fileTransferMediator.materialFileDownloader
                sourceFilePath = materialFileDownloader.tryLoadFilePath(attachment)
            }
        }
        attachment is Task -> {
            requestOptions = RequestOptions()
            defaultResourceId = R.drawable.ic_unknown_task_status
            val taskStatusThumbnailDownloader = fileTransferMediator.taskStatusThumbnailDownloader

            // The downloader is given the task's status and mission id rather than the task
            // itself.
            val info = ResponderFileTransferMediator.TaskStatusInfo(attachment.status, attachment.missionId)

            sourceFilePath = taskStatusThumbnailDownloader.tryLoadFilePath(info)
        }
        attachment is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
            requestOptions = RequestOptions()
            defaultResourceId = R.drawable.ic_report_form_default
            val reportFormThumbnailDownloader = fileTransferMediator.reportFormThumbnailDownloader
            sourceFilePath = reportFormThumbnailDownloader.tryLoadFilePath(attachment)
        }
        // This branch leaves the default unchanged, so a missing file here shows the generic image
        // icon.
        attachment is Attachment -> {
            requestOptions = RequestOptions()
            val attachmentThumbnailDownloader = fileTransferMediator.attachmentThumbnailDownloader
            sourceFilePath = attachmentThumbnailDownloader.tryLoadFilePath(attachment)
        }
        else -> {
            requestOptions = RequestOptions()
        }
    }

    if (sourceFilePath != null) {
        try {
            // clearOnDetach has Glide clear the request when the image view detaches from its
            // window and restart it when the view reattaches.
            Glide.with(imageView.context).load(sourceFilePath).apply(requestOptions).into(imageView)
                .clearOnDetach()
        } catch (e: FileNotFoundException) {
            // Only FileNotFoundException is caught here; any other exception leaves the function.
            imageView.setImageResource(defaultResourceId)
        }
    } else {
        imageView.setImageResource(defaultResourceId)
    }
}
