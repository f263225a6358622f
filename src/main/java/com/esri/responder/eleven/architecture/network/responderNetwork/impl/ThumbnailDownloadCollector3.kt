/*
 * Turns each TransferResult of a transfer into a call: onSuccess gets the result value, onError
 * gets the error, and progress numbers are emitted into progressFlow for whoever observes it.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class ThumbnailDownloadCollector3<T>(
    private val onSuccess: (T) -> Unit,
    private val onError: (Exception) -> Unit,
    private val progressFlow: MutableStateFlow<Int>,
) : FlowCollector<TransferResult<T>> {
    override suspend fun emit(value: TransferResult<T>) {
        // An error without an exception is reported as Exception("Unknown Error"); repeating the
        // same progress number leaves the StateFlow unchanged, so observers see no extra update.
        when (value) {
            is TransferResult.Result -> onSuccess(value.result)
            is TransferResult.Error -> onError(value.error ?: Exception("Unknown Error"))
            is TransferResult.Progress -> progressFlow.emit(value.progress)
        }
    }
}
