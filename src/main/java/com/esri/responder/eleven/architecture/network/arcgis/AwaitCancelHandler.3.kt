package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture

internal class AwaitCancelHandler(
        private val future: ListenableFuture<*>,
        private val doneListener: AwaitDoneListener
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // not going to wait any longer for future resolution
        future.removeDoneListener(doneListener)
        // The listener is detached before cancelling so it does not react to this cancellation;
        // false leaves a running task uninterrupted.
        future.cancel(false)
    }
}
