/*
 * Assembles the chat conversation model for Koin from two sources. The first four caller-supplied
 * definition parameters become the model's first four constructor arguments. Four shared services
 * come from the scope: the database mediator, the session info repository, the service receiver
 * and the network mediator.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderServiceReceiver
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.screen.chat.chatConversation.ChatConversationIntent
import com.esri.responder.eleven.screen.chat.chatConversation.ChatConversationModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChatConversationModelFactory : Function2<Scope, DefinitionParameters, MviModel<ChatConversationModel.ViewState, ChatConversationIntent.Action>> {

    /**
     * The parameters are matched to constructor arguments by position, component1 through
     * component4. Callers must pass their values in the order the ChatConversationModel
     * constructor declares them, or the wrong value reaches each slot.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<ChatConversationModel.ViewState, ChatConversationIntent.Action> =
            ChatConversationModel(parameters.component1(), parameters.component2(), parameters.component3(), parameters.component4(),
                    scope.get<ResponderDatabaseMediator>(),
                    scope.get<ResponderSessionInfoRepository>(),
                    scope.get<ResponderServiceReceiver>(),
                    scope.get<ResponderNetworkMediator>())

}
