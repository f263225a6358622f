package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture

class AwaitCancellation(
    private val future: ListenableFuture<*>,
    private val doneListener: Runnable
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)
        // With false, a task that is already running is not interrupted.
        future.cancel(false)
    }
}
