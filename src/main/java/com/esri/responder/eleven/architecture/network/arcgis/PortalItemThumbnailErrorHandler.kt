/*
 * Turns any failure from the thumbnail download into a single Error item on the result flow.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<TransferResult<String>>.emitPortalItemThumbnailError(
    throwable: Throwable
) {
    emit(
        TransferResult.Error(
            message = throwable.localizedMessage.orEmpty(),
            error = Exception(throwable)
        )
    )
}
