/*
 * Called with an optional cause, it detaches the done listener and then cancels the future.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture

class AttachmentCancelHandler(
    private val future: ListenableFuture<*>,
    private val doneListener: AttachmentDoneListener
) : (Throwable?) -> Unit {
    
    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)
        // Passing false asks for cancellation without interrupting a task that is already running.
        future.cancel(false)
    }
}
