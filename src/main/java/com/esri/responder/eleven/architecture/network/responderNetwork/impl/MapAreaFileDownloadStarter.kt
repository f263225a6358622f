/*
 * Starts the download of one offline map area's file. It builds a fixed temporary path from the
 * area's id and the impl's mapAreaType and fileSubType, clears anything already at that path, and
 * launches downloadMapAreaFile on a new network coroutine scope. The caller gets back a
 * DownloadInfo that holds the progress flow, which starts at 0, and the job.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.safeDeleteRecursively
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class MapAreaFileDownloadStarter(
    private val impl: ResponderFileTransferImpl
) : (OfflineMapArea, (String) -> Unit, (Exception) -> Unit) -> ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {
    override fun invoke(
        item: OfflineMapArea,
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ): ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {
        val file = File(
            impl.fileRepo.getTempDirectoryPath(),
            "${item.id}_${impl.mapAreaType}_${impl.fileSubType}"
        ).apply {
            // Every attempt on the same area uses the same path, so a file or folder left by an
            // earlier run is removed before the new download writes there.
            if (exists())
                safeDeleteRecursively()
        }

        val path = file.absolutePath
        // Download key in the form mapId_id; for example, map "m1" with area "a2" gives "m1_a2".
        val id = "${item.mapId}_${item.id}"
        val progressFlow = MutableStateFlow(0)
        val job = createNetworkCoroutineScope().launch {
            downloadMapAreaFile(
                impl,
                id,
                item,
                path,
                onSuccess,
                onError,
                progressFlow
            )
        }
        // The completion handler gets the same key as the download, so it acts on this transfer
        // whether the job finishes, fails or is cancelled.
        job.invokeOnCompletion(CancelDownloadOnCompletion(impl, id))
        return ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(
            progressFlow, job
        )
    }
}
