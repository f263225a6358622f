/*
 * Builds the member details screen state from the local database and the live presence feed, then
 * keeps it current as actions and presence updates arrive. The constructor reads the mission
 * title, the member, their teams and a starting presence, and seeds viewStateStream with them.
 * observeActions starts two collectors under parentJob: one handles user actions on the UI
 * dispatcher, the other reads the network presence list. Both replace the private viewState with
 * an updated copy, then call sendViewState to publish it.
 */
package com.esri.responder.eleven.screen.membersAndTeams.memberDetails

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.toDefaultPresence
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MemberDetailsModel(
    missionId: String,
    memberUsername: String,
    db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator
) : MviModel<MemberDetailsModel.ViewState, MemberDetailsIntent.Action> {

    override var parentJob: ParentJob = ParentJob()

    private var viewState: ViewState

    override val viewStateStream: MutableStateFlow<ViewState>

    data class ViewState(
        val missionTitle: String,
        val missionId: String,
        val missionMember: Member,
        val teams: List<Team>,
        val presence: MemberPresence,
        val showViewLocationOption: Boolean,
        val actionMemberLocation: TransientValue<Member> = TransientValue(),
        val actionMemberChat: TransientValue<Member> = TransientValue()
    ) : MviModel.ViewState

    init {
        // The !! throws if the mission or member is missing, so both must already be stored before
        // this model is built.
        val missionTitle = db.missionDao.getById(missionId)!!.title

        val missionMember = db.memberDao.getById(memberUsername)!!

        // Keeps only teams whose member list contains this username, so a member in no team gets
        // an empty list.
        val teams = db.teamDao.getAllByMissionId(missionId).filter { it.members.contains(memberUsername) }

        // Prefers the live presence entry for this user, otherwise builds a default presence from
        // the stored member.
        val presence = network.missionMemberPresence.value.find { it.memberUserName == memberUsername }
            ?: db.memberDao.getById(memberUsername)!!.toDefaultPresence()

        viewState = ViewState(
            missionTitle = missionTitle,
            missionId = missionId,
            missionMember = missionMember,
            teams = teams,
            presence = presence,
            showViewLocationOption = false
        )

        viewStateStream = MutableStateFlow(viewState)
    }

    override fun observeActions(flow: Flow<MemberDetailsIntent.Action>) {
        // flowOn moves only the upstream emission to the MVI dispatcher, while onEach and
        // handleAction run in the UI scope passed to launchIn.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        // Each emitted presence list is searched for this member, with a default presence used
        // when the member is absent.
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            network.missionMemberPresence.collect { members ->
                val presence = members.find { it.memberUserName == viewState.missionMember.userName }
                    ?: viewState.missionMember.toDefaultPresence()

                reduceMemberPresence(presence)
                sendViewState()
            }
        }
    }

    private fun sendViewState() {
        // Each call launches its own child coroutine on the UI dispatcher, and the StateFlow drops
        // a value equal to the one it already holds.
        CoroutineScope(CoroutineDispatchers.UI + parentJob.child()).launch {
            viewStateStream.emit(viewState)
        }
    }

    private fun handleAction(intent: MemberDetailsIntent.Action) {
        when (intent) {
            is MemberDetailsIntent.Action.ViewMemberMapLocation -> {
                // Copies the state with the member wrapped in a SingleRetrieval TransientValue,
                // leaving the other fields unchanged.
                viewState = viewState.copy(
                    actionMemberLocation = TransientValue(
                        type = TransientValue.Type.SingleRetrieval,
                        value = viewState.missionMember
                    )
                )

                sendViewState()
            }
            is MemberDetailsIntent.Action.ChatMember -> {
                viewState = viewState.copy(
                    actionMemberChat = TransientValue(
                        type = TransientValue.Type.SingleRetrieval,
                        value = viewState.missionMember
                    )
                )

                sendViewState()
            }
        }
    }

    /**
     * For example, an AWAY presence with a location track sets showViewLocationOption to true,
     * while a NONE presence sets it to false.
     */
    internal fun reduceMemberPresence(presence: MemberPresence) {
        viewState = viewState.copy(
            presence = presence,
            showViewLocationOption = presence.hasLocation()
        )
    }

    // A location is only shown for available or away members that have a location track
    private fun MemberPresence?.hasLocation(): Boolean = when (this?.memberState) {
        MemberPresence.MemberState.AVAILABLE,
        MemberPresence.MemberState.AWAY -> this?.locationTrack != null
        MemberPresence.MemberState.NONE -> false
        null -> false
    }

}
