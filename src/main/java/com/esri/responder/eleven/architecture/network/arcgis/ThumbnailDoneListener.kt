/*
 * Resumes a suspended coroutine with the outcome of a runtime future once the future completes. A
 * null result counts as a failure unless the call is void. For void calls, null-pointer and
 * empty-result failures become success with null. Any other failure passes through
 * checkForUnknownHostException before it resumes the coroutine.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.CancellableContinuation

internal class ThumbnailDoneListener<T : Any>(
    private val future: ListenableFuture<T>,
    private val continuation: CancellableContinuation<T>,
    private val isVoid: Boolean
) : Runnable {

    override fun run() {
        // Detaches itself from the future before reading the outcome.
        future.removeDoneListener(this)

        // A continuation that has already finished, for example after cancellation, is not resumed
        // again.
        if (continuation.isCompleted) return

        var result: Result<T>? = runCatching { future.get() }
        // Example: a non-void thumbnail fetch that returns null becomes EmptyResultException.
        if (result?.isSuccess == true && result.getOrNull() == null && !isVoid) {
            result = Result.failure(EmptyResultException())
        }

        when {
            result?.isSuccess == true -> continuation.resumeWith(result)
            result?.isFailure == true -> {
                val exception = result.exceptionOrNull() ?: return
                val isNullPointerException = exception is NullPointerException
                val isEmptyResultException = exception is EmptyResultException

                if ((isNullPointerException || isEmptyResultException) && isVoid) {
                    // Hide expected errors for void calls by completing with a null result
                    @Suppress("UNCHECKED_CAST")
                    continuation.resumeWith(Result.success(null as T))
                    return
                }

                val error = exception.checkForUnknownHostException()
                continuation.resumeWith(Result.failure(error))
            }
        }
    }
}
