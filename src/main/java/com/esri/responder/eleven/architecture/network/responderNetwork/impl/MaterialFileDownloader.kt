/*
 * Starts a background download of a material's file into the temp directory and returns at once
 * with a DownloadInfo that pairs a progress StateFlow with the launched Job.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.network.responderNetwork.impl.ResponderFileTransferImpl.FileDownloaderCache
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.safeDeleteRecursively
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class MaterialFileDownloader(private val owner: ResponderFileTransferImpl) :
    Function3<Material, (String) -> Unit, (Exception) -> Unit, FileDownloaderCache.DownloadInfo> {
    override fun invoke(
        item: Material,
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ): FileDownloaderCache.DownloadInfo {
        // The file name joins the item id, the owner's materialType and the item type's
        // fileExtension, so id m1 gives m1_<materialType>.<extension>.
        val destinationFile =
            File(owner.fileRepo.getTempDirectoryPath(), "${item.id}_${owner.materialType}.${item.type.fileExtension}")
        // Any existing entry at that path is cleared before the job starts.
        if (destinationFile.exists()) {
            destinationFile.safeDeleteRecursively()
        }
        val destinationPath = destinationFile.absolutePath
        val progressFlow = MutableStateFlow(0)
        val job = createNetworkCoroutineScope().launch(block = MaterialDownloadJob(owner, item, destinationPath, onSuccess, onError, progressFlow))
        // The handler runs when the job finishes for any reason, including cancellation or
        // failure.
        job.invokeOnCompletion(MaterialDownloadCancelHandler(owner, item))
        return FileDownloaderCache.DownloadInfo(progressFlow, job)
    }
}
