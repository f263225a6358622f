package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Bridges a ListenableFuture to a coroutine: resumes cont once with the result, treating null as
 * failure unless the type is void.
 */
class AwaitDoneListener<T>(
    private val future: ListenableFuture<T>,
    private val cont: CancellableContinuation<T>,
    private val isVoid: Boolean
) : Runnable {
    override fun run() {
        future.removeDoneListener(this)
        // Cancellation may already have completed the continuation, and resuming it twice would
        // throw.
        if (cont.isCompleted) return
        runCatching {
            val result = future.get()
            if (result == null && !isVoid) {
                throw EmptyResultException()
            }
            result
        }.let { result ->
            result.onSuccess { successResult ->
                cont.resume(successResult)
            }
            // For void futures, a null result or NullPointerException is not reported as a
            // failure.
            result.onFailure { exception ->
                if (exception is NullPointerException || exception is EmptyResultException) {
                    if (!isVoid) {
                        cont.resumeWithException(exception.checkForUnknownHostException())
                    }
                } else {
                    cont.resumeWithException(exception.checkForUnknownHostException())
                }
            }
        }
    }
}
