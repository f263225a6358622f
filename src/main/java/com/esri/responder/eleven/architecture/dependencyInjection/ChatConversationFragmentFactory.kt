/*
 * Builds the chat conversation screen for Koin. The first definition parameter is read as a Bundle
 * and set as the new ChatConversationView's fragment arguments. The view is returned as an
 * MviFragment over the chat conversation view state and action types.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.chat.chatConversation.ChatConversationIntent
import com.esri.responder.eleven.screen.chat.chatConversation.ChatConversationModel
import com.esri.responder.eleven.screen.chat.chatConversation.ChatConversationView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChatConversationFragmentFactory : Function2<Scope, DefinitionParameters, MviFragment<ChatConversationModel.ViewState, ChatConversationIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<ChatConversationModel.ViewState, ChatConversationIntent.Action> {
        // Only the first parameter is read, and it is declared as a Bundle, so callers must pass
        // the arguments bundle first.
        val (arguments: Bundle) = parameters

        return ChatConversationView().apply {
            this.arguments = arguments
        }
    }

}
