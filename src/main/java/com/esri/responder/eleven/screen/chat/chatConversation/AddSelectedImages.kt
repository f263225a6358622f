/*
 * Launches an IO coroutine that asks the host activity for images, copies each picked URI to a
 * temporary file through FileRepo and emits the set of resulting paths on addAttachmentsResult.
 * Any exception along the way, including the activity cast, is logged and shown as a toast.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.architecture.database.FileRepo
import com.esri.responder.eleven.common.util.createTempImageFile
import com.esri.responder.eleven.common.util.logErrorAndToast
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

/**
 * Lets the user select images and adds them to attachments.
 */
fun ChatConversationView.addSelectedImages() {
    parentJob.scope(CoroutineDispatchers.IO).launch {
        runCatching {
            val nha = activity as NavigationHostActivity

            nha.selectImages()

        }.mapCatching { uris ->
            val fileRepo = get<FileRepo>()

            // A URI the repo cannot copy yields null and is dropped, and toSet removes duplicate
            // paths.
            uris
                .mapNotNull { uri -> fileRepo.createTempImageFile(uri)?.absolutePath }
                .toSet()

        }.onSuccess { absolutePaths ->
            addAttachmentsResult
                .emit(absolutePaths)

        }.onFailure { thr ->
            "${thr.message}".logErrorAndToast("ChatConversationView")
        }
    }
}
