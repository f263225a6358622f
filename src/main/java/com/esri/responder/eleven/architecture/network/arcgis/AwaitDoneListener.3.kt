package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AwaitDoneListener(
    private val future: ListenableFuture<*>,
    private val cont: CancellableContinuation<*>,
    private val isVoid: Boolean
) : Runnable {
    override fun run() {
        // Detaching first means this listener runs at most once for each time it is added.
        future.removeDoneListener(this)
        // A continuation that has already resumed or been cancelled is left alone.
        if (cont.isCompleted) return
        // A null result counts as a failure unless isVoid is set.
        runCatching {
            future.get()
        }.mapCatching { result ->
            if (result == null && !isVoid) throw EmptyResultException() else result
        }.apply {
            onSuccess { result ->
                (cont as CancellableContinuation<Any?>).resume(result)
            }
            onFailure { e ->
                // A missing result is not an error when nothing was expected
                val emptyResultException = (e is NullPointerException || e is EmptyResultException) && isVoid
                // All other failures pass through checkForUnknownHostException before being
                // rethrown to the caller.
                if (!emptyResultException) cont.resumeWithException(checkForUnknownHostException(e))
            }
        }
    }
}
