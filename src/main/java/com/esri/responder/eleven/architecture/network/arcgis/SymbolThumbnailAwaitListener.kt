package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes the continuation with the outcome of the future once it is done. */
class SymbolThumbnailAwaitListener<T>(
    private val future: ListenableFuture<T>,
    private val continuation: CancellableContinuation<T>,
    private val isVoid: Boolean
) : Runnable {

    override fun run() {
        // Detaching first means a second done notification cannot resume the continuation again.
        future.removeDoneListener(this)
        // A continuation already finished, for example by cancellation, must not be resumed.
        if (continuation.isCompleted) return

        runCatching { future.get() }
            .mapCatching {
                if (it == null && !isVoid) throw EmptyResultException()
                it
            }
            .onSuccess { continuation.resume(it) }
            .onFailure { error ->
                // A missing result is only an error for futures expected to return a value
                if ((error is NullPointerException || error is EmptyResultException) && isVoid) {
                    @Suppress("UNCHECKED_CAST")
                    continuation.resume(null as T)
                    return@onFailure
                }
                // The error goes through checkForUnknownHostException before reaching the
                // suspended caller.
                continuation.resumeWithException(error.checkForUnknownHostException())
            }
    }
}
