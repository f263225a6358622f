/*
 * Declares the selection actions of the members and teams picker and the flow that carries them,
 * where Done hands over the chosen teams and members together.
 */
package com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView

import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MembersAndTeamsSelectIntent : MviIntent<MembersAndTeamsSelectIntent.Action> {

    sealed class Action : MviIntent.Action {
        class FilterByName(val searchTerm: String) : Action()
        class SelectTeam(val team: Team) : Action()
        class SelectMember(val member: Member) : Action()
        /**
         * Both lists default to empty, so Done() with no arguments reports that nothing was
         * selected.
         */
        class Done(
            val selectedTeams: List<Team> = emptyList(),
            val selectedMembers: List<Member> = emptyList()
        ) : Action()
    }

    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

}
