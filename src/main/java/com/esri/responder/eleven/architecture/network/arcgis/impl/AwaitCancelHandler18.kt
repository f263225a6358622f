/*
 * On invocation, removes the AwaitDoneListener17 from the nullable-valued future, then cancels it
 * with no interruption; the cause argument is ignored.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.arcgisruntime.concurrent.ListenableFuture
import kotlinx.coroutines.CompletionHandler

internal class AwaitCancelHandler18<T>(
    private val future: ListenableFuture<T?>,
    private val doneListener: AwaitDoneListener17<T>
) : CompletionHandler {
    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)
        future.cancel(false)
    }
}
