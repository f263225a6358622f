/*
 * Follows the report version for tasks: it turns a downloaded thumbnail file into a marker symbol
 * and hands the asynchronous result to TaskThumbnailResultHandler, together with the task status,
 * the tag header and the items. If no bitmap can be made from the file, setDefaultThumbnailInfo is
 * called at once.
 */
package com.esri.responder.eleven.common.view.mapView

import android.graphics.drawable.BitmapDrawable
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.common.util.arcGIS.onDone
import com.esri.responder.eleven.common.util.createThumbnailBitmap

internal class TaskThumbnailBitmapSetter(
        private val setDefaultThumbnailInfo: () -> Unit,
        private val status: Task.Status,
        private val view: MissionMapItemsView,
        private val items: List<Task>
) : (String, String) -> Unit {
    override fun invoke(tagHeader: String, filePath: String) {
        // The elvis fallback runs when createThumbnailBitmap returns null, so an unreadable file
        // never reaches symbol creation.
        createThumbnailBitmap(filePath)?.let {
            PictureMarkerSymbol.createAsync(BitmapDrawable(context.resources, it)).onDone(
                    TaskThumbnailResultHandler(setDefaultThumbnailInfo, tagHeader, status, view, items)
            )
        } ?: setDefaultThumbnailInfo()
    }
}
