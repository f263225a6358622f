/*
 * Completion handler that ignores the cause, which may be null, and tells fileTransfer to cancel
 * the download keyed by the material's id.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Material

internal class MaterialDownloadCancelHandler(
    private val impl: ResponderFileTransferImpl,
    private val item: Material
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        impl.fileTransfer.cancelDownload(item.id)
    }
}
