package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes a coroutine with the outcome of a ListenableFuture and is registered as that future's
 * done listener.
 */
class AttachmentDoneListener(
    private val future: ListenableFuture<*>,
    private val continuation: CancellableContinuation<Any?>,
    private val isVoid: Boolean
) : Runnable {
    
    override fun run() {
        future.removeDoneListener(this)

        // A cancelled or already resumed continuation must not be resumed again, because that
        // would throw.
        if (continuation.isCompleted) {
            return
        }

        // Attempt to resume the Continuation
        runCatching {
            future.get() //ArcGIS object
        }.mapCatching { result ->
            // guard against empty ListenableFutures that aren't of type Void
            if (result == null && !isVoid) {
                throw EmptyResultException()
            } else result
        }.onSuccess { continuation.resume(it) }
        .onFailure { e ->
            when {
                e is NullPointerException || e is EmptyResultException -> {
                    // void tasks are known to sometimes return these, so they resume with null for them
                    if (!isVoid) {
                        continuation.resumeWithException(e.checkForUnknownHostException())
                    } else {
                        continuation.resume(null)
                    }
                }

                //any other errors we don't want to ignore in case the task failed
                else -> {
                    continuation.resumeWithException(e.checkForUnknownHostException())
                }
            }
        }
    }
}
