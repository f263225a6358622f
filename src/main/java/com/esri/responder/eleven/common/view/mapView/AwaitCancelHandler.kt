/*
 * Detaches the paired done listener and cancels the future without interrupting it; the cause is
 * ignored.
 */
package com.esri.responder.eleven.common.view.mapView

import com.esri.arcgisruntime.concurrent.ListenableFuture

class AwaitCancelHandler(private val future: ListenableFuture<*>,
                         private val doneListener: AwaitDoneListener
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)
        future.cancel(false)
    }
}
