/*
 * Resumes a coroutine continuation with the outcome of an ArcGIS future once it is done, removing
 * itself first and doing nothing if the continuation has already completed. A null value is turned
 * into an EmptyResultException unless voidType is set, in which case the coroutine gets null.
 * Failures are passed through checkForUnknownHostException before resuming.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.CancellableContinuation

internal class AwaitDoneListener1<T>(
    private val future: ListenableFuture<T>,
    private val continuation: CancellableContinuation<T>,
    private val voidType: Boolean
) : Runnable {
    override fun run() {
        future.removeDoneListener(this)
        if (continuation.isCompleted) return
        val result = runCatching {
            future.get()
        }.mapCatching {
            // For example, with voidType false a null from get() becomes a failure, while with
            // voidType true null passes through as success.
            if (it == null && !voidType) throw EmptyResultException()
            it
        }
        if (result.isSuccess) continuation.resumeWith(result)
        result.exceptionOrNull()?.let {
            when (it) {
                is EmptyResultException, is NullPointerException -> if (!voidType) continuation.resumeWith(
                    Result.failure(it.checkForUnknownHostException())
                ) else {
                    @Suppress("UNCHECKED_CAST")
                    continuation.resumeWith(Result.success(null as T))
                }
                else -> continuation.resumeWith(Result.failure(it.checkForUnknownHostException()))
            }
        }
    }
}
