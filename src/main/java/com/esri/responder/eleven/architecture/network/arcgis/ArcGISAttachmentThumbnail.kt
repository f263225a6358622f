/*
 * Fetches one attachment of a feature and stores a thumbnail of it at downloadFilePath, reporting
 * progress as a flow of TransferResult values. emitAttachmentThumbnail runs its steps inside
 * emitTransfer. The steps query the layer for the feature, pick the attachment by id, and await
 * the attachment data through a done listener on its future. They then copy the stream to a file,
 * build a thumbnail bitmap and write it out. Progress runs 0, 25, 50, 90, 100, after which
 * emitTransfer emits the Result path, or one Error if a step throws.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.LayerInfo
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.common.util.copyBitmapToFile
import com.esri.responder.eleven.common.util.copyInputStreamToFile
import com.esri.responder.eleven.common.util.createThumbnailBitmap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.io.InputStream

internal suspend fun FlowCollector<TransferResult<String>>.emitAttachmentThumbnail(
    layerInfo: LayerInfo,
    featureId: String,
    attachmentId: Long,
    downloadFilePath: String
) {
    emitTransfer(downloadFilePath) { emitTracked ->
        emitTracked(TransferResult.Progress(0))
        val query = getQueryByFeatureId(featureId, layerInfo)
        // Only the first queried feature is used; an empty result throws, and emitTransfer turns
        // that into an Error.
        val feature = layerInfo.queryFeatures(query).second.firstOrNull()
            ?: throw Exception("No Feature with id:\"$featureId\" found in layer")

        emitTracked(TransferResult.Progress(25))

        val downloadFile = feature.getArcGISAttachments()
            .firstOrNull { it.id == attachmentId }
            ?: throw Exception("No attachment with id:\"$attachmentId\" found in layer for Feature with id: $featureId")

        emitTracked(TransferResult.Progress(50))

        val future = downloadFile.fetchDataAsync()
        // Suspends until the attachment data future completes or the coroutine is cancelled
        val inputStream = suspendCancellableCoroutine<InputStream> { continuation ->
            val isVoid = InputStream::class == Void::class
            val doneListener = SymbolThumbnailAwaitListener(future, continuation, isVoid)
            future.addDoneListener(doneListener)
            // On cancellation the handler detaches the listener and cancels the future, so an
            // abandoned collection stops the fetch.
            continuation.invokeOnCancellation(SymbolThumbnailCancelHandler(future, doneListener))
        }
        emitTracked(TransferResult.Progress(90))

        val tempFile = copyInputStreamToFile(inputStream, File(downloadFilePath))
            ?: throw Exception("Could not create temp file")

        val bitmap = createThumbnailBitmap(tempFile)
            ?: throw Exception("Could not create bitmap")

        // The bitmap is written to the file at the path returned by the copy.
        copyBitmapToFile(bitmap, File(tempFile))
            ?: throw Exception("Could not create thumbnail file")

        emitTracked(TransferResult.Progress(100))
    }
}

/**
 * Runs [steps], which emit through the function they are handed, then emits [resultPath] as the
 * Result. A failure in the steps is emitted as one Error; runCatching catches every Throwable, so
 * cancellation and failures thrown by the collector are rethrown instead of ending in the Error.
 */
internal suspend fun FlowCollector<TransferResult<String>>.emitTransfer(
    resultPath: String,
    steps: suspend (emitTracked: suspend (TransferResult<String>) -> Unit) -> Unit
) {
    // Remembers a failure thrown by emit, so onFailure can rethrow it instead of emitting an Error
    // to a collector that already failed.
    var downstreamFailure: Throwable? = null
    runCatching {
        steps { value ->
            try {
                emit(value)
            } catch (t: Throwable) {
                downstreamFailure = t
                throw t
            }
        }
    }.onSuccess {
        emit(TransferResult.Result(resultPath))
    }.onFailure { e ->
        if (e is CancellationException || e === downstreamFailure) throw e
        emit(TransferResult.Error(e.message ?: "", Exception(e)))
    }
}
