/*
 * Declares the legend screen's intent: a shared flow that carries actions, whose sealed action
 * type has no subclasses here.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class LegendIntent : MviIntent<LegendIntent.Action> {
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action
}
