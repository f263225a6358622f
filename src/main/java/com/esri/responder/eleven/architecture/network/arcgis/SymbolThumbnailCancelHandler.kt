/*
 * Runs when the awaiting coroutine is cancelled: detaches the done listener so it cannot resume,
 * then cancels the future without interrupting.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture

class SymbolThumbnailCancelHandler(
    private val future: ListenableFuture<*>,
    private val doneListener: SymbolThumbnailAwaitListener<*>
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        future.removeDoneListener(doneListener)
        future.cancel(false)
    }
}
