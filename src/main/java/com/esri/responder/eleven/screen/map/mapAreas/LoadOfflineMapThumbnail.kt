/*
 * Chooses a thumbnail file and a fallback drawable for an offline-map list item, then shows the
 * result in the item's image view. The item's area object is matched by runtime type, and each
 * matched kind gets its file path from a different downloader on the ResponderFileTransferMediator
 * fetched from Koin. When a path is found, Glide loads it into the view. When no path is found, or
 * the Glide chain throws FileNotFoundException, the placeholder is set directly.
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

/** Loads an existing offline map asset thumbnail. */
internal suspend fun loadOfflineMapThumbnail(
    itemView: View,
    item: MapAreasModel.ViewState.MapItem.OfflineMap
) {
    val imageView = itemView.findViewById<ImageView>(R.id.map_areas_offline_item_imageView)

    // Every branch of the when below assigns this, so it is initialized before the Glide call
    // reads it.
    lateinit var requestOptions: RequestOptions
    // Stays null for Attachment and is set in every other branch, so attachments fall back to the
    // map default drawable.
    var placeholderResId: Int? = null
    // Null unless a downloader returns a path, and a null path skips Glide entirely.
    var thumbnailPath: String? = null

    // The subject is typed as Any, so each is-check is tested against the runtime object, and this
    // local shadows the function's item parameter inside the branches.
    when (val item: Any = item.offlineMapArea) {
        is Mission -> {
            requestOptions = RequestOptions()
            placeholderResId = R.drawable.ic_map_thumbnail_default
            val mediator = KoinInjector.koin().get<ResponderFileTransferMediator>()
            thumbnailPath = mediator.missionThumbnailDownloader.tryLoadFilePath(item)
        }
        is OfflineMapArea -> {
            requestOptions = RequestOptions()
            placeholderResId = R.drawable.ic_map_thumbnail_default
            val mediator = KoinInjector.koin().get<ResponderFileTransferMediator>()
            thumbnailPath = mediator.mapAreaThumbnailDownloader.tryLoadFilePath(item)
        }
        is Material -> {
            requestOptions = RequestOptions()
            placeholderResId = R.drawable.icon_file_image

            // Materials that are not images skip the lookup, so thumbnailPath stays null and the
            // generic image icon is shown.
            if (item.type.isImage()) {
                val mediator = KoinInjector.koin().get<ResponderFileTransferMediator>()
                thumbnailPath = mediator.materialFileDownloader.tryLoadFilePath(item)
            }
        }
        is Task -> {
            requestOptions = RequestOptions()
            placeholderResId = R.drawable.ic_unknown_task_status
            val mediator = KoinInjector.koin().get<ResponderFileTransferMediator>()
            // Task thumbnails are looked up by the task's status and mission id, not by the task
            // itself.
            thumbnailPath = mediator.taskStatusThumbnailDownloader.tryLoadFilePath(
                ResponderFileTransferMediator.TaskStatusInfo(item.status, item.missionId)
            )
        }
        is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
            requestOptions = RequestOptions()
            placeholderResId = R.drawable.ic_report_form_default
            val mediator = KoinInjector.koin().get<ResponderFileTransferMediator>()
            thumbnailPath = mediator.reportFormThumbnailDownloader.tryLoadFilePath(item)
        }
        is Attachment -> {
            requestOptions = RequestOptions()
            val mediator = KoinInjector.koin().get<ResponderFileTransferMediator>()
            thumbnailPath = mediator.attachmentThumbnailDownloader.tryLoadFilePath(item)
        }
        else -> {
            requestOptions = RequestOptions()
            placeholderResId = R.drawable.ic_map_thumbnail_default
        }
    }

    if (thumbnailPath != null) {
        try {
            Glide.with(imageView.context)
                .load(thumbnailPath)
                .apply(requestOptions)
                .into(imageView)
                .clearOnDetach()
        } catch (e: FileNotFoundException) {
            // Uses the branch's placeholder, or the map default when none was chosen.
            imageView.setImageResource(placeholderResId ?: R.drawable.ic_map_thumbnail_default)
        }
    } else {
        imageView.setImageResource(placeholderResId ?: R.drawable.ic_map_thumbnail_default)
    }
}
