/*
 * Runs as a coroutine completion handler, ignoring the cause: it detaches the done listener, then
 * cancels the future without interrupting it.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import kotlinx.coroutines.CompletionHandler

class AwaitCancelHandler<T : Any>(
    private val future: ListenableFuture<T>,
    private val doneListener: Runnable
) : CompletionHandler {
    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)
        future.cancel(false)
    }
}
