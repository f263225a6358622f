/*
 * Downloads a portal item's thumbnail to a file, emitting progress 0, 50 and 100, then the file
 * path as the result.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

internal suspend fun FlowCollector<TransferResult<String>>.emitPortalItemThumbnail(
    portalItemId: String,
    downloadFilePath: String
) {
    // Holds the open stream so the writer can close and clear it.
    val fileStream: Ref.ObjectRef<FileOutputStream?> = Ref.ObjectRef()

    emit(TransferResult.Progress(progress = 0))

    val portalItem = SyncedPortal.portalItem(portalItemId)
    emit(TransferResult.Progress(progress = 50))

    // File writing runs on the IO dispatcher; any exception leaves this function before the final
    // progress and result emits.
    withContext(Dispatchers.IO) {
        portalItem.writePortalItemThumbnail(fileStream, downloadFilePath)
    }

    emit(TransferResult.Progress(progress = 100))
    emit(TransferResult.Result(downloadFilePath))
}
