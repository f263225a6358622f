/*
 * Flow collector that takes new mission member and team lists and rebuilds the participant view
 * state only when members or teams were added or removed. Members are compared by username and
 * teams by id, so edits to other fields alone trigger no update.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.common.util.changeResult
import com.esri.responder.eleven.common.util.toTeamInfo
import kotlinx.coroutines.flow.FlowCollector

class ChatConversationModelObserveActions4Collector(private val model: ChatConversationModel): FlowCollector<Pair<List<Member>, List<Team>>> {
    override suspend fun emit(value: Pair<List<Member>, List<Team>>) {
        val (rawMembers, teams) = value
        // The signed-in user is dropped before comparing, so their own entry never counts as added
        // or removed.
        val members = rawMembers.filterNot { it.userName == model.selfUser.userName }
        val memberChanges = model.missionMembers.changeResult(members, { it.userName })
        val teamChanges = model.missionTeams.changeResult(teams, { it.id })
        val membersStatesChanged = memberChanges.added.isEmpty().not() || memberChanges.removed.isEmpty().not()
        val teamStatesChanged = teamChanges.added.isEmpty().not() || teamChanges.removed.isEmpty().not()
        if (membersStatesChanged || teamStatesChanged) {
            model.missionTeams = teams
            model.missionMembers = rawMembers
            // The current selection is taken from the shown member and team states plus the
            // non-member and non-team entries, then reduced against the new lists.
            val newSelectedMembers = model.viewState.memberStates.map { it.member.userName } + model.viewState.nonMembers
            val newSelectedTeams = model.viewState.teamStates.map { it.team.toTeamInfo() } + model.viewState.nonTeams
            model.viewState = with(model) { viewState.reduceMembersAndTeams(newSelectedMembers, newSelectedTeams) }
        }
    }
}
