/*
 * Resumes a suspended coroutine from a ListenableFuture's done callback. It reads the future's
 * value and resumes the continuation either with that value or with an error passed through
 * checkForUnknownHostException. GroupThumbnailCancelHandler removes this listener and cancels the
 * future.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class GroupThumbnailDoneListener(private val future: ListenableFuture<Any?>,
                                 private val cont: CancellableContinuation<Any?>,
                                 private val isVoid: Boolean
) : Runnable {

    override fun run() {
        future.removeDoneListener(this)
        // Skips a continuation that has already completed, for example after cancellation, so it
        // is not resumed a second time.
        if (cont.isCompleted) return
        val result = kotlin.runCatching {
            future.get()
        }.mapCatching { value ->
            if (value == null && !isVoid) {
                throw EmptyResultException()
            }
            value
        }
        if(result.isSuccess) {
            cont.resumeWith(result)
        }

        result.onFailure { error ->
            if(error is NullPointerException || error is EmptyResultException) {
                if(!isVoid) {
                    cont.resumeWithException(error.checkForUnknownHostException())
                } else cont.resumeWith(Result.success(null))
            } else {
                cont.resumeWithException(error.checkForUnknownHostException())
            }
        }
    }
}
