/*
 * Declares the basemap picker's actions and the shared flow that carries them; the only action,
 * SelectBasemap, holds the basemap type chosen in the list.
 */
package com.esri.responder.eleven.screen.map.mapDependant.basemapSelect

import com.esri.responder.eleven.architecture.database.entity.common.enums.BasemapType
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class BasemapSelectIntent : MviIntent<BasemapSelectIntent.Action> {
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action private constructor() : MviIntent.Action {
        class SelectBasemap(val type: BasemapType) : Action()
    }
}
