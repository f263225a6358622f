/*
 * Pairs the model and the intent that a view's createMviComponent builds, so the dialog assigns
 * both from one returned value.
 */
package com.esri.responder.eleven.architecture.mvi.impl

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel

data class MviComponent<ViewState : MviModel.ViewState, Action : MviIntent.Action>(
    val model: MviModel<ViewState, Action>,
    val intent: MviIntent<Action>
)
