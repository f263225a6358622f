/*
 * On invocation, removes the AwaitDoneListener11 from the future, then cancels the future with no
 * interruption; the cause argument is ignored.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.arcgisruntime.concurrent.ListenableFuture
import kotlinx.coroutines.CompletionHandler

internal class AwaitCancelHandler12<T>(
    private val future: ListenableFuture<T>,
    private val doneListener: AwaitDoneListener11<T>
) : CompletionHandler {
    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)
        future.cancel(false)
    }
}
