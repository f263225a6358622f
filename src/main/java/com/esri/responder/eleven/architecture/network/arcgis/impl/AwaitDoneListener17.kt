package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.CancellableContinuation

internal class AwaitDoneListener17<T>(
    private val future: ListenableFuture<T?>,
    private val continuation: CancellableContinuation<T?>,
    private val voidType: Boolean
) : Runnable {
    /**
     * Removes itself, then resumes the continuation with the value from the future, which may
     * itself be null. Returns early if the continuation has already completed.
     */
    override fun run() {
        future.removeDoneListener(this)
        if (continuation.isCompleted) return
        val result = runCatching {
            future.get()
        }.mapCatching {
            // For example, with voidType false a null becomes an EmptyResultException and fails
            // the coroutine, with voidType true it resumes with null.
            if (it == null && !voidType) throw EmptyResultException()
            it
        }
        if (result.isSuccess) continuation.resumeWith(result)
        result.exceptionOrNull()?.let {
            // Empty-result errors become a null success only when voidType is set; every other
            // failure first goes through checkForUnknownHostException.
            when (it) {
                is EmptyResultException, is NullPointerException -> if (!voidType) continuation.resumeWith(
                    Result.failure(it.checkForUnknownHostException())
                ) else continuation.resumeWith(Result.success(null))
                else -> continuation.resumeWith(Result.failure(it.checkForUnknownHostException()))
            }
        }
    }
}
