/*
 * Declares the mission list screen's actions (refresh, open a mission's map, or open its details),
 * which are sent through one shared flow.
 */
package com.esri.responder.eleven.screen.mission.missionList

import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MissionListIntent : MviIntent<MissionListIntent.Action> {

    /**
     * With no replay or buffer, actions emitted while nothing collects are dropped.
     */
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        object Refresh : Action()
        class ViewMissionMap(val mission: Mission) : Action()
        class ViewMissionDetails(val mission: Mission) : Action()
    }
}
