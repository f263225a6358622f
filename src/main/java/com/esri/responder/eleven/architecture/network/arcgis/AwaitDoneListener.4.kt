package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Bridges a ListenableFuture to a coroutine by resuming cont when the future is done. isVoid lets
 * a null result through.
 */
class AwaitDoneListener<T> constructor(
    private val future: ListenableFuture<T>,
    private val cont: CancellableContinuation<T>,
    private val isVoid: Boolean
) : Runnable {
    override fun run() {
        // Detach before resuming; a continuation already completed, for example by cancellation,
        // must not be resumed again.
        future.removeDoneListener(this)
        if (cont.isCompleted) return

        @Suppress("UNCHECKED_CAST", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        val result = runCatching { future.get() }
            .mapCatching { x ->
                if (x == null && !isVoid) throw EmptyResultException()
                x
            }

        result.onSuccess { cont.resume(it) }
        result.exceptionOrNull()?.let { e ->
            when (e) {
                is NullPointerException, is EmptyResultException -> {
                    if (!isVoid) cont.resumeWithException(checkForUnknownHostException(e))
                }
                else -> cont.resumeWithException(checkForUnknownHostException(e))
            }
        }
    }
}
