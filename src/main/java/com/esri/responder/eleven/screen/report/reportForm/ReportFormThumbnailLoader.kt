/*
 * Shows a thumbnail in a view's icon image, falling back to a drawable when no file can be loaded.
 * The parameter is widened to Any so one when can test several entity types, and each branch picks
 * a fallback icon and asks the matching downloader for a local file path. The downloaders come
 * from the ResponderFileTransferMediator that Koin supplies. A found path is loaded with Glide,
 * and otherwise the fallback icon is set directly. Since the function suspends, it must run inside
 * a coroutine.
 */
package com.esri.responder.eleven.screen.report.reportForm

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

internal suspend fun View.loadReportFormThumbnail(
    thumbnailInfo: ResponderFileTransferMediator.ReportFormThumbnailInfo
) {
    val imageView = this.findViewById<ImageView>(R.id.checkboxIconView_item_layout_icon_imageView)
    val defaultIconResourceId = R.drawable.icon_file_image
    // Stays null when no branch sets it, as in the Attachment branch, so the generic image icon is
    // used later.
    var iconResourceId: Int? = null
    val options = RequestOptions()

    val model = when (val thumbnailInfo: Any = thumbnailInfo) {
        is Mission -> {
            iconResourceId = R.drawable.ic_map_thumbnail_default
            val fileTransferMediator = KoinInjector.koin().get<ResponderFileTransferMediator>()
            fileTransferMediator.missionThumbnailDownloader.tryLoadFilePath(thumbnailInfo)
        }
        is OfflineMapArea -> {
            iconResourceId = R.drawable.ic_map_thumbnail_default
            val fileTransferMediator = KoinInjector.koin().get<ResponderFileTransferMediator>()
            fileTransferMediator.mapAreaThumbnailDownloader.tryLoadFilePath(thumbnailInfo)
        }
        is Material -> {
            iconResourceId = defaultIconResourceId
            // A non-image material gets no model, so only its icon is shown.
            if (thumbnailInfo.type.isImage()) {
                val fileTransferMediator = KoinInjector.koin().get<ResponderFileTransferMediator>()
                fileTransferMediator.materialFileDownloader.tryLoadFilePath(thumbnailInfo)
            } else null
        }
        is Task -> {
            iconResourceId = R.drawable.ic_unknown_task_status
            val fileTransferMediator = KoinInjector.koin().get<ResponderFileTransferMediator>()
            // Task images are looked up by status and mission id rather than by the task, so tasks
            // that share both get the same image.
            val taskStatusInfo = ResponderFileTransferMediator.TaskStatusInfo(thumbnailInfo.status, thumbnailInfo.missionId)
            fileTransferMediator.taskStatusThumbnailDownloader.tryLoadFilePath(taskStatusInfo)
        }
        is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
            iconResourceId = R.drawable.ic_report_form_default
            val fileTransferMediator = KoinInjector.koin().get<ResponderFileTransferMediator>()
            fileTransferMediator.reportFormThumbnailDownloader.tryLoadFilePath(thumbnailInfo)
        }
        is Attachment -> {
            val fileTransferMediator = KoinInjector.koin().get<ResponderFileTransferMediator>()
            fileTransferMediator.attachmentThumbnailDownloader.tryLoadFilePath(thumbnailInfo)
        }
        else -> {
            iconResourceId = defaultIconResourceId
            null
        }
    }

    // For example, an Attachment leaves iconResourceId null, so this resolves to icon_file_image.
    val defaultDrawable = iconResourceId ?: defaultIconResourceId
    // A null model, such as from a non-image material or an unmatched type, skips Glide and shows
    // the fallback icon.
    if (model != null) {
        try {
            // clearOnDetach clears the request when the image view detaches, so a detached view
            // doesn't keep a pending load.
            Glide.with(imageView.context)
                    .load(model)
                    .apply(options)
                    .into(imageView)
                    .clearOnDetach()
        } catch (e: FileNotFoundException) {
            // Only a FileNotFoundException thrown while the request is built lands here, and it
            // shows the fallback icon.
            defaultDrawable?.let(imageView::setImageResource)
        }
    } else {
        defaultDrawable?.let(imageView::setImageResource)
    }
}
