/*
 * Handler taking an optional Throwable that asks impl.fileTransfer to cancel the download with the
 * stored id, whatever the cause.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.impl

internal class DownloadCancelHandler(
    private val impl: ResponderFileTransferImpl, private val downloadId: String
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        impl.fileTransfer.cancelDownload(downloadId)
    }
}
