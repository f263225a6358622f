/*
 * Sends progress 0 before looking up the portal item and 50 after it, then runs the copy on the IO
 * dispatcher, passing this scope so that later events reach the same channel.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext

internal suspend fun ProducerScope<TransferResult<String>>.downloadPortalItemFile(
    portalItemId: String,
    downloadFilePath: String
) {
    send(TransferResult.Progress(0))
    val portalItem = SyncedPortal.portalItem(portalItemId)
    send(TransferResult.Progress(50))
    withContext(Dispatchers.IO) {
        copyPortalItemToFile(portalItem, this@downloadPortalItemFile, downloadFilePath)
    }
}
