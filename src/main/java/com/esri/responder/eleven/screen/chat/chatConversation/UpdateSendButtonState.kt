/*
 * Adds new attachments to the pending-attachment adapter, then enables send only when text or
 * attachments exist and the participant bar is visible.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment

fun ChatConversationView.updateSendButtonState(newAttachments: List<Attachment>) {
    newChatAttachmentAdapter.addAttachments(newAttachments)
    // Example: blank text with one attachment enables send, but not while the participant layout
    // is hidden.
    requireView().findViewById<AppCompatImageButton>(R.id.chat_send_message_send_button).isEnabled =
        (requireView().findViewById<EditText>(R.id.chat_send_message_editText).text.isNotBlank()
            || newChatAttachmentAdapter.itemCount > 0)
            && requireView().findViewById<ConstraintLayout>(R.id.chat_conversation_toolbar_participant_layout)
            .isVisible
}
