package com.esri.responder.eleven.screen.mission.missionOverview

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MissionOverViewContainerIntent : MviIntent<MissionOverViewContainerIntent.Action> {
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action
}
