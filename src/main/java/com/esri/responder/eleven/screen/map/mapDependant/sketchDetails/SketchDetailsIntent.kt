/*
 * One action, a single shared object, sent on a shared flow with no replay, so an emit while
 * nobody collects is lost.
 */
package com.esri.responder.eleven.screen.map.mapDependant.sketchDetails

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class SketchDetailsIntent : MviIntent<SketchDetailsIntent.Action> {

    sealed class Action : MviIntent.Action {
        object MessageSender : Action()
    }

    override val intentActionStream = MutableSharedFlow<Action>()
}
