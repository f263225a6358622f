/*
 * Cancellation handler paired with AwaitDoneListenerAlt. It removes that listener from the future,
 * then cancels the future without interrupting a running task.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture

class UploadAwaitCancelHandlerAlt constructor(
    private val future: ListenableFuture<*>,
    private val doneListener: AwaitDoneListenerAlt<*>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)
        future.cancel(false)
    }
}
