/*
 * Acts as a cancellation callback: it detaches the done listener and cancels the future without
 * interrupting it if it is running.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture

class GroupThumbnailCancelHandler(private val future: ListenableFuture<Any?>, private val doneListener: GroupThumbnailDoneListener) : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        future.removeDoneListener(doneListener)
        future.cancel(false)
    }
}
