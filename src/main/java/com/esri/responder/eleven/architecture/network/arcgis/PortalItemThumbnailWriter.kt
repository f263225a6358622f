/*
 * Fetches a portal item's thumbnail bytes by suspending until the runtime's future completes, then
 * writes them to the given path.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.portal.PortalItem
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

internal suspend fun PortalItem.writePortalItemThumbnail(
    fileStream: Ref.ObjectRef<FileOutputStream?>,
    downloadFilePath: String
) {
    // Any fetch failure is rethrown; because isVoid is false, a null result arrives here as
    // EmptyResultException.
    val thumbnailBytes = runCatching { fetchThumbnailAsync().awaitFuture(false) }.getOrThrow()

    try {
        fileStream.element = FileOutputStream(downloadFilePath)
        fileStream.element?.write(thumbnailBytes)
    }
    finally {
        // Closing in finally releases the file even when the write fails, and the holder is left
        // empty.
        fileStream.element?.close()
        fileStream.element = null
    }
}

private suspend fun <T: Any> ListenableFuture<T>.awaitFuture(isVoid: Boolean): T {
    return suspendCancellableCoroutine { continuation ->

        val doneListener = ThumbnailDoneListener(this, continuation, isVoid)
        // The listener resumes this coroutine once the future finishes.
        this.addDoneListener(doneListener)
        // On cancellation, the future and listener go to AwaitCancelHandler.
        continuation.invokeOnCancellation(AwaitCancelHandler(this, doneListener))
    }
}
