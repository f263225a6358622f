/*
 * Supplies a shared flow of the sealed Action type as the details input.
 */
package com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MapElementDetailsIntent : MviIntent<MapElementDetailsIntent.Action> {
    /**
     * With no replay, actions emitted while nobody collects are dropped.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    sealed class Action : MviIntent.Action
}
