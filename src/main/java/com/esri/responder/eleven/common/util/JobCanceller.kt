/*
 * Callback that ignores the throwable and cancels the lazily fetched job.
 */
package com.esri.responder.eleven.common.util

import kotlinx.coroutines.Job

class JobCanceller(private val job: () -> Job?): (Throwable?) -> Unit  {
    override fun invoke(e: Throwable?) {
        job()?.cancel()
    }
}
