/*
 * Resolves a thumbnail for an online map entry and puts it into that entry's image view.
 * item.mission is dispatched on its runtime type, and each known type is handed to a matching
 * downloader from the Koin-provided ResponderFileTransferMediator to obtain a file path.
 * Materials, tasks and report forms replace the default placeholder with their own icon. If a path
 * exists Glide renders it; if not, the chosen placeholder drawable is set straight away. The
 * function is suspend, so callers need a coroutine.
 */
package com.esri.responder.eleven.screen.map.mapAreas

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

suspend fun loadOnlineMapCurrentThumbnail(
    root: View,
    item: MapAreasModel.ViewState.MapItem.OnlineMap
): Unit = with(root) {

    // Found through root, the receiver of with(root); the layout has to define this id.
    val thumbnailView = findViewById<ImageView>(R.id.map_areas_online_item_imageView)

    val defaultThumbnailResId = R.drawable.ic_map_thumbnail_default

    var thumbnailPath: String? = null
    // Begins non-null at the map default; only the Material, Task and ReportFormThumbnailInfo
    // branches overwrite it.
    var placeholderResId: Int? = defaultThumbnailResId

    // Anything other than the six listed types, including null, matches no branch, so
    // thumbnailPath stays null.
    when (val mission: Any? = item.mission) {
        is Mission -> {
            val missionThumbnailDownloader = KoinInjector.koin()
                .get<ResponderFileTransferMediator>().missionThumbnailDownloader
            thumbnailPath = missionThumbnailDownloader.tryLoadFilePath(mission)
        }
        is OfflineMapArea -> {
            val mapAreaThumbnailDownloader = KoinInjector.koin()
                .get<ResponderFileTransferMediator>().mapAreaThumbnailDownloader
            thumbnailPath = mapAreaThumbnailDownloader.tryLoadFilePath(mission)
        }
        is Material -> {
            // Set whether or not the type is an image, so non-image materials end up with the file
            // icon and no path.
            placeholderResId = R.drawable.icon_file_image
            if (mission.type.isImage()) {
                val materialFileDownloader = KoinInjector.koin()
                    .get<ResponderFileTransferMediator>().materialFileDownloader
                thumbnailPath = materialFileDownloader.tryLoadFilePath(mission)
            }
        }
        is Task -> {
            placeholderResId = R.drawable.ic_unknown_task_status
            val taskStatusThumbnailDownloader = KoinInjector.koin()
                .get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader
            // Only status and missionId feed the lookup, so tasks equal in both resolve to the
            // same file.
            thumbnailPath = taskStatusThumbnailDownloader.tryLoadFilePath(
                ResponderFileTransferMediator.TaskStatusInfo(mission.status, mission.missionId)
            )
        }
        is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
            placeholderResId = R.drawable.ic_report_form_default
            val reportFormThumbnailDownloader = KoinInjector.koin()
                .get<ResponderFileTransferMediator>().reportFormThumbnailDownloader
            thumbnailPath = reportFormThumbnailDownloader.tryLoadFilePath(mission)
        }
        is Attachment -> {
            val attachmentThumbnailDownloader = KoinInjector.koin()
                .get<ResponderFileTransferMediator>().attachmentThumbnailDownloader
            thumbnailPath = attachmentThumbnailDownloader.tryLoadFilePath(mission)
        }
    }

    RequestOptions()
        .run {
            // Covers every case where no path was produced, so Glide is never called without a
            // path.
            if (thumbnailPath == null) {
                if (placeholderResId != null) {
                    thumbnailView.setImageResource(placeholderResId)
                } else {
                    defaultThumbnailResId?.also { thumbnailView.setImageResource(it) }
                }
            } else {
                try {
                    // The empty RequestOptions is applied via this, and clearOnDetach ties the
                    // request's lifetime to the view's attachment to the window.
                    Glide.with(thumbnailView.context)
                        .load(thumbnailPath)
                        .apply(this)
                        .into(thumbnailView)
                        .clearOnDetach()
                } catch (e: FileNotFoundException) {
                    // Same fallback as the null-path branch when Glide throws
                    // FileNotFoundException.
                    if (placeholderResId != null) {
                        thumbnailView.setImageResource(placeholderResId)
                    } else {
                        defaultThumbnailResId?.also {
                            thumbnailView.setImageResource(defaultThumbnailResId)
                        }
                    }
                }
            }
        }
}
