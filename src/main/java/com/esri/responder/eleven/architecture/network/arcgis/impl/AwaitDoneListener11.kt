package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.CancellableContinuation

internal class AwaitDoneListener11<T>(
    private val future: ListenableFuture<T>,
    private val continuation: CancellableContinuation<T?>,
    private val voidType: Boolean
) : Runnable {
    /**
     * Runs as the future's done listener: it removes itself, skips an already completed
     * continuation, and resumes it exactly once, because the success and failure branches below
     * are mutually exclusive.
     */
    override fun run() {
        future.removeDoneListener(this)
        if (continuation.isCompleted) return
        val result = runCatching {
            future.get()
        }.mapCatching {
            // A null value is rejected only when voidType is false, so for a void call a null
            // result reaches the success branch.
            if (it == null && !voidType) throw EmptyResultException()
            it
        }
        if (result.isSuccess) continuation.resumeWith(result)
        result.exceptionOrNull()?.let {
            when (it) {
                is EmptyResultException, is NullPointerException -> if (!voidType) continuation.resumeWith(
                    Result.failure(it.checkForUnknownHostException())
                ) else continuation.resumeWith(Result.success(null))
                else -> continuation.resumeWith(Result.failure(it.checkForUnknownHostException()))
            }
        }
    }
}
