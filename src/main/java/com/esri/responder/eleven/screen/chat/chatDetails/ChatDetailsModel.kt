/*
 * Builds and keeps current the screen state that lists a chat's teams and members. On construction
 * the state is filled from the database, with every member given a default presence. Once
 * observeActions runs, database flows for those members and teams are combined with network
 * presence, and each emission replaces the whole state. Every assignment to viewState is pushed to
 * viewStateStream through the observable delegate. The two detail actions become single-retrieval
 * transient values.
 */
package com.esri.responder.eleven.screen.chat.chatDetails

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.common.util.toDefaultPresence
import com.esri.responder.eleven.common.view.recyclerView.MembersAndTeamsAdapter
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ChatDetailsModel(
    private val missionId: String,
    private val userNames: Set<String>,
    private val teamInfos: Set<TeamInfo>,
    private val db: ResponderDatabaseMediator,
    private val sessionDb: ResponderSessionInfoRepository,
    private val network: ResponderNetworkMediator
) : MviModel<ChatDetailsModel.ViewState, ChatDetailsIntent.Action> {

    private val selfUser = sessionDb.selfMember()

    /**
     * The observer calls sendViewState on each later assignment, even one equal to the current
     * value, but not for the initial value.
     */
    private var viewState: ViewState by Delegates.observable(initialViewState()) { _, _, _ ->
        sendViewState()
    }

    override var parentJob = ParentJob()

    /**
     * Seeded with the initial snapshot, because the delegate never fires for it.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    @Suppress("LocalVariableName")
    private fun initialViewState(): ViewState {
        val _teams = db.teamDao.getByIds(teamInfos.map { it.id }.toSet()).toTeamStates()
        val _members = db.memberDao.getByIds(userNames).map { member ->
            val teams = _teams.filter {
                it.team.members.contains(member.userName)
            }.map {
                it.team.title
            }

            // Presence is always the default here; live presence arrives only through the combined
            // flow in observeActions.
            MembersAndTeamsAdapter.MemberState(member, teams, member.toDefaultPresence())
        }

        return ViewState(
            teams = _teams,
            members = _members
        )
    }

    override fun observeActions(flow: Flow<ChatDetailsIntent.Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        parentJob.scope(CoroutineDispatchers.UI).launch {
            // combine emits only after all three flows have emitted once, then again on any
            // change. Each emission builds a fresh ViewState, so action, transientAction and error
            // fall back to their defaults.
            combine(
                db.memberDao.getByIdsObservable(userNames),
                db.teamDao.getByIdsObservable(teamInfos.map { it.id }.toSet()),
                network.missionMemberPresence
            ) { users, teams, presences ->
                Triple(users, teams, presences)
            }.collect { (users, teams, presences) ->
                viewState = ViewState(
                    teams = teams.toTeamStates(),
                    members = users.map { member ->
                        val teamTitles = teams.filter {
                            it.members.contains(member.userName)
                        }.map {
                            it.title
                        }

                        MembersAndTeamsAdapter.MemberState(
                            member,
                            teamTitles,
                            presences.firstOrNull {
                                it.memberUserName == member.userName
                            } ?: member.toDefaultPresence()
                        )
                    }
                )
            }
        }
    }

    /**
     * Emits the current state on the UI dispatcher; the delegate on viewState calls it on each
     * assignment.
     */
    fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(action: ChatDetailsIntent.Action) {
        when (action) {
            is ChatDetailsIntent.Action.ViewTeamDetails -> {
                // The action goes into transientAction as a SingleRetrieval value, while the
                // action field is left unchanged.
                viewState = viewState.copy(
                    transientAction = TransientValue(TransientValue.Type.SingleRetrieval, action)
                )
            }
            is ChatDetailsIntent.Action.ViewMemberDetails -> {
                viewState = viewState.copy(
                    transientAction = TransientValue(TransientValue.Type.SingleRetrieval, action)
                )
            }
        }
    }

    /**
     * Wraps each team in a TeamState without filtering or reordering, so the state keeps the DAO's
     * order.
     */
    fun List<Team>.toTeamStates() = map { MembersAndTeamsAdapter.TeamState(it) }

    data class ViewState(
        val teams: List<MembersAndTeamsAdapter.TeamState>,
        val members: List<MembersAndTeamsAdapter.MemberState>,
        val action: ChatDetailsIntent.Action? = null,
        val transientAction: TransientValue<ChatDetailsIntent.Action> = TransientValue(),
        val error: TransientValue<Error> = TransientValue()
    ) : MviModel.ViewState
}
