package com.esri.responder.eleven.architecture.network.responderNetwork.impl

/**
 * Completion handler that cancels the file transfer registered under downloadId.
 */
internal class CancelDownloadOnCompletion(
    private val owner: ResponderFileTransferImpl,
    private val downloadId: String
) : (Throwable?) -> Unit {
    /**
     * The cause is ignored, so success, failure and cancellation all end the transfer the same
     * way.
     */
    override fun invoke(cause: Throwable?) {
        // cancel the download once the job completes, whatever the cause
        owner.fileTransfer.cancelDownload(downloadId)
    }
}
