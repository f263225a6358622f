package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.CancellableContinuation

/**
 * The listener that handles the done event for a ListenableFuture.
 * Resumes a cancellable continuation with the result of the future or with its failure.
 *
 * @property future ListenableFuture which when completed, attempts to resolve
 * @property cont CancellableContinuation to succeed or fail based on the result of the call
 * @property isVoid Boolean which determines whether the future should return a value or not
 */
class AwaitDoneListener(
    private val future: ListenableFuture<*>,
    private val cont: CancellableContinuation<Any?>,
    private val isVoid: Boolean
) : Runnable {
    override fun run() {
        // Removed first so this listener runs once, and the future keeps no reference to the
        // continuation.
        future.removeDoneListener(this)
        // we may also have been cancelled in the meantime, but
        // sadly there is no cancellation cause to access
        if (cont.isCompleted) return
        // A null result counts as success only for void futures; otherwise it fails with
        // EmptyResultException.
        val value = runCatching {
            // throw exception for null results
            future.get() ?: if (isVoid) null else throw EmptyResultException()
        }
        // Resumes with the value, which is null for a void future.
        if (value.isSuccess)
            cont.resumeWith(value)
        value.exceptionOrNull()?.let {
            if (it is NullPointerException || it is EmptyResultException) {
                if (!isVoid) cont.resumeWith(
                    Result.failure(checkForUnknownHostException(it))
                )
            } else {
                cont.resumeWith(
                    Result.failure(checkForUnknownHostException(it))
                )
            }
        }
    }
}
