/*
 * Starts the thumbnail download for one offline map area. It clears a fixed temporary path built
 * from the area's id and the impl's mapAreaType and thumbnailSubType. It then launches a coroutine
 * that collects downloadPortalItemThumbnail into that path and sends each TransferResult to the
 * callbacks or to the progress flow. The returned DownloadInfo pairs that flow, which starts at 0,
 * with the job so the caller can observe or cancel the download.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.safeDeleteRecursively
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class MapAreaThumbnailDownloadStarter(
    private val impl: ResponderFileTransferImpl
) : (OfflineMapArea, (String) -> Unit, (Exception) -> Unit) -> ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {
    override fun invoke(
        item: OfflineMapArea,
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ): ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {
        val file = File(
            impl.fileRepo.getTempDirectoryPath(),
            "${item.id}_${impl.mapAreaType}_${impl.thumbnailSubType}"
        ).apply {
            // The same area always maps to the same path, so any earlier thumbnail or folder there
            // is deleted first.
            if (exists())
                safeDeleteRecursively()
        }
        val path = file.absolutePath
        val progressFlow = MutableStateFlow(0)
        val job = createNetworkCoroutineScope().launch {

            // Collection suspends until the transfer flow completes; cancelling the returned job
            // stops it.
            impl.fileTransfer.downloadPortalItemThumbnail(item.id, path)
                .collect {
                    when (it) {
                        is TransferResult.Result -> onSuccess(it.result)
                        is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
                        is TransferResult.Progress -> progressFlow.emit(it.progress)
                    }
                }
        }
        return ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(
            progressFlow, job
        )
    }
}
