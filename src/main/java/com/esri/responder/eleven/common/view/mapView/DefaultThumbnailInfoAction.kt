/*
 * Runs as a zero-argument callback that builds a picture marker symbol asynchronously from the
 * status's default bitmap. Once creation finishes, the symbol and its tag are stored on the owning
 * view and drawn for the given tasks.
 */
package com.esri.responder.eleven.common.view.mapView

import android.graphics.drawable.BitmapDrawable
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.util.getDefaultBitmap
import com.esri.responder.eleven.common.util.arcGIS.onDone

/**
 * Creates the default symbol for a task status, caches it and applies it to the task graphics of that status.
 */
internal class DefaultThumbnailInfoAction(
    private val thumbnailInfo: ResponderFileTransferMediator.TaskStatusInfo,
    private val status: Task.Status,
    private val owner: MissionMapItemsView,
    private val items: List<Task>
) : () -> Unit {

    override fun invoke() {
        PictureMarkerSymbol.createAsync(BitmapDrawable(context.resources, thumbnailInfo.getDefaultBitmap()))
            .onDone {
                // A failed creation leaves result null, so nothing is cached or drawn.
                it.result?.let { symbol ->
                    val tagHeader = "default_$status"
                    // Tag and symbol are stored together under the status key, so the tag stays
                    // matched to the symbol it names.
                    owner.taskStatusSymbolCache[status] = Pair(tagHeader, symbol)
                    owner.addOrUpdateTaskGraphics(items, symbol, tagHeader)
                }
            }
    }
}
