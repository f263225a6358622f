/*
 * Chooses a thumbnail for an online map item and shows it in the item's image view. The item's
 * mission value is matched by runtime type, and each recognized type goes to its own downloader on
 * the ResponderFileTransferMediator resolved from Koin, which yields a local file path or null.
 * Some branches also swap in a type-specific placeholder. A non-null path is loaded by Glide;
 * otherwise the placeholder resource is set directly.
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

suspend fun loadOnlineMapAvailableThumbnail(
    root: View,
    item: MapAreasModel.ViewState.MapItem.OnlineMap
): Unit = with(root) {

    // The view is looked up under root because of the with(root) receiver, so the inflated layout
    // must contain this id.
    val thumbnailView = findViewById<ImageView>(R.id.map_areas_online_item_imageView)

    val defaultThumbnailResId = R.drawable.ic_map_thumbnail_default

    var thumbnailPath: String? = null
    // Starts as the map default, so Mission, OfflineMapArea and Attachment items, which never
    // reassign it, keep the map thumbnail as their fallback.
    var placeholderResId: Int? = defaultThumbnailResId

    // With no else branch, a null mission or an unmatched type leaves the path null and the
    // default map thumbnail is shown.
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
            // Assigned before the image check, so a material whose type is not an image skips the
            // downloader and keeps the file icon.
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
            // The lookup input holds only status and missionId, so two tasks that share both get
            // the same path.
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
            // A null path here comes from an unmatched type, a skipped lookup or a null result
            // from tryLoadFilePath; none of them starts Glide.
            if (thumbnailPath == null) {
                if (placeholderResId != null) {
                    thumbnailView.setImageResource(placeholderResId)
                } else {
                    defaultThumbnailResId?.also { thumbnailView.setImageResource(it) }
                }
            } else {
                try {
                    // this is the fresh RequestOptions receiver; clearOnDetach clears the request
                    // once the view detaches, so a detached view keeps no pending load.
                    Glide.with(thumbnailView.context)
                        .load(thumbnailPath)
                        .apply(this)
                        .into(thumbnailView)
                        .clearOnDetach()
                } catch (e: FileNotFoundException) {
                    if (placeholderResId != null) {
                        thumbnailView.setImageResource(placeholderResId)
                    } else {
                        defaultThumbnailResId?.also { thumbnailView.setImageResource(defaultThumbnailResId) }
                    }
                }
            }
        }
}
