/*
 * Done callback that bridges an ArcGIS ListenableFuture into a suspended coroutine. When the
 * future finishes, it reads the outcome once and resumes the continuation with the value or with a
 * failure. isVoid decides whether a null value counts as a valid result. The listener removes
 * itself first, so it runs at most once per registration.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.CancellableContinuation

@Suppress("ClassName")
class AwaitDoneListener4(
        private val future: ListenableFuture<Any>,
        private val cont: CancellableContinuation<Any>,
        private val isVoid: Boolean
) : Runnable {

    override fun run() {
        future.removeDoneListener(this)

        // Skips a continuation that has already finished, for example by cancellation, so it is
        // never resumed twice.
        if (cont.isCompleted) return

        val futureResult = try {
            Result.success(future.get())
        } catch (e: Throwable) {
            Result.failure(e)
        }

        val voidValueHandledResult = futureResult.mapCatching {
            // A non-void call that yields null fails with EmptyResultException, while a void call
            // passes null through as success.
            if (it == null && !isVoid) throw EmptyResultException()
            it
        }

        if (voidValueHandledResult.isSuccess)
            cont.resumeWith(voidValueHandledResult)

        voidValueHandledResult
                .exceptionOrNull()
                ?.apply {
                    // For a void call these two exceptions resume cont with null.
                    if (this is NullPointerException || this is EmptyResultException) {
                        if (!isVoid) cont.resumeWith(Result.failure(checkForUnknownHostException()))
                        else resumeWithNull()
                    } else {
                        // Any other failure, and a null-related one on a non-void call, resumes
                        // with the exception returned by checkForUnknownHostException().
                        cont.resumeWith(Result.failure(checkForUnknownHostException()))
                    }
                }
    }

    @Suppress("UNCHECKED_CAST")
    private fun resumeWithNull() =
            (cont as CancellableContinuation<Any?>).resumeWith(Result.success(null))
}
