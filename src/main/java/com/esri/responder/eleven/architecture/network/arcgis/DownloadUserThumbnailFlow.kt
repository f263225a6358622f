/*
 * Flow step that downloads a portal user's thumbnail into a file. It emits progress 0, 50 and 100,
 * then the file path. The fetch future is awaited through AwaitDoneListener. If the coroutine is
 * cancelled, UploadAwaitCancelHandler detaches that listener and cancels the future.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import java.io.FileOutputStream
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun FlowCollector<TransferResult<String>>.downloadUserThumbnail(
    userName: String, downloadFilePath: String
) {
    emit(TransferResult.Progress(0))
    val portalUser = SyncedPortal.portalUser(userName)
    emit(TransferResult.Progress(50))
    val future = portalUser.fetchThumbnailAsync()
    // Suspend until the future completes; cancelling the coroutine cancels the future
    val data = suspendCancellableCoroutine<ByteArray> { cont ->
        val doneListener = AwaitDoneListener(future, cont, ByteArray::class == Void::class)
        future.addDoneListener(doneListener)
        cont.invokeOnCancellation(UploadAwaitCancelHandler(future, doneListener))
    }
    // Any existing file at this path is overwritten.
    val fos = FileOutputStream(downloadFilePath)
    fos.write(data)
    fos.close()
    emit(TransferResult.Progress(100))
    emit(TransferResult.Result(downloadFilePath))
}
