/*
 * Chooses and shows a thumbnail for one material row. A first type switch on the material picks a
 * fallback drawable. A second switch on the same types resolves a local file path through the
 * matching downloader of the ResponderFileTransferMediator taken from Koin. A non-null path is
 * loaded with Glide. Otherwise, or if that load throws FileNotFoundException, the fallback
 * drawable is set, and after it defaultImageRef. If both are null, the view keeps whatever image
 * it already had.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.materials

import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes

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
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator.ReportFormThumbnailInfo
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator.TaskStatusInfo
import com.esri.responder.eleven.common.util.tryLoadFilePath
import com.google.android.material.imageview.ShapeableImageView

import java.io.FileNotFoundException

/**
 * Loads the thumbnail of the item's material into the item image view, falling back to a drawable
 * matching the material type or to [defaultImageRef].
 */
internal suspend fun bindMaterialThumbnail(view: View, item: MaterialsModel.MaterialItemState, @DrawableRes defaultImageRef: Int?) {
    // Gives the shaped image view a 1dp stroke, converted to pixels with the device's display
    // metrics.
    view.findViewById<ShapeableImageView>(R.id.mission_resource_item_map_imageView)
        .strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, view.context.resources.displayMetrics)
    val imageView = view.findViewById<ImageView>(R.id.mission_resource_item_map_imageView)
    val requestOptions = RequestOptions()
    // Casting to Any lets the branches test types unrelated to the material's declared type. The
    // first matching branch wins.
    val fallbackImageRef = when (item.material as Any) {
        is Mission -> {
            R.drawable.ic_map_thumbnail_default
        }
        is OfflineMapArea -> {
            R.drawable.ic_map_thumbnail_default
        }
        is Material -> {
            R.drawable.icon_file_image
        }
        is Task -> {
            R.drawable.ic_unknown_task_status
        }
        is ReportFormThumbnailInfo -> {
            R.drawable.ic_report_form_default
        }
        is Attachment -> {
            // Attachments get no type drawable, so an attachment without a loadable path falls
            // through to defaultImageRef.
            null
        }
        else -> {
            // Unmatched types also use defaultImageRef, which may itself be null.
            defaultImageRef
        }
    }
    // Each branch yields a path or null. A null path skips Glide entirely and shows a drawable
    // instead.
    val imagePath = when (val material: Any = item.material) {
        is Mission -> {
            KoinInjector.koin().get<ResponderFileTransferMediator>()
                .let { mediator -> mediator.missionThumbnailDownloader.tryLoadFilePath(item = material) }
        }
        is OfflineMapArea -> {
            KoinInjector.koin().get<ResponderFileTransferMediator>()
                .let { mediator -> mediator.mapAreaThumbnailDownloader.tryLoadFilePath(item = material) }
        }
        is Material -> {
            when (material.type.isImage()) {
                true -> {
                    // Only image materials have a thumbnail file to load.
                    KoinInjector.koin().get<ResponderFileTransferMediator>()
                        .let { mediator -> mediator.materialFileDownloader.tryLoadFilePath(item = material) }
                }
                false -> null
            }
        }
        is Task -> {
            // Task thumbnails are looked up by the task's status and mission id rather than by the
            // task itself.
            KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader.let { downloader ->
                downloader.tryLoadFilePath(item = TaskStatusInfo(status = material.status, missionId = material.missionId))
            }
        }
        is ReportFormThumbnailInfo -> {
            KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.let { downloader ->
                downloader.tryLoadFilePath(item = material)
            }
        }
        is Attachment -> {
            KoinInjector.koin().get<ResponderFileTransferMediator>()
                .let { mediator -> mediator.attachmentThumbnailDownloader.tryLoadFilePath(item = material) }
        }
        else -> null
    }
    if (imagePath != null) {
        try {
            // clearOnDetach lets Glide clear this request when the image view is detached from its
            // window.
            Glide.with(imageView.context).load(imagePath).apply(requestOptions).into(imageView).clearOnDetach()
        } catch (e: FileNotFoundException) {
            // The order is the same as in the no-path case: the type drawable first, then
            // defaultImageRef.
            if (fallbackImageRef != null) {
                imageView.setImageResource(fallbackImageRef)
            } else if (defaultImageRef != null) {
                imageView.setImageResource(defaultImageRef)
            }
        }
    } else if (fallbackImageRef != null) {
        // Example: a Task without a cached file shows ic_unknown_task_status, while an Attachment
        // without one shows defaultImageRef, or nothing changes if that is null.
        imageView.setImageResource(fallbackImageRef)
    } else if (defaultImageRef != null) {
        imageView.setImageResource(defaultImageRef)
    }
}
