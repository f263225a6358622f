/*
 * Koin definition that builds the chat feed model from one caller-supplied parameter and three
 * services resolved from the scope by type.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.chat.chatFeed.ChatFeedIntent
import com.esri.responder.eleven.screen.chat.chatFeed.ChatFeedModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatFeedModelFactory : Function2<Scope, DefinitionParameters, MviModel<ChatFeedModel.ViewState, ChatFeedIntent.Action>> {
  /**
   * The first constructor argument comes from the call site, and the remaining three are looked up
   * by the types of the constructor's later parameters.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters) = ChatFeedModel(
      parameters.component1(),
      scope.get(),
      scope.get(),
      scope.get()
  )
}
