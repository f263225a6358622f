/*
 * Keeps one replaceable parent Job: cancel ends it and every child made from it, and the next
 * parent, child or scope call swaps in a fresh Job.
 */
package com.esri.responder.eleven.common.coroutine

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ParentJob {

    private var parentJob = Job()

    fun parent(): Job {
        if (parentJob.isCancelled) {
            parentJob = Job()
        }
        return parentJob
    }

    fun child(): Job {
        if (parentJob.isCancelled) {
            parentJob = Job()
        }
        // Each child is a new Job attached to the current parent, so cancelling the parent cancels
        // it too.
        return Job(parentJob)
    }

    fun cancel(cause: CancellationException? = null) {
        if (!parentJob.isCancelled) {
            parentJob.cancel(cause)
        }
    }

    fun scope(coroutineContext: CoroutineContext): CoroutineScope {
        return CoroutineScope(coroutineContext + child())
    }
}
