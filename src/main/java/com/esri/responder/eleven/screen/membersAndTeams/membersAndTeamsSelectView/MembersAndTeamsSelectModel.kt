/*
 * Backs a selection screen where the user picks teams and members of one mission, with the current
 * user always left out of the member list. The starting state is read synchronously from the DAOs,
 * after which actions and live team and member streams both feed new states. Each assignment to
 * viewState is pushed to viewStateStream by the observable delegate. Selections live in
 * teamsAndMembers, while filteredResult holds the subset matching the last search, refreshed from
 * teamsAndMembers after every toggle or data change. A Done action hands the chosen teams and
 * members back as a one-shot transient action.
 */
package com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.searchMembersByName
import com.esri.responder.eleven.common.util.searchTeamsByName
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.common.util.toDefaultPresence
import com.esri.responder.eleven.common.view.recyclerView.MembersAndTeamsAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

class MembersAndTeamsSelectModel(
    private val missionId: String,
    private val teamInfoSet: Set<TeamInfo>,
    private val chatMemberUserNames: Set<String>,
    private val db: ResponderDatabaseMediator,
    sessionInfoRepository: ResponderSessionInfoRepository
) : MviModel<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> {


    /**
     * Must stay declared above viewState, because initializeViewState reads selfUser while
     * viewState is being initialized and would otherwise see it unset.
     */
    internal val selfUser: Member = sessionInfoRepository.selfMember()

    /**
     * The observer fires only on later assignments, not for the initial value, so viewStateStream
     * below is seeded directly from it.
     */
    internal var viewState: ViewState by Delegates.observable(initializeViewState()) { _, _, _ -> sendViewState() }

    override var parentJob: ParentJob = ParentJob()

    override val viewStateStream = MutableStateFlow(viewState)


    /**
     * flowOn only moves the upstream action flow to the MVI dispatcher, while handleAction itself
     * runs in the UI scope, so state changes happen on one dispatcher.
     */
    override fun observeActions(flow: Flow<MembersAndTeamsSelectIntent.Action>) {
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach(::handleAction)
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        // combine emits only after both DAO streams have produced a value, then again on each
        // change to either, and every emission is merged into the current selections.
        parentJob.scope(CoroutineDispatchers.UI).launch {
            combine(
                db.teamDao.getAllByMissionIdObservable(missionId),
                db.memberDao.getAllByMissionIdObservable(missionId)
            ) { teams, members ->
                Pair(teams, members)
            }.collect { data ->
                viewState = reduce(viewState, data.first, data.second - selfUser)
            }
        }
    }

    internal fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(action: MembersAndTeamsSelectIntent.Action) {
        when (action) {
            is MembersAndTeamsSelectIntent.Action.FilterByName -> filterByName(action.searchTerm)
            is MembersAndTeamsSelectIntent.Action.SelectTeam -> addOrRemoveTeam(action.team)
            is MembersAndTeamsSelectIntent.Action.SelectMember -> addOrRemoveMember(action.member)
            is MembersAndTeamsSelectIntent.Action.Done -> doneSelection()
        }
    }

    /**
     * Teams start selected when their id appears in teamInfoSet, and members when their userName
     * is in chatMemberUserNames. filteredResult starts equal to the full lists, so nothing is
     * hidden before the first search.
     */
    private fun initializeViewState(): ViewState {
        val allTeams = db.teamDao.getAllByMissionId(missionId)
        val allMembers = db.memberDao.getAllByMissionId(missionId) - selfUser //remove the current user

        val teamSelections = allTeams.toTeamSelections(teamInfoSet.map { it.id })
        val memberSelections = allMembers.toMemberSelections(chatMemberUserNames.toList(), allTeams)
        val selections = TeamsAndMembersSelection(teamSelections, memberSelections)
        return ViewState(
            selfUser,
            selections,
            selections
        )
    }

    /**
     * The search runs against the full lists in teamsAndMembers rather than the previous
     * filteredResult, so a shorter term can widen the results again. Matches are kept by id and
     * userName so the stored selection flags are reused unchanged.
     */
    private fun filterByName(searchTerm: String) {
        val filteredTeamIds = viewState.teamsAndMembers.teams
            .map { it.team }
            .searchTeamsByName(searchTerm)
            .map { it.id }

        val filteredMemberIds = viewState.teamsAndMembers.members
            .map { it.member }
            .searchMembersByName(searchTerm)
            .map { it.userName }


        val teams = viewState.teamsAndMembers.teams.filter {
            filteredTeamIds.contains(it.team.id)
        }

        val members = viewState.teamsAndMembers.members.filter {
            filteredMemberIds.contains(it.member.userName)
        }
        viewState = viewState.copy(filteredResult = TeamsAndMembersSelection(teams, members))
    }

    /**
     * Toggles by id, so a Team instance that is not equal to the stored one still finds its entry.
     * The result then passes through reduceFilter so the visible list shows the new flag.
     */
    private fun addOrRemoveTeam(team: Team) {
        val newTeams = viewState.teamsAndMembers.teams.map {
            if (it.team.id == team.id) it.copy(isSelected = !it.isSelected)
            else it
        }
        val newSelectedTeams = TeamsAndMembersSelection(newTeams, viewState.teamsAndMembers.members)

        viewState = reduceFilter(
            viewState.copy(
                teamsAndMembers = newSelectedTeams, //all teams with updated selection
                transientAction = TransientValue(
                    TransientValue.Type.SingleRetrieval,
                    MembersAndTeamsSelectIntent.Action.SelectTeam(team)
                )
            )
        )
    }

    /**
     * Matches on userName, mirroring addOrRemoveTeam, and echoes the action back as a transient
     * value.
     */
    private fun addOrRemoveMember(member: Member) {
        val newMembers = viewState.teamsAndMembers.members.map {
            if (it.member.userName == member.userName) it.copy(isSelected = !it.isSelected)
            else it
        }
        val newSelectedTeamsAndMembers = TeamsAndMembersSelection(viewState.teamsAndMembers.teams, newMembers)

        viewState = reduceFilter(
            viewState.copy(
                teamsAndMembers = newSelectedTeamsAndMembers, //all members with updated selection
                transientAction = TransientValue(
                    TransientValue.Type.SingleRetrieval, MembersAndTeamsSelectIntent.Action.SelectMember(member)
                )
            )
        )
    }

    /**
     * Reads selections from teamsAndMembers, not filteredResult, so items hidden by the current
     * search are still returned. The Done action carries the Team and Member objects themselves.
     */
    private fun doneSelection() {
        val selectedTeamInfoSet = viewState.teamsAndMembers.teams.filter { it.isSelected }.map { it.team }
        val selectedMemberUserNames = viewState.teamsAndMembers.members.filter { it.isSelected }.map{ it.member}

        viewState = viewState.copy(
            transientAction = TransientValue(
                TransientValue.Type.SingleRetrieval,
                MembersAndTeamsSelectIntent.Action.Done(selectedTeamInfoSet, selectedMemberUserNames)
            )
        )
    }

    /**
     * Keeps selections across database updates by carrying ids and userNames forward. For example,
     * if team a was selected and the new list holds a and b, a stays selected and b starts
     * unselected, while a team that was deleted simply drops out.
     */
    internal fun reduce(state: ViewState, allTeams: List<Team>, allMembers: List<Member>): ViewState {
        val selectedTeamIds = state.teamsAndMembers.teams.filter { it.isSelected }.map { it.team.id }
        val selectedMemberUserNames = state.teamsAndMembers.members.filter { it.isSelected }.map { it.member.userName }

        val newSelectedTeamAndMembers= TeamsAndMembersSelection(allTeams.toTeamSelections(selectedTeamIds), allMembers.toMemberSelections(selectedMemberUserNames, allTeams))
        return reduceFilter(state.copy(teamsAndMembers = newSelectedTeamAndMembers))
    }

    /**
     * Keeps the membership of filteredResult but takes each entry from teamsAndMembers, so flags
     * and data stay current. A team newly added by the database is not in filteredResult, so it
     * stays hidden until the next filterByName.
     */
    private fun reduceFilter(state: ViewState): ViewState {
        val selectedFilteredTeamIds = state.filteredResult.teams.map { it.team.id }
        val selectedFilteredMemberUserNames = state.filteredResult.members.map{ it.member.userName}

        val newTeams = state.teamsAndMembers.teams.filter { teamSelection -> selectedFilteredTeamIds.contains(teamSelection.team.id) }
        val newMembers = state.teamsAndMembers.members.filter{ memberSelection -> selectedFilteredMemberUserNames.contains(memberSelection.member.userName)}
        val selections = TeamsAndMembersSelection(newTeams, newMembers)
        return state.copy(filteredResult = selections)
    }

    /**
     * transientAction defaults to an empty TransientValue and is set only by toggles and Done, for
     * single retrieval by the view.
     */
    data class ViewState(
        val selfUser: Member,
        val teamsAndMembers: TeamsAndMembersSelection,
        val filteredResult: TeamsAndMembersSelection,
        val transientAction: TransientValue<MembersAndTeamsSelectIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    data class TeamsAndMembersSelection(
        val teams: List<TeamState> = listOf(),
        val members: List<MemberState> = listOf()
    )
}


/**
 * Marks a team selected only when its id is in the given list, so an empty list yields every team
 * unselected.
 */
private fun Collection<Team>.toTeamSelections(selectedTeamIds: List<String>) =
    map { TeamState(it, selectedTeamIds.contains(it.id)) }

private fun Collection<Member>.toMemberSelections(
    selectedMemberUserNames: List<String>,
    allTeams: List<Team>
) = map {
    // Lists the titles of every team whose members contain this userName. A member in no team gets
    // an empty list.
    val teamAffiliationsTitles = allTeams
        .filter { team-> team.members.contains(it.userName) }
        .map { it.title }
    MemberState(
        it,
        teamAffiliationsTitles,
        it.toDefaultPresence(),
        selectedMemberUserNames.contains(it.userName)
    )
}

/**
 * Shortens references to the adapter's row state types within this package.
 */
typealias TeamState = MembersAndTeamsAdapter.TeamState

typealias MemberState = MembersAndTeamsAdapter.MemberState
