/*
 * Downloads a portal item's data into a local file and reports the progress and final path through
 * the producer's channel. It suspends until the item's data future gives an input stream, sends
 * progress 100, copies the stream in 1024-byte chunks, closes both streams and then sends the file
 * path as the result.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.PortalItem
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.FileOutputStream
import java.io.InputStream

internal suspend fun copyPortalItemToFile(
    portalItem: PortalItem,
    scope: ProducerScope<TransferResult<String>>,
    downloadFilePath: String
) {
    val fetchDataFuture = portalItem.fetchDataAsync()
    // Suspends until the future completes; cancelling the coroutine cancels the future
    val inputStream = suspendCancellableCoroutine<InputStream> { cont ->
        val doneListener = AwaitDoneListener(fetchDataFuture, cont, isVoid = false)
        fetchDataFuture.addDoneListener(doneListener)
        cont.invokeOnCancellation(AwaitCancellation(fetchDataFuture, doneListener))
    }
    scope.send(TransferResult.Progress(100))
    val fileOutputStream = FileOutputStream(downloadFilePath)
    var bytesRead: Int
    val buffer = ByteArray(1024)

    bytesRead = inputStream.read(buffer)
    // When the stream ends, read returns -1 and the loop stops; each pass writes only the
    // bytesRead bytes that were filled.
    while (bytesRead > 0) {
        fileOutputStream.write(buffer, 0, bytesRead)
        bytesRead = inputStream.read(buffer)
    }
    inputStream.close()
    fileOutputStream.close()
    scope.send(TransferResult.Result(downloadFilePath))
}
