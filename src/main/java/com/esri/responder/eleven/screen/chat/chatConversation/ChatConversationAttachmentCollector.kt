/*
 * Turns each non-null set of picked file paths into local attachments for the current mission,
 * clears the picked-path flow, then adds the attachments to the UI and refreshes the send button.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.toLocalAttachment
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ChatConversationAttachmentCollector(
    private val view: ChatConversationView
) : FlowCollector<Set<String>?> {

    override suspend fun emit(value: Set<String>?) {
        // A null set carries no paths, so nothing is added or cleared.
        if (value == null) return

        val missionId = view.arguments.getRequiredScreenArgs(Screen.Args.MISSION_ID)
        val attachments = value.map { File(it).toLocalAttachment(missionId) }

        // Consume the picked paths before handing the attachments to the UI.
        view.addAttachmentsResult.emit(null)

        // The adapter and view updates must run on the UI dispatcher.
        withContext(CoroutineDispatchers.UI) {
            view.updateSendButtonState(attachments)
        }
    }
}
