/*
 * Turns a downloaded thumbnail file into a marker symbol for a group of reports. tagHeader is
 * passed through so the final tag records which download state supplied the file.
 * ThumbnailResultHandler finishes the work, and setDefaultThumbnailInfo covers both a file that
 * yields no bitmap here and a symbol that is not created there.
 */
package com.esri.responder.eleven.common.view.mapView

import android.graphics.drawable.BitmapDrawable
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.common.util.arcGIS.onDone
import com.esri.responder.eleven.common.util.createThumbnailBitmap

internal class ReportThumbnailBitmapSetter(
        private val setDefaultThumbnailInfo: () -> Unit,
        private val infoId: String,
        private val view: MissionMapItemsView,
        private val items: List<Report>
) : (String, String) -> Unit {
    override fun invoke(tagHeader: String, filePath: String) {
        // When createThumbnailBitmap returns null, no symbol is built and the default is set
        // straight away.
        createThumbnailBitmap(filePath)?.let {
            PictureMarkerSymbol.createAsync(BitmapDrawable(context.resources, it)).onDone(
                    ThumbnailResultHandler(setDefaultThumbnailInfo, tagHeader, infoId, view, items)
            )
        } ?: setDefaultThumbnailInfo()
    }
}
