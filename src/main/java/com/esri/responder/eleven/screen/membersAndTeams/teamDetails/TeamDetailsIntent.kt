/*
 * Declares the actions the team details view can send to its model, each carrying the team, member
 * or filter text it needs, and the shared flow that carries them.
 */
package com.esri.responder.eleven.screen.membersAndTeams.teamDetails

import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class TeamDetailsIntent : MviIntent<TeamDetailsIntent.Action> {
    /**
     * This flow keeps no replay or buffer, so an action emitted while nothing collects it is
     * dropped.
     */
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        object Refresh : Action()
        class ViewTeamMapLocation(val team: Team) : Action()
        class ChatTeam(val team: Team) : Action()
        class ViewMemberMapLocation(val member: Member) : Action()
        class ViewMemberDetails(val member: Member) : Action()
        class ChatMember(val member: Member) : Action()
        class FilterByName(val nameFilterInput: String) : Action()
        object ClearFilter : Action()
    }
}
