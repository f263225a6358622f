/*
 * Bridges an ArcGIS ListenableFuture to a suspended coroutine. Registered as the future's done
 * listener, it reads the result once and resumes the continuation with the value or the error.
 * UploadAwaitCancelHandlerAlt detaches it on cancellation.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class AwaitDoneListenerAlt<T> constructor(
    private val future: ListenableFuture<T>,
    private val cont: CancellableContinuation<T>,
    private val isVoid: Boolean
) : Runnable {
    override fun run() {
        future.removeDoneListener(this)
        // A continuation that has already completed, for example by cancellation, is left
        // untouched.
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
                    // For void futures, a null-related failure becomes a normal null result;
                    // otherwise the error goes through checkForUnknownHostException.
                    if (!isVoid) cont.resumeWithException(e.checkForUnknownHostException())
                    else {
                        @Suppress("UNCHECKED_CAST")
                        cont.resume(null as T)
                    }
                }
                else -> cont.resumeWithException(e.checkForUnknownHostException())
            }
        }
    }
}
