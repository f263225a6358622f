/*
 * Declares the shared flow through which a view emits user actions toward a model.
 */
package com.esri.responder.eleven.architecture.mvi

import kotlinx.coroutines.flow.MutableSharedFlow

interface MviIntent<Action : MviIntent.Action> {
    interface Action

    val intentActionStream: MutableSharedFlow<Action>
}
