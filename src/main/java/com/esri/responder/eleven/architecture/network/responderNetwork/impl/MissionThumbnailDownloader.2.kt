package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.safeDeleteRecursively
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.io.File

/**
 * Builds a download job for one mission's thumbnail and returns its progress flow together with
 * the launched coroutine.
 */
internal class MissionThumbnailDownloader(private val owner: ResponderFileTransferImpl) :
  (Mission, (String) -> Unit, (Exception) -> Unit) -> ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {

  override fun invoke(
    item: Mission,
    onSuccess: (String) -> Unit,
    onError: (Exception) -> Unit
  ): ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {
    // The file name joins mission id, mission type and thumbnail subtype, so each mission gets its
    // own temp path.
    val tempFile = File(
      owner.fileRepo.getTempDirectoryPath(),
      "${item.id}_${owner.missionType}_${owner.thumbnailSubType}"
    )
    // Removes any leftover file from an earlier download before the new one starts.
    if (tempFile.exists()) {
      safeDeleteRecursively(tempFile)
    }
    val outputFilePath = tempFile.absolutePath
    val progressFlow = MutableStateFlow(0)

    return ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(
      progressFlow,
      createNetworkCoroutineScope().launch {
        downloadMissionThumbnail(
          owner = owner,
          mission = item,
          outputFilePath = outputFilePath,
          onSuccess = onSuccess,
          onError = onError,
          progressFlow = progressFlow
        )
      }
    )
  }
}
