/*
 * Reacts to an added attachment by launching, on the view's parent job with the MVI dispatcher,
 * the removal of its local file path from the picked paths, since invoke cannot suspend.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import kotlinx.coroutines.launch

class AttachmentAddedHandler(
    private val view: ChatConversationView
) : (Attachment) -> Unit {

    override fun invoke(attachment: Attachment) {
        view.parentJob.scope(CoroutineDispatchers.MVI).launch { view.removeLocalAttachmentPath(attachment) }
    }
}
