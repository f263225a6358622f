package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.CancellableContinuation

internal class AwaitDoneListener15<T>(
    private val future: ListenableFuture<T>,
    private val continuation: CancellableContinuation<T?>,
    private val voidType: Boolean
) : Runnable {
    /**
     * Takes the finished future's value and resumes the nullable continuation, removing this
     * listener first so it cannot fire again. Returns early if the continuation has already
     * completed, for example after cancellation.
     */
    override fun run() {
        future.removeDoneListener(this)
        if (continuation.isCompleted) return
        val result = runCatching {
            future.get()
        }.mapCatching {
            // For example, with voidType false a null result becomes an EmptyResultException and
            // fails the coroutine, with voidType true it resumes with null.
            if (it == null && !voidType) throw EmptyResultException()
            it
        }
        if (result.isSuccess) continuation.resumeWith(result)
        result.exceptionOrNull()?.let {
            // Every failure other than an empty result under voidType is passed through
            // checkForUnknownHostException before failing the coroutine.
            when (it) {
                is EmptyResultException, is NullPointerException -> if (!voidType) continuation.resumeWith(
                    Result.failure(it.checkForUnknownHostException())
                ) else continuation.resumeWith(Result.success(null))
                else -> continuation.resumeWith(Result.failure(it.checkForUnknownHostException()))
            }
        }
    }
}
