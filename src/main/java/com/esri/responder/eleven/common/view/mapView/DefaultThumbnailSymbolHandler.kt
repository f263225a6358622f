/*
 * Stores a finished default symbol in the view's cache under the form's infoId and applies it to
 * the given reports' graphics, so infoId "7" gives the tag "default_7".
 */
package com.esri.responder.eleven.common.view.mapView

import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.common.util.arcGIS.FutureResult

internal class DefaultThumbnailSymbolHandler(
        private val infoId: String,
        private val view: MissionMapItemsView,
        private val items: List<Report>
) : (FutureResult<PictureMarkerSymbol>) -> Unit {
    override fun invoke(it: FutureResult<PictureMarkerSymbol>) {
        // A creation that yields no symbol leaves both the cache and the graphics unchanged, and
        // nothing further is tried.
        it.result?.apply {
            val tag = "default_$infoId"
            view.reportFormThumbnailIdSymbolCache[infoId] = Pair(tag, this)
            view.addOrUpdateReportGraphics(items, this, tag)
        }
    }
}
