/*
 * Acts as the completion callback of one symbol build for one task status; the view's status cache
 * and its task graphics are the only state it touches.
 */
package com.esri.responder.eleven.common.view.mapView

import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.common.util.arcGIS.FutureResult

/**
 * The task counterpart of [ThumbnailResultHandler]: caches the built symbol for the status and
 * puts it on the tasks, or sets the default thumbnail when no symbol was built.
 */
internal class TaskThumbnailResultHandler(
        private val setDefaultThumbnailInfo: () -> Unit,
        private val tagHeader: String,
        private val status: Task.Status,
        private val view: MissionMapItemsView,
        private val items: List<Task>
) : (FutureResult<PictureMarkerSymbol>) -> Unit {
    override fun invoke(result: FutureResult<PictureMarkerSymbol>) {
        result.result?.let {
            // Keyed by status, so a later result for the same status overwrites this entry along
            // with its tag header.
            view.taskStatusSymbolCache[status] = Pair(tagHeader, it)
            // The graphics tag is the header, an underscore, then the status's text, so tasks of
            // different statuses get different tags.
            view.addOrUpdateTaskGraphics(items, it, "${tagHeader}_$status")
        } ?: setDefaultThumbnailInfo()
    }
}
