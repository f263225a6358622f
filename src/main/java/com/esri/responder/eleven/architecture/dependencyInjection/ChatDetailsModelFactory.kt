/*
 * Koin definition that assembles the chat details model from three caller-supplied parameters
 * followed by three services resolved from the scope by type.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.chat.chatDetails.ChatDetailsIntent
import com.esri.responder.eleven.screen.chat.chatDetails.ChatDetailsModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatDetailsModelFactory : Function2<Scope, DefinitionParameters, MviModel<ChatDetailsModel.ViewState, ChatDetailsIntent.Action>> {
  /**
   * Parameters are taken by position and their types are inferred from the constructor, so the
   * caller must pass them in constructor order; each scope.get() needs one matching unqualified
   * definition.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters) = ChatDetailsModel(
      parameters.component1(),
      parameters.component2(),
      parameters.component3(),
      scope.get(),
      scope.get(),
      scope.get()
  )
}
