/*
 * Completes the work of ReportThumbnailBitmapSetter. A created symbol is cached under infoId,
 * tagged with tagHeader, an underscore and infoId, and drawn on the reports. A missing result
 * falls back to the default symbol.
 */
package com.esri.responder.eleven.common.view.mapView

import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.common.util.arcGIS.FutureResult

internal class ThumbnailResultHandler(
        private val setDefaultThumbnailInfo: () -> Unit,
        private val tagHeader: String,
        private val infoId: String,
        private val view: MissionMapItemsView,
        private val items: List<Report>
) : (FutureResult<PictureMarkerSymbol>) -> Unit {
    override fun invoke(result: FutureResult<PictureMarkerSymbol>) {
        result.result?.let {
            // For tagHeader "update_available" and infoId "7" the tag is "update_available_7", and
            // the next line overwrites any earlier cache entry for that infoId, such as
            // "default_7".
            val tag = "${tagHeader}_$infoId"
            view.reportFormThumbnailIdSymbolCache[infoId] = Pair(tag, it)
            view.addOrUpdateReportGraphics(items, it, tag)
        } ?: setDefaultThumbnailInfo()
    }
}
