/*
 * On invocation, detaches an AwaitDoneListener1 from its future and cancels that future without
 * interrupting it, whatever cause is passed in.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.arcgisruntime.concurrent.ListenableFuture
import kotlinx.coroutines.CompletionHandler

internal class AwaitCancelHandler10<T>(
    private val future: ListenableFuture<T>,
    private val doneListener: AwaitDoneListener1<T>
) : CompletionHandler {
    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)
        future.cancel(false)
    }
}
