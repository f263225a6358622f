/*
 * Koin definition that builds a new chat details intent each time it is resolved, ignoring both
 * the scope and any passed parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.chat.chatDetails.ChatDetailsIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatDetailsIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<ChatDetailsIntent.Action>> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters) = ChatDetailsIntent()
}
