/*
 * Downloads one preplanned offline map area to a temp path, passing results and errors to
 * callbacks and progress to a state flow.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect

/**
 * Suspends until the transfer flow finishes. The caller supplies downloadId, so it can cancel this
 * transfer by that id.
 */
internal suspend fun downloadMapAreaFile(
    owner: ResponderFileTransferImpl,
    downloadId: String,
    mapArea: OfflineMapArea,
    tempFilePath: String,
    onSuccess: (String) -> Unit,
    onError: (Exception) -> Unit,
    progressFlow: MutableStateFlow<Int>,
) {
    // A Result or an Error does not end collection by itself; the flow decides when this returns.
    // A null error becomes an "Unknown Error" exception.
    owner.fileTransfer.downloadPreplannedMapArea(
        downloadId = downloadId,
        mapItemId = mapArea.mapId,
        preplannedMapAreaId = mapArea.id,
        downloadFilePath = tempFilePath
    ).collect { transferResult: TransferResult<String> ->
        when (transferResult) {
            is TransferResult.Result -> onSuccess(transferResult.result)
            is TransferResult.Error -> onError(transferResult.error ?: Exception("Unknown Error"))
            is TransferResult.Progress -> progressFlow.emit(transferResult.progress)
        }
    }
}
