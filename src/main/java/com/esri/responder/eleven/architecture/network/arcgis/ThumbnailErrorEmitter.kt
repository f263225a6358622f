/*
 * Wraps any throwable in a TransferResult.Error and emits it, using an empty message when there is
 * no localized one.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TransferResult<String>>.emitThumbnailError(e: Throwable) {
    emit(TransferResult.Error(e.localizedMessage ?: "", Exception(e)))
}
