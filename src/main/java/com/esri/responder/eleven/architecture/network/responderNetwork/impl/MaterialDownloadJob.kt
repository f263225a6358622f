/*
 * Supplies the coroutine body that downloads one material file. When launched, the returned lambda
 * collects downloadPortalItemFile for the material's id into the given temporary path. It hands
 * each TransferResult to onSuccess or onError, or pushes it into progressFlow, until the transfer
 * flow completes.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect

private suspend fun downloadMaterialFile(
    impl: ResponderFileTransferImpl,
    item: Material,
    tempFilePath: String,
    onSuccess: (String) -> Unit,
    onError: (Exception) -> Unit,
    progressFlow: MutableStateFlow<Int>
) {
    impl.fileTransfer
        .downloadPortalItemFile(item.id, tempFilePath)
        .collect {
            when (it) {
                is TransferResult.Result -> onSuccess(it.result!!)
                is TransferResult.Error -> onError(it.error ?: Exception("Unknown Error"))
                is TransferResult.Progress -> progressFlow.emit(it.progress)
            }
        }
}

/**
 * The block of the coroutine that downloads one material file.
 */
internal fun MaterialDownloadJob(
    impl: ResponderFileTransferImpl,
    item: Material,
    tempFilePath: String,
    onSuccess: (String) -> Unit,
    onError: (Exception) -> Unit,
    progressFlow: MutableStateFlow<Int>
): suspend CoroutineScope.() -> Unit = {
    downloadMaterialFile(impl, item, tempFilePath, onSuccess, onError, progressFlow)
}
