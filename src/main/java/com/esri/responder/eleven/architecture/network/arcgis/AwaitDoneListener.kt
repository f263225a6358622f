package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.CancellableContinuation

/**
 * Done listener that resumes the continuation at most once with the future's outcome.
 */
class AwaitDoneListener<T>(
    private val future: ListenableFuture<T>,
    private val cont: CancellableContinuation<T>,
    private val isVoid: Boolean // if return void type, there is never a value returned
) : Runnable {
    override fun run() {
        // Removing itself first and checking completion keeps a cancelled continuation from being
        // resumed.
        future.removeDoneListener(this)
        if (cont.isCompleted) return

        runCatching {

            // get the value returned via the runCatching block
            val value = runCatching { future.get() }.getOrThrow()

            // if a value is expected but null was returned,
            // then throw EmptyResultException so it can be handled below
            if (value == null && !isVoid) {
                throw EmptyResultException()
            }

            value

        }.onSuccess {
            cont.resumeWith(Result.success(it))

        }.onFailure {
            when (it) {

                // a missing result is only reported when a value is expected
                is NullPointerException,
                is EmptyResultException -> {
                    if (!isVoid) {
                        cont.resumeWith(Result.failure(it.checkForUnknownHostException()))
                    } else {
                        // A void future's missing result resumes the continuation with null.
                        @Suppress("UNCHECKED_CAST")
                        cont.resumeWith(Result.success(null as T))
                    }
                }

                else -> cont.resumeWith(Result.failure(it.checkForUnknownHostException()))
            }
        }
    }
}
