/*
 * Handles the completion of one future whose value is collected into a results set that is resumed
 * on a single continuation. On success it calls counter.increment with two actions: add the
 * non-null value, then resume with the whole set if still active. A NullPointerException or
 * EmptyResultException is skipped without touching the counter; any other failure fails the
 * continuation.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.arcGIS.SynchronizedCounter
import kotlinx.coroutines.CancellableContinuation

internal class CounterDoneListener13<T>(
    private val future: ListenableFuture<T>,
    private val continuation: CancellableContinuation<MutableSet<T>>,
    private val counter: SynchronizedCounter,
    private val results: MutableSet<T>
) : Runnable {
    override fun run() {
        future.removeDoneListener(this)
        if (continuation.isCompleted) return
        val result = runCatching {
            future.get()
        }
        if (result.isSuccess) {
            counter.increment(
                {
                    // A null value is not added, but increment is still called for it.
                    result.getOrNull()?.let(results::add)
                },
                {
                    if (continuation.isActive) {
                        continuation.resumeWith(Result.success(results))
                    }
                }
            )
        }
        result.exceptionOrNull()?.let {
            // isActive is checked again because another listener may already have resumed the
            // continuation, or it may have been cancelled.
            if (continuation.isActive) {
                when (it) {
                    is NullPointerException, is EmptyResultException -> { /* Ignore */
                    }
                    else -> continuation.resumeWith(Result.failure(it))
                }
            }
        }
    }
}
