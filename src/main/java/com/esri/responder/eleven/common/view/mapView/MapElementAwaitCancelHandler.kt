/*
 * Works with MapElementAwaitDoneListener: on cancellation it removes that listener and cancels the
 * future without interrupting it, ignoring the cause.
 */
package com.esri.responder.eleven.common.view.mapView

import com.esri.arcgisruntime.concurrent.ListenableFuture

class MapElementAwaitCancelHandler(private val future: ListenableFuture<*>,
                                   private val doneListener: MapElementAwaitDoneListener
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)
        future.cancel(false)
    }
}
