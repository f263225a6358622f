/*
 * Writes a portal group's thumbnail to a file, emitting progress 0, then 50 after the group
 * lookup, then 100 after writing, then the file path. The thumbnail future is awaited through a
 * done listener and a cancellation handler. Any failure becomes an emitted error rather than a
 * thrown exception.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import java.io.FileOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

internal fun downloadGroupThumbnailFlow(groupId: String, downloadFilePath: String): Flow<TransferResult<String>> = flow {

    emit(TransferResult.Progress(0))

    val group = SyncedPortal.portalGroup(groupId)

    emit(TransferResult.Progress(50))

    val future = group.fetchThumbnailAsync()
    val bytes = suspendCancellableCoroutine<ByteArray> { cont ->
        // a ByteArray result is never Void, so a null result is an error
        val doneListener = AwaitDoneListener(future, cont, false)
        future.addDoneListener(doneListener)
        // Cancelling the collecting coroutine cancels the fetch without interrupting it.
        cont.invokeOnCancellation(AwaitCancellation(future, doneListener))
    }

    // Opening the stream overwrites any existing file at this path.
    val fos = FileOutputStream(downloadFilePath)
    fos.write(bytes)
    fos.close()

    emit(TransferResult.Progress(100))

    emit(TransferResult.Result(downloadFilePath))
}.catch { e ->
    emit(TransferResult.Error(e.localizedMessage ?: "", Exception(e)))
}
