/*
 * Routes each TransferResult from a string-producing transfer flow to the matching callback, or to
 * the progress flow passed in.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class TaskStatusTransferCollector(
  private val onSuccess: (String) -> Unit,
  private val onError: (Exception) -> Unit,
  private val progressFlow: MutableStateFlow<Int>
) : FlowCollector<TransferResult<String>> {

  override suspend fun emit(value: TransferResult<String>) {
    // An Error with a null exception is reported as a generic Unknown Error, and each Progress
    // value replaces the state flow's current value.
    when (value) {
      is TransferResult.Result -> onSuccess(value.result)

      is TransferResult.Error -> onError(value.error ?: Exception("Unknown Error"))

      is TransferResult.Progress -> progressFlow.emit(value.progress)
    }
  }

}
