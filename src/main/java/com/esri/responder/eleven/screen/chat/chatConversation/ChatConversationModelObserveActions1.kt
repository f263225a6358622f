/*
 * Forwards each intent action to the model's handleAction, suspending until it is handled.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

class ChatConversationModelObserveActions1(private val receiver: ChatConversationModel) {
    suspend operator fun invoke(action: ChatConversationIntent.Action) {
        return receiver.handleAction(action)
    }
}
