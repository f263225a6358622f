/*
 * Wraps a message in a ReSendChat action and hands it to the conversation view's performAction so
 * it is sent again.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.database.entity.mission.Message

class ResendChatMessageHandler(
    private val view: ChatConversationView
) : (Message) -> Unit {

    override fun invoke(message: Message) {
        view.performAction(ChatConversationIntent.Action.ReSendChat(message))
    }
}
