/*
 * Resumes a suspended coroutine with a ListenableFuture's outcome once it finishes, detaching
 * itself first so the future no longer refers to it. A null result is valid only when isVoid is
 * set.
 */
package com.esri.responder.eleven.common.view.mapView

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class MapElementAwaitDoneListener(
    private val future: ListenableFuture<*>,
    private val cont: CancellableContinuation<Any?>,
    private val isVoid: Boolean
) : Runnable {

    override fun run() {
        future.removeDoneListener(this)
        // A continuation that has already completed must not be resumed again.
        if (cont.isCompleted) return

        runCatching { future.get() }
            .mapCatching {
                it ?: if (isVoid) null else throw EmptyResultException()
            }
            .onSuccess { cont.resume(it) }
            .onFailure {
                // NullPointerException and EmptyResultException mean an empty result: void calls
                // resume with null and others fail; every other error fails after
                // checkForUnknownHostException.
                when (it) {
                    is NullPointerException, is EmptyResultException -> if (!isVoid) cont.resumeWithException(
                        it.checkForUnknownHostException()
                    ) else cont.resume(null)
                    else -> cont.resumeWithException(it.checkForUnknownHostException())
                }
            }
    }
}
