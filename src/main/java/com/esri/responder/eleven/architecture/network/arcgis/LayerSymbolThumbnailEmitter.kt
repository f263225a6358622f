/*
 * Renders a layer's symbol for one field value as a swatch bitmap, writes it to a file and reports
 * to the flow collector. The collector gets Progress(0), then Result with the path or an Error.
 * The swatch future is bridged into the coroutine by a done listener and a cancel handler. Any
 * exception is only logged, so the collector then gets nothing after Progress(0).
 */
package com.esri.responder.eleven.architecture.network.arcgis

import android.graphics.Bitmap
import android.util.Log
import android.util.TypedValue
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.LayerInfo
import com.esri.responder.eleven.architecture.dependencyInjection.getContext
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.common.util.copyBitmapToFile
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun FlowCollector<TransferResult<String>>.emitLayerSymbolThumbnail(
    layerInfo: LayerInfo,
    symbolFieldValue: Any?,
    downloadFilePath: String
) {
    kotlin.runCatching {
        emit(TransferResult.Progress(0))

        val symbol = layerInfo.getSymbol(symbolFieldValue)

        // A SimpleMarkerSymbol of size 10 gives 10x10.
        val (width, height) = when (symbol) {
            is SimpleMarkerSymbol -> Pair(symbol.size, symbol.size)
            is PictureMarkerSymbol -> Pair(symbol.width, symbol.height)
            else -> Pair(24, 24) // default of 24x24
        }

        // With display density 2.0, a width of 24 becomes 48 pixels; toInt drops any fraction.
        val widthDips = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, width.toFloat(),
            getContext().resources.displayMetrics
        ).toInt()

        val heightDips = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, height.toFloat(),
            getContext().resources.displayMetrics
        ).toInt()

        // Screen scale 1 with a background color of 0, which is fully transparent in ARGB.
        val swatchFuture = symbol.createSwatchAsync(widthDips, heightDips, 1f, 0)
        // Suspends until the swatch future completes; cancelling the coroutine cancels the future
        val thumbnail = suspendCancellableCoroutine<Bitmap> { cont ->
            val isVoid = Bitmap::class == Void::class
            val doneListener = AwaitDoneListener(swatchFuture, cont, isVoid)
            swatchFuture.addDoneListener(doneListener)
            // Cancelling the coroutine removes the listener and cancels the swatch render.
            cont.invokeOnCancellation(AwaitCancelHandler(swatchFuture, doneListener))
        }
        val symbolImageFile = copyBitmapToFile(thumbnail, File(downloadFilePath))

        // A null from copyBitmapToFile means the write failed.
        if (symbolImageFile != null)
            emit(TransferResult.Result(downloadFilePath))
        else
            emit(TransferResult.Error("Could not create file", Exception("Could not create file")))
    }.onFailure {
        Log.e("ArcGISFileTransfer", "Error!", it)
    }
}
