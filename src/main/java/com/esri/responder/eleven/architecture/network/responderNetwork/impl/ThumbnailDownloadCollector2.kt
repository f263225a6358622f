/*
 * Collects a flow of TransferResult by splitting it three ways: a result is passed to onSuccess,
 * an error to onError, and a progress number is written into progressFlow for observers.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class ThumbnailDownloadCollector2<T>(
    private val onSuccess: (T) -> Unit,
    private val onError: (Exception) -> Unit,
    private val progressFlow: MutableStateFlow<Int>,
) : FlowCollector<TransferResult<T>> {
    override suspend fun emit(value: TransferResult<T>) {
        // When the error carries no exception, onError receives Exception("Unknown Error"); a
        // StateFlow ignores a progress value equal to the one it already holds.
        when (value) {
            is TransferResult.Result -> onSuccess(value.result)
            is TransferResult.Error -> onError(value.error ?: Exception("Unknown Error"))
            is TransferResult.Progress -> progressFlow.emit(value.progress)
        }
    }
}
