/*
 * Emits an Error whose message falls back to an empty string when the throwable has none.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TransferResult<String>>.emitDownloadError(e: Throwable) {
    emit(TransferResult.Error(e.localizedMessage ?: "", Exception(e)))
}
