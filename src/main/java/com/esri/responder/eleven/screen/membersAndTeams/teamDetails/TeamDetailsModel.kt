/*
 * Drives the team details screen. It builds an initial snapshot of the mission title, the team and
 * its member states from the database when the model is constructed. observeActions then wires
 * four things: user actions, a watch on the team record, connectivity changes and an initial
 * network refresh. When the team's member list changes, the team watch cancels and restarts a
 * combined member-and-presence observation. All writers replace the single viewState snapshot by
 * copying it and then emit it on viewStateStream. cachedMemberStatesList holds the unfiltered
 * member states, and the name filter is always derived from it.
 */
package com.esri.responder.eleven.screen.membersAndTeams.teamDetails

import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.mvi.TransientValue.Type.SingleRetrieval
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.MVI
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.NETWORK
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.UI
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.common.util.toDefaultPresence
import com.esri.responder.eleven.common.view.recyclerView.MembersAndTeamsAdapter.MemberState
import com.esri.responder.eleven.screen.membersAndTeams.teamDetails.TeamDetailsIntent.Action
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TeamDetailsModel(
    private val missionId: String,
    private val teamId: String,
    internal val db: ResponderDatabaseMediator,
    internal val network: ResponderNetworkMediator
) : MviModel<TeamDetailsModel.ViewState, Action> {
    /**
     * Holds the running member-plus-presence observation so it can be cancelled when the team's
     * membership changes or the team disappears.
     */
    internal var teamMemberJob: Job? = null

    override var parentJob: ParentJob = ParentJob()
    /**
     * Resolved from Koin once at construction; reduceMembersViewState uses its userName to leave
     * the current user out of the member list.
     */
    private val selfUser = KoinInjector.koin().get<ResponderSessionInfoRepository>().selfMember()

    /**
     * Unfiltered member states, excluding self. Filtering reads from this list, so clearing a
     * filter restores every member without reloading.
     */
    private var cachedMemberStatesList: MutableList<MemberState> = mutableListOf()

    /**
     * Usernames of the members currently being observed. The team watcher compares this set with
     * the team's member list to decide whether the member observation must restart.
     */
    internal val teamMemberUserNames: MutableSet<String> = mutableSetOf()

    data class ViewState(
        val missionTitle: String,
        val selfUser: Member,
        val missionId: String,
        val team: Team,
        val memberStates: List<MemberState>,
        val isLoading: Boolean = false,
        val isOfflineMode: Boolean = false,
        val isFilteredByName: Boolean = false,
        val nameFilterString: String = "",
        val showTeamMapLocation: TransientValue<Collection<Member>> = TransientValue(),
        val showTeamChat: TransientValue<Team> = TransientValue(),
        val showTeamDetails: TransientValue<Team> = TransientValue(),
        val showMemberMapLocation: TransientValue<Member> = TransientValue(),
        val showMemberChat: TransientValue<Member> = TransientValue(),
        val showMemberDetails: TransientValue<Member> = TransientValue()
    ) : MviModel.ViewState

    /**
     * Built synchronously from the database. The !! calls throw if the mission or team row is
     * absent when the model is constructed.
     */
    internal var viewState = ViewState(
        missionTitle = db.missionDao.getById(missionId)!!.title,
        selfUser = selfUser,
        missionId = missionId,
        team = db.teamDao.getById(teamId)!!,
        memberStates = emptyList()
    ).run {
        // Fills cachedMemberStatesList before viewStateStream exists, so the stream's first value
        // already carries member states.
        val membersList = db.teamDao.getById(teamId)?.let { db.memberDao.getByIds(it.members) } ?: emptyList()
        reduceMembersViewState(membersList)
    }
        internal set

    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<Action>) {
        // flowOn(MVI) only moves the upstream action flow. handleAction runs in the collector,
        // which is launched in the UI scope.
        flow.flowOn(MVI)
            .onEach(::handleAction)
            .launchIn(parentJob.scope(UI))

        parentJob.scope(UI).launch {
            db.teamDao.getByIdObservable(teamId).collect { team ->
                if (team == null || teamMemberUserNames != team.members) teamMemberJob?.cancel()

                if (team != null) {
                    // Restart the member observation only when the team's member list changed
                    if (teamMemberUserNames != team.members) {
                        teamMemberUserNames.clear()
                        teamMemberUserNames.addAll(team.members)

                        // combine waits until both sources have emitted, then fires on any change
                        // of either. Each emission rebuilds the member states and then overlays
                        // presence. For example, members [a, b, self] with presence only for a
                        // give a with its presence and b with its default presence.
                        teamMemberJob = parentJob.scope(UI).launch {
                            combine(
                                db.memberDao.getByIdsObservable(teamMemberUserNames),
                                network.missionMemberPresence,
                                { members, _presence -> members to _presence }
                            ).collect { (members, presence) ->
                                viewState = viewState
                                    .reduceMembersViewState(members)
                                    .reduceMemberPresenceViewState(presence.toList())
                                viewStateStream.emit(viewState)
                            }
                        }
                    }

                    // Runs for every team emission, even when membership is unchanged, so other
                    // team fields stay current on screen.
                    viewState = viewState.copy(team = team)
                    viewStateStream.emit(viewState)
                } else {
                    // When the team row disappears, member updates stop and the last emitted state
                    // remains.
                    teamMemberJob?.cancel()
                    teamMemberJob = null
                }
            }
        }

        parentJob.scope(UI).launch {
            network.portalConnectivity.collect {
                // The connectivity flag is inverted, so losing the portal connection turns offline
                // mode on.
                viewState = viewState.copy(isOfflineMode = !it)
                viewStateStream.emitWithContext(viewState, UI)
            }
        }

        // Fetches teams and members once as soon as the screen starts observing.
        parentJob.scope(NETWORK).launch { refresh() }
    }

    /**
     * Each navigation branch stores its target in a TransientValue of type SingleRetrieval and
     * then emits the whole state on UI.
     */
    private fun handleAction(action: Action) {
        when (action) {
            Action.Refresh -> parentJob.scope(NETWORK).launch { refresh() }
            is Action.ViewTeamMapLocation -> {
                // Looks up the team's members in the database when the action arrives. This list
                // is not filtered, so it includes the current user, unlike memberStates.
                viewState = viewState.copy(
                    showTeamMapLocation = TransientValue(
                        SingleRetrieval,
                        db.memberDao.getByIds(action.team.members)
                    )
                )
                viewStateStream.emitWithContext(viewState, UI)
            }
            is Action.ChatTeam -> {
                viewState = viewState.copy(showTeamChat = TransientValue(SingleRetrieval, action.team))
                viewStateStream.emitWithContext(viewState, UI)
            }

            is Action.ViewMemberMapLocation -> {
                viewState = viewState.copy(showMemberMapLocation = TransientValue(SingleRetrieval, action.member))
                viewStateStream.emitWithContext(viewState, UI)
            }
            is Action.ViewMemberDetails -> {
                viewState = viewState.copy(showMemberDetails = TransientValue(SingleRetrieval, action.member))
                viewStateStream.emitWithContext(viewState, UI)
            }
            is Action.ChatMember -> {
                viewState = viewState.copy(showMemberChat = TransientValue(SingleRetrieval, action.member))
                viewStateStream.emitWithContext(viewState, UI)
            }
            is Action.FilterByName -> {
                // Spaces are stripped because reduceFilter matches against firstName and lastName
                // joined without a separator. For example, input "Ann Lee" becomes "AnnLee", which
                // matches firstName "Ann" and lastName "Lee".
                viewState = viewState.reduceFilter(action.nameFilterInput.replace(" ", ""))
                viewStateStream.emitWithContext(viewState, UI)
            }
            is Action.ClearFilter -> {
                viewState = viewState.reduceClearFilter()
                viewStateStream.emitWithContext(viewState, UI)
            }
        }
    }

    private suspend fun refresh() {
        // isLoading is cleared on both success and failure, so the spinner never stays on after an
        // error. It is set on UI, where the other updates run, so neither overwrites the other.
        runCatching {
            withContext(UI) { viewState = viewState.copy(isLoading = true) }
            viewStateStream.emitWithContext(viewState, MVI)
            // Teams are requested before members, and a failure in either call skips straight to
            // onFailure. The return values are not read here.
            network.getMissionTeams(missionId)
            network.getMissionMembers(missionId)
        }.onSuccess {
            withContext(UI) { viewState = viewState.copy(isLoading = false) }
            viewStateStream.emitWithContext(viewState, MVI)
        }.onFailure {
            withContext(UI) { viewState = viewState.copy(isLoading = false) }
            viewStateStream.emitWithContext(viewState, MVI)
            // Runs after isLoading is cleared, so the error is reported with the spinner already
            // off.
            MainCoordinator.handleNetworkErrorMessage(it)
        }
    }

    /**
     * Rebuilds member states from database rows, leaving out the current user. For each member, it
     * lists the titles of every mission team that contains that member and keeps the cached
     * presence and selection, or falls back to the default presence and unselected. It also
     * queries all mission teams once per member. If a name filter is active, the filter is
     * reapplied so the visible list stays filtered.
     */
    internal fun ViewState.reduceMembersViewState(members: List<Member>): ViewState {
        val memberStateList: List<MemberState> = members
            .filter { it.userName != selfUser.userName }
            .map { member ->

                val currentMemberState = cachedMemberStatesList.firstOrNull { it.member.userName == member.userName }
                val effectedTeamNames = db.teamDao.getAllByMissionId(missionId)
                    .filter { team -> team.members.any { it == member.userName } }
                    .map { it.title }

                MemberState(
                    member,
                    effectedTeamNames,
                    currentMemberState?.presence ?: member.toDefaultPresence(),
                    currentMemberState?.isSelected ?: false
                )
            }

        cachedMemberStatesList = memberStateList.toMutableList()

        return if (isFilteredByName) {
            reduceFilter(nameFilterString)
        } else {
            copy(memberStates = cachedMemberStatesList)
        }
    }

    internal fun ViewState.reduceMemberPresenceViewState(
        presences: List<MemberPresence>
    ): ViewState {
        // Replaces presence for every cached member by matching on userName. A member with no
        // entry in presences reverts to the default presence, so presences are replaced wholesale,
        // not merged.
        val memberStateList: List<MemberState> = cachedMemberStatesList
            .map { memberState ->
                MemberState(
                    member = memberState.member,
                    teamNames = memberState.teamNames,
                    presence = presences.firstOrNull { it.memberUserName == memberState.member.userName }
                        ?: memberState.member.toDefaultPresence()
                )
            }

        cachedMemberStatesList = memberStateList.toMutableList()

        return if (isFilteredByName) {
            reduceFilter(nameFilterString)
        } else {
            copy(memberStates = cachedMemberStatesList)
        }
    }

    private fun ViewState.reduceFilter(
        filterInput: String
    ): ViewState {
        val filteredMembers = cachedMemberStatesList
            .filter {
                // Case-insensitive substring match. An empty filterInput matches every member, yet
                // isFilteredByName is still set to true.
                it.member.run { "$firstName$lastName" }.contains(filterInput, true)
            }

        return copy(
            memberStates = filteredMembers,
            isFilteredByName = true,
            nameFilterString = filterInput
        )
    }

    private fun ViewState.reduceClearFilter(): ViewState {
        // Restores the full cached list and resets both filter fields, so later member or presence
        // updates are no longer filtered.
        return copy(
            memberStates = cachedMemberStatesList,
            isFilteredByName = false,
            nameFilterString = ""
        )
    }

}
