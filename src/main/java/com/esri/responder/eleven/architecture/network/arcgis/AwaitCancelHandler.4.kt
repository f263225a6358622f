package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture

/**
 * The cancellation handler that cancels the ListenableFuture when the coroutine is cancelled for any reason.
 *
 * @property future ListenableFuture which when completed, attempts to resolve
 * @property doneListener AwaitDoneListener which is tied to the same future and will resume or fail based on the result
 */
class AwaitCancelHandler(
    private val future: ListenableFuture<*>,
    private val doneListener: AwaitDoneListener
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Detached first, so cancelling the future cannot make the listener resume an already
        // cancelled continuation.
        future.removeDoneListener(doneListener)
        // False asks the future not to interrupt a running task.
        future.cancel(false)
    }
}
