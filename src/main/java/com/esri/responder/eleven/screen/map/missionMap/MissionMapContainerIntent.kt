/*
 * Defines the mission map container's MVI intent, which publishes its actions through a shared
 * flow.
 */
package com.esri.responder.eleven.screen.map.missionMap

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MissionMapContainerIntent : MviIntent<MissionMapContainerIntent.Action> {

    sealed class Action : MviIntent.Action

    /**
     * With no replay or buffer, actions emitted before anyone collects are dropped.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

}
