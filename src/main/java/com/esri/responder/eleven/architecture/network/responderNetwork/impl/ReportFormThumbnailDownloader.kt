/*
 * Starts a thumbnail download for one report form entry and returns a DownloadInfo holding a
 * progress flow and the launched job. The target path comes from owner.fileRepo, using the entry's
 * uniqueId plus the owner's report form type and thumbnail subtype, and any file already at that
 * path is deleted first. In a network coroutine, the mission is read from owner.db and its
 * report-channel layer is found by reportFormId. The result flow from owner.fileTransfer then
 * drives onSuccess, onError or the progress value.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.util.safeDeleteRecursively
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.io.File

internal class ReportFormThumbnailDownloader(private val owner: ResponderFileTransferImpl) :
  (
  ResponderFileTransferMediator.ReportFormThumbnailInfo,
  (String) -> Unit,
  (Exception) -> Unit
) -> ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {

  override fun invoke(
    item: ResponderFileTransferMediator.ReportFormThumbnailInfo,
    onSuccess: (String) -> Unit,
    onError: (Exception) -> Unit
  ): ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo {

    val tempFile = File(
      owner.fileRepo.getTempFilePath(
        item.uniqueId,
        owner.reportFormType,
        listOf(owner.thumbnailSubType)
      )
    )

    // Removes any earlier file or directory at this path before the new download writes to it.
    if (tempFile.exists()) {
      tempFile.safeDeleteRecursively()
    }
    val outputFilePath = tempFile.absolutePath
    val progressFlow = MutableStateFlow(0)

    return ResponderFileTransferImpl.FileDownloaderCache.DownloadInfo(
      progressFlow,
      createNetworkCoroutineScope().launch {
        // A missing mission and a missing layer both end in the same not-found onError call in the
        // else branch.
        val missionInfo = owner.db.missionInfoDao.getById(item.missionId)

        val layerInfo =
          missionInfo?.getLayerInfoById(MissionInfo.ChannelType.REPORT, item.reportFormId)

        if (layerInfo != null) {
          owner.fileTransfer.downloadLayerSymbolThumbnail(
            layerInfo,
            outputFilePath,
            item.uniqueValue
          ).collect {
            when (it) {
              is TransferResult.Result -> onSuccess(it.result)

              is TransferResult.Error -> onError(
                it.error ?: Exception("Unknown Error")
              )

              is TransferResult.Progress -> progressFlow.emit(it.progress)
            }
          }
        } else {
          onError(Exception("LayerInfo for ReportForm: ${item.reportFormId} not found in DB"))
        }
      }
    )
  }
}
