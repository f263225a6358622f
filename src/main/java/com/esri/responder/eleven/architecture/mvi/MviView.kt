/*
 * Declares the view side, which collects view states, renders each one and emits user actions.
 */
package com.esri.responder.eleven.architecture.mvi

import kotlinx.coroutines.flow.Flow

interface MviView<ViewState : MviModel.ViewState, Action : MviIntent.Action> {
    fun observeViewState(flow: Flow<ViewState>)
    fun render(viewState: ViewState)
    fun performAction(action: Action)
}
