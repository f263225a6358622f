/*
 * Declares the actions the members and teams list can raise, each carrying the team, member or
 * filter text it acts on, and the flow they are emitted into.
 */
package com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList

import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MembersAndTeamsListIntent : MviIntent<MembersAndTeamsListIntent.Action> {

    sealed class Action : MviIntent.Action {
        object Refresh : Action()
        class ViewTeamMapLocation(val team: Team) : Action()
        class ViewTeamDetails(val team: Team) : Action()
        class ChatTeam(val team: Team) : Action()
        class ViewMemberMapLocation(val member: Member) : Action()
        class ViewMemberDetails(val member: Member) : Action()
        class ChatMember(val member: Member) : Action()
        class FilterByName(val nameFilterInput: String) : Action()
        object ClearFilter : Action()
    }

    /**
     * With default arguments there is no replay or buffer, so emit suspends until every current
     * collector takes the action, and actions sent while nothing collects are dropped.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()


}
