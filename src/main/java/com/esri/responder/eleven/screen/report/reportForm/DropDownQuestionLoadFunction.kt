/*
 * Shows a thumbnail for one choice of a drop-down question, used as a function value that receives
 * the ImageView. It acts only when the adapter's cached report form names this question as its
 * unique-value field and one of its thumbnail entries matches the choice's value. On the UI
 * coroutine scope it picks a downloader from the file-transfer mediator by the entry's runtime
 * type and loads the returned path with Glide. When there is no path, it shows a placeholder
 * drawable chosen for that type, or the generic image icon.
 */
package com.esri.responder.eleven.screen.report.reportForm

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.tryLoadFilePath
import java.io.FileNotFoundException
import kotlinx.coroutines.launch

internal class DropDownQuestionLoadFunction(
        private val adapter: ReportFormAdapter,
        private val question: ReportForm.Question,
        private val choice: ReportForm.Question.Choice
) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {

        adapter.cachedReportForm?.run {

            // Other questions get no thumbnail, and the view is left as it was.
            if (uniqueValueQuestionFieldName != question.fieldName) return@run

            // The first entry whose unique value equals the choice value is used; with no match
            // nothing is loaded. It is typed Any because the entries are of several entity types,
            // which the when below tells apart.
            val thumbnailInfo: Any = thumbnailInfoList().find { it.uniqueValue == choice.value } ?: return@run

            adapter.parentJob.scope(CoroutineDispatchers.UI).launch {

                val defaultDrawableResId: Int = R.drawable.icon_file_image
                // Each branch sets this before trying its download, so the fallback matches the
                // kind of entity. It stays null for Attachment and for unknown types, which then
                // get defaultDrawableResId.
                var drawableResIdOnTryGetThumbnailFailure: Int? = null

                // Resolved only by the branches that download a thumbnail
                val mediator by lazy { KoinInjector.koin().get<ResponderFileTransferMediator>() }

                val filePath = when (thumbnailInfo) {

                    is Mission -> {
                        drawableResIdOnTryGetThumbnailFailure = R.drawable.ic_map_thumbnail_default
                        mediator.missionThumbnailDownloader.tryLoadFilePath(thumbnailInfo)
                    }

                    is OfflineMapArea -> {
                        drawableResIdOnTryGetThumbnailFailure = R.drawable.ic_map_thumbnail_default
                        mediator.mapAreaThumbnailDownloader.tryLoadFilePath(thumbnailInfo)
                    }

                    is Material -> {
                        drawableResIdOnTryGetThumbnailFailure = R.drawable.icon_file_image
                        // A Material that is not an image yields a null path without using the
                        // downloader, so it shows icon_file_image.
                        if (thumbnailInfo.type.isImage()) mediator.materialFileDownloader.tryLoadFilePath(thumbnailInfo)
                        else null
                    }

                    is Task -> {
                        drawableResIdOnTryGetThumbnailFailure = R.drawable.ic_unknown_task_status
                        // Task thumbnails are requested by status and mission id, not by the task
                        // itself.
                        mediator.taskStatusThumbnailDownloader.tryLoadFilePath(ResponderFileTransferMediator.TaskStatusInfo(thumbnailInfo.status, thumbnailInfo.missionId))
                    }

                    is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
                        drawableResIdOnTryGetThumbnailFailure = R.drawable.ic_report_form_default
                        mediator.reportFormThumbnailDownloader.tryLoadFilePath(thumbnailInfo)
                    }

                    is Attachment -> mediator.attachmentThumbnailDownloader.tryLoadFilePath(thumbnailInfo)

                    else -> null
                }

                val requestOptions = RequestOptions()

                if (filePath != null) {
                    try {
                        // clearOnDetach has Glide clear the request when the view detaches from
                        // its window.
                        Glide.with(view.context)
                                .load(filePath)
                                .apply(requestOptions)
                                .into(view)
                                .clearOnDetach()
                    } catch (e: FileNotFoundException) {
                        // A FileNotFoundException thrown while the request is built falls back to
                        // the same drawable as a null path.
                        drawableResIdOnTryGetThumbnailFailure?.let { view.setImageResource(it) } ?: view.setImageResource(defaultDrawableResId)
                    }
                } else {
                    drawableResIdOnTryGetThumbnailFailure?.let { view.setImageResource(it) } ?: view.setImageResource(defaultDrawableResId)
                }
            }
        }
    }
}
