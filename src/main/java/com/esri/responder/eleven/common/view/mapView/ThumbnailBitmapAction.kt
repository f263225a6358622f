package com.esri.responder.eleven.common.view.mapView

import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.common.util.arcGIS.FutureResult

/**
 * Callback for a created task status [PictureMarkerSymbol]. A created symbol is cached per status and applied to
 * the task graphics of that status; otherwise the default symbol is set up instead.
 */
internal class ThumbnailBitmapAction(
    private val setDefaultThumbnailInfo: () -> Unit,
    private val tagHeader: String,
    private val status: Task.Status,
    private val owner: MissionMapItemsView,
    private val items: List<Task>
) : (FutureResult<PictureMarkerSymbol>) -> Unit {

    override fun invoke(res: FutureResult<PictureMarkerSymbol>) {
        // A missing symbol falls back to the default symbol for the status.
        res.result?.let {
            // Shadows the property: header "icon" becomes "icon_" followed by the status.
            val tagHeader = "${tagHeader}_$status"
            owner.taskStatusSymbolCache[status] = Pair(tagHeader, it)
            owner.addOrUpdateTaskGraphics(items, it, tagHeader)
        } ?: setDefaultThumbnailInfo()
    }
}
