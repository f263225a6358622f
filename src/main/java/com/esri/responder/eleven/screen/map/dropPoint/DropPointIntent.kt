/*
 * Declares the three drop-point actions that DropPointModel.handleAction switches on, and the
 * shared flow that carries them.
 */
package com.esri.responder.eleven.screen.map.dropPoint

import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class DropPointIntent : MviIntent<DropPointIntent.Action> {

    sealed class Action : MviIntent.Action {

        object DeleteLocation : Action()

        class SetLocation(val location: Location) : Action()

        class ReturnResult(val location: Location) : Action()
    }

    /**
     * There is no replay or buffer, so actions emitted while nothing collects are lost.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

}
