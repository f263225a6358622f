/*
 * Cancellation handler for a future awaited through AwaitDoneListener2: it detaches that listener,
 * then cancels the future without interrupting a running task; cause is ignored.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.arcgisruntime.concurrent.ListenableFuture

@Suppress("ClassName")
class AwaitCancelLambda2(
        private val future: ListenableFuture<Any>,
        private val doneListener: AwaitDoneListener2
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)

        future.cancel(false)
    }
}
