/*
 * Launches a background download of a member's user thumbnail into the temp directory, passing
 * transfer results to the callbacks and progress into a StateFlow. The invoke call returns
 * immediately, and the caller keeps the Job to cancel the download and the flow to observe it.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.architecture.network.responderNetwork.impl.ResponderFileTransferImpl.FileDownloaderCache
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.safeDeleteRecursively
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class MemberThumbnailDownloader(private val owner: ResponderFileTransferImpl) :
    Function3<Member, (String) -> Unit, (Exception) -> Unit, FileDownloaderCache.DownloadInfo> {

    override fun invoke(
        item: Member,
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ): FileDownloaderCache.DownloadInfo {
        // The name is userName, memberType and thumbnailSubType joined by underscores, with no
        // extension.
        val destinationFile = File(
            owner.fileRepo.getTempDirectoryPath(),
            "${item.userName}_${owner.memberType}_${owner.thumbnailSubType}"
        )
        if (destinationFile.exists()) destinationFile.safeDeleteRecursively()
        val destinationPath = destinationFile.absolutePath
        // Starts at 0 and holds the latest reported progress, and a StateFlow skips repeated equal
        // values.
        val progressFlow = MutableStateFlow(0)
        val job = createNetworkCoroutineScope().launch {
            val result = owner.fileTransfer.downloadUserThumbnail(
                item.userName,
                destinationPath
            )
            result.collect {
                // Callbacks run inside the coroutine. An Error without an exception is reported as
                // a generic Unknown Error exception, and collection continues until the transfer
                // flow completes.
                when (it) {
                    is TransferResult.Result -> onSuccess(it.result)
                    is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
                    is TransferResult.Progress -> progressFlow.emit(it.progress)
                }
            }
        }
        return FileDownloaderCache.DownloadInfo(progressFlow, job)
    }
}
