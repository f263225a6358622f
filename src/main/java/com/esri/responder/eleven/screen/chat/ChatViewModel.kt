package com.esri.responder.eleven.screen.chat

import androidx.lifecycle.ViewModel
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment

/**
 * Holds the unsent draft in a ViewModel, so it outlives configuration changes of the chat screen.
 */
class ChatViewModel: ViewModel() {

    /**
     * Local cache of the chat text the user was typing on the chat screen
     */
    var localChatText: String? = null

    /**
     * Local cache of the attachments the user chose for their draft chat
     */
    var localChatAttachments: Collection<Attachment> = setOf()
}
