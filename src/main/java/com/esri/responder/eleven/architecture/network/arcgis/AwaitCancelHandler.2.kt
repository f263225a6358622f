package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture

internal class AwaitCancelHandler<T : Any>(
    private val future: ListenableFuture<T>,
    private val doneListener: Runnable
) : (Throwable?) -> Unit {

    /**
     * Detaches the listener before cancelling; false asks the future not to interrupt work already
     * running.
     */
    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)
        future.cancel(false)
    }
}
