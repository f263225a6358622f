/*
 * Cancels the wrapped future and detaches its done listener when the awaiting coroutine is
 * cancelled.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture

class AwaitCancellation<T>(
    private val future: ListenableFuture<T>,
    private val doneListener: AwaitDoneListener<T>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Detaching first keeps the cancelled future from invoking the listener.
        future.removeDoneListener(doneListener)
        future.cancel(false)
    }
}
