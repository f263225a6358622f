/*
 * Koin definition that creates a fresh chat details dialog fragment and gives it arguments taken
 * from the first passed parameter.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.screen.chat.chatDetails.ChatDetailsIntent
import com.esri.responder.eleven.screen.chat.chatDetails.ChatDetailsModel
import com.esri.responder.eleven.screen.chat.chatDetails.ChatDetailsView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatDetailsViewFactory : Function2<Scope, DefinitionParameters, MviDialogFragment<ChatDetailsModel.ViewState, ChatDetailsIntent.Action>> {
  /**
   * The first parameter is inferred as the arguments type because it is assigned to the fragment's
   * arguments, so the caller must supply it when resolving this view.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters) = ChatDetailsView().apply { arguments = parameters.component1() }
}
