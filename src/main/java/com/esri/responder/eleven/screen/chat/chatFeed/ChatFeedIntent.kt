/*
 * Defines the three actions the chat feed screen can send to its model, which are emitted through
 * a shared flow.
 */
package com.esri.responder.eleven.screen.chat.chatFeed

import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class ChatFeedIntent : MviIntent<ChatFeedIntent.Action> {

    /**
     * Created with no replay, so an action emitted when no one is collecting is not kept for a
     * later collector.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action {

        class ViewMessage(val message: Message) : Action()

        object CreateNewChatConversation : Action()

        object MarkAllAsRead : Action()
    }
}
