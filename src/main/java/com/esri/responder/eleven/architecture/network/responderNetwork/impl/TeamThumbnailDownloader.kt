/*
 * Prepares the download of a team's group thumbnail into a temp file named after the team, with no
 * mission lookup. It runs the transfer in a network coroutine and returns its progress flow and
 * job.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.safeDeleteRecursively
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.io.File

internal class TeamThumbnailDownloader(
    private val impl: ResponderFileTransferImpl
) : (Team, (String) -> Unit, (Exception) -> Unit) -> ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {
    override fun invoke(
        item: Team,
        onSuccess: (filePath: String) -> Unit,
        onError: (error: Exception) -> Unit
    ): ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {
        // For team id abc, type t and subtype s, the file is abc_t_s in the temp directory; an old
        // file there is deleted first.
        val tempFilePath = File(
            impl.fileRepo.getTempDirectoryPath(),
            item.id + "_" + impl.teamType + "_" + impl.thumbnailSubType
        ).let {
            if (it.exists()) it.safeDeleteRecursively()
            it.absolutePath
        }
        val progress = MutableStateFlow(0)
        // Result goes to onSuccess, Error goes to onError (a null error becomes a generic
        // exception), and Progress updates the progress flow.
        val thumbnailJob = createNetworkCoroutineScope().launch {
            impl.fileTransfer.downloadGroupThumbnail(
                item.id,
                tempFilePath
            ).collect {
                when (it) {
                    is TransferResult.Result -> onSuccess(it.result)
                    is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
                    is TransferResult.Progress -> progress.emit(it.progress)
                }
            }
        }
        return ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(progress, thumbnailJob)
    }
}
