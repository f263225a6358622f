/*
 * Builds a picture marker symbol from the default bitmap of a report form thumbnail, then hands
 * the finished asynchronous result to DefaultThumbnailSymbolHandler with the same infoId, view and
 * reports. Because instances are plain no-argument functions, the other thumbnail classes can take
 * one as their fallback and call it without knowing these details.
 */
package com.esri.responder.eleven.common.view.mapView

import android.graphics.drawable.BitmapDrawable
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.dependencyInjection.context
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.util.arcGIS.onDone
import com.esri.responder.eleven.common.util.getDefaultBitmap

internal class DefaultThumbnailInfoSetter(
        private val thumbnailInfo: ResponderFileTransferMediator.ReportFormThumbnailInfo,
        private val infoId: String,
        private val view: MissionMapItemsView,
        private val items: List<Report>
) : () -> Unit {
    override fun invoke() {
        PictureMarkerSymbol.createAsync(BitmapDrawable(context.resources, thumbnailInfo.getDefaultBitmap())).onDone(
                DefaultThumbnailSymbolHandler(infoId, view, items)
        )
    }
}
