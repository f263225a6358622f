/*
 * Cancellation handler for a future awaited with AwaitDoneListener. It detaches the listener, then
 * cancels the future without interrupting a running task.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture

class UploadAwaitCancelHandler constructor(
    private val future: ListenableFuture<*>,
    private val doneListener: AwaitDoneListener<*>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)
        future.cancel(false)
    }
}
