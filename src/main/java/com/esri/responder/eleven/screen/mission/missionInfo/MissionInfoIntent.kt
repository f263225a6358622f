/*
 * Provides the action flow for the mission info view, whose sealed action type declares no
 * subtypes.
 */
package com.esri.responder.eleven.screen.mission.missionInfo

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MissionInfoIntent : MviIntent<MissionInfoIntent.Action> {
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action
}
