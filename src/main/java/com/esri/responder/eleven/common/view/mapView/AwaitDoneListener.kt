/*
 * Bridges a finished ListenableFuture to a suspended coroutine: run hands the future's result, or
 * its failure, to the continuation. The isVoid flag decides whether a null result is valid, and
 * for non-void calls null is turned into an EmptyResultException.
 */
package com.esri.responder.eleven.common.view.mapView

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AwaitDoneListener(
    private val future: ListenableFuture<*>,
    private val cont: CancellableContinuation<Any?>,
    private val isVoid: Boolean
) : Runnable {

    override fun run() {
        future.removeDoneListener(this)
        // Resuming a continuation that has already completed would throw, so a late callback
        // returns here.
        if (cont.isCompleted) return

        runCatching { future.get() }
            .mapCatching {
                // Example: a void call whose get returns null resumes with null, while a non-void
                // call throws here and goes to onFailure.
                it ?: if (isVoid) null else throw EmptyResultException()
            }
            .onSuccess { cont.resume(it) }
            .onFailure {
                // Every failure passes through checkForUnknownHostException before it reaches the
                // awaiting coroutine; a void call's null result resumes it with null.
                when (it) {
                    is NullPointerException, is EmptyResultException -> if (!isVoid) cont.resumeWithException(
                        it.checkForUnknownHostException()
                    ) else cont.resume(null)
                    else -> cont.resumeWithException(it.checkForUnknownHostException())
                }
            }
    }
}
