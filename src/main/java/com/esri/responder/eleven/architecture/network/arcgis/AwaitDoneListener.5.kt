package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.responder.eleven.common.util.arcGIS.EmptyResultException
import com.esri.responder.eleven.common.util.checkForUnknownHostException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class AwaitDoneListener(
        private val future: ListenableFuture<*>,
        private val cont: CancellableContinuation<Any?>,
        private val isVoid: Boolean
) : Runnable {
    override fun run() {
        // Detach first so this listener runs once; if the continuation already finished or was
        // cancelled, there is nothing to resume.
        future.removeDoneListener(this)
        if (cont.isCompleted) return

        // Make local Result and perform any success conversions before resuming from suspend

        var finalResult = runCatching { future.get() }
        if (finalResult.isSuccess) {
            finalResult = runCatching {
                // Check success response for empty value
                val result: Any? = finalResult.getOrNull()

                // A null value is a failure only when a result is expected; a void future resolves
                // to null.
                if (result == null && !isVoid) throw EmptyResultException()

                result
            }
        }

        if (finalResult.isSuccess) {
            cont.resumeWith(finalResult)
            return
        }

        finalResult.exceptionOrNull()?.let {
            val isCheckedException: Boolean = when (it) {
                is NullPointerException,
                is EmptyResultException -> true
                else -> false
            }

            // For a void future these two exceptions are dropped and the continuation is not
            // resumed here.
            if (isCheckedException) {
                if (!isVoid) cont.resumeWithException(checkForUnknownHostException(it))
            } else { // unchecked exception
                cont.resumeWithException(checkForUnknownHostException(it))
            }
        }
    }
}
