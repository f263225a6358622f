/*
 * Runs the activity's photo capture into tempFile on an IO coroutine, then emits tempFile's
 * absolute path as a one-element set on addAttachmentsResult. Failures, including a host that is
 * not a NavigationHostActivity, are logged and toasted instead.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.common.util.logErrorAndToast
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Takes a photo into [tempFile] and adds it to attachments.
 */
fun ChatConversationView.addTakenPhoto(tempFile: File) {
    parentJob.scope(CoroutineDispatchers.IO).launch {
        runCatching {
            val nha = activity as NavigationHostActivity

            nha.takePhoto(tempFile)

        }.onSuccess {
            addAttachmentsResult
                .emit(setOf(tempFile.absolutePath))

        }.onFailure { thr ->
            "${thr.message}".logErrorAndToast("ChatConversationView")
        }
    }
}
