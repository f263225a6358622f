/*
 * Koin definition returning a new chat feed intent on every resolution; the scope and parameters
 * are not used.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.chat.chatFeed.ChatFeedIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatFeedIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<ChatFeedIntent.Action>> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters) = ChatFeedIntent()
}
