/*
 * Emits a TransferResult.Error into an attachment-transfer flow, carrying the throwable's message
 * (empty when null) and the throwable wrapped in a new Exception.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.data.Attachment
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TransferResult<Map<String, Attachment>>>.emitTransferError(e: Throwable) = emit(
        TransferResult.Error(
                e.message.orEmpty(),
                Exception(e)
        )
)
