/*
 * Suspends a caller until a download-state flow reports a usable result. An available state with
 * an error resumes with null through that error's getValue callback. A downloaded or
 * update-available state resumes with its file path. Matching states after completion cancel the
 * job from the lambda, since collecting a StateFlow never ends by itself.
 */
package com.esri.responder.eleven.common.util

import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect

suspend fun collectDownloadState(downloadStateFlow: StateFlow<DownloadState>, cont: CancellableContinuation<String?>, job: () -> Job?) {
    downloadStateFlow.collect { state ->
        when {
            state is DownloadState.DOWNLOAD_AVAILABLE -> {
                // An error on an available download ends the wait without a file path
                if (!cont.isCompleted)
                    state.error?.getValue({ cont.resume(null) })
                else
                    job()?.cancel()
            }
            // Checking isCompleted matters because resuming a continuation a second time throws.
            state is DownloadState.DOWNLOADED -> {
                if (!cont.isCompleted)
                    cont.resume(state.filePath)
                else
                    job()?.cancel()
            }
            state is DownloadState.UPDATE_AVAILABLE -> {
                if (!cont.isCompleted)
                    cont.resume(state.filePath)
                else
                    job()?.cancel()
            }
        }
    }
}
