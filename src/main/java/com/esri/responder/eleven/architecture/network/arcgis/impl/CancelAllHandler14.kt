/*
 * On invocation, walks every future in the map, removing its done listener and cancelling it
 * without interruption; an empty map does nothing.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.arcgisruntime.concurrent.ListenableFuture
import kotlinx.coroutines.CompletionHandler

internal class CancelAllHandler14(private val listenerMap: Map<ListenableFuture<*>, Runnable>) : CompletionHandler {
    override fun invoke(cause: Throwable?) {
        listenerMap.forEach { (future, doneListener) ->
            future.removeDoneListener(doneListener)
            future.cancel(false)
        }
    }
}
