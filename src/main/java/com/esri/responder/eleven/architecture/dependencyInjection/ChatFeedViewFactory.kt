/*
 * Koin definition that creates a chat feed fragment and sets its arguments from the first passed
 * parameter, in the same way as the chat details view definition.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.chat.chatFeed.ChatFeedIntent
import com.esri.responder.eleven.screen.chat.chatFeed.ChatFeedModel
import com.esri.responder.eleven.screen.chat.chatFeed.ChatFeedView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatFeedViewFactory : Function2<Scope, DefinitionParameters, MviFragment<ChatFeedModel.ViewState, ChatFeedIntent.Action>> {
  /**
   * A new fragment is constructed on each call, so each resolution yields its own fragment
   * instance.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters) = ChatFeedView().apply { arguments = parameters.component1() }
}
