/*
 * Flow collector that caches each new mission message list on the model, then rebuilds the chat
 * items for the open conversation.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.common.util.syncAttachments
import kotlinx.coroutines.flow.FlowCollector

class ChatConversationModelObserveActions3Collector(private val model: ChatConversationModel): FlowCollector<List<Message>> {
    override suspend fun emit(value: List<Message>) {
        model.missionMessages = value
        // With no open conversation the list is still cached, but the view state is left
        // untouched.
        val conversationKey = model.currentConversationKey ?: return
        model.viewState = model.viewState.copy(
            chatItems = with(model) { value.filterConversation(conversationKey) }.map { it.syncAttachments() },
        )
    }
}
