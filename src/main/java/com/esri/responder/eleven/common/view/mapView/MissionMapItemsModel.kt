/*
 * Builds the map view state for one mission by merging database streams of members, teams,
 * messages, tasks, reports and report forms with the network's member presence stream.
 * observeActions wires two paths. Incoming actions go through handleAction, which stores each one
 * as a single-retrieval transient value. Filtered records become MissionMapItem variants whose
 * combined set, with the self user's teams, is written into viewState. Both paths copy and replace
 * the shared viewState and then push it to viewStateStream, so until observeActions runs the
 * stream holds only the self member.
 */
package com.esri.responder.eleven.common.view.mapView

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.selfMember

import java.time.Instant

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * missionId scopes every DAO query, and sessionInfo is read once at construction for the self
 * member.
 */
class MissionMapItemsModel(
    private val missionId: String,
    private val db: ResponderDatabaseMediator,
    private val server: ResponderNetworkMediator,
    sessionInfo: ResponderSessionInfoRepository
) : MviModel<MissionMapItemsModel.ViewState, MissionMapItemsIntent.Action> {

    /**
     * selfUser is fixed at construction and later copies never change it; action starts as an
     * empty TransientValue.
     */
    data class ViewState(
        val selfUser: Member,
        val selfUserTeams: Set<Team> = emptySet(),
        val missionItems: Set<MissionMapItem> = emptySet(),
        val action: TransientValue<MissionMapItemsIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    /**
     * Each variant carries the records one map feature needs; a MemberItem's location comes from
     * the presence's location track, not from the Member record.
     */
    sealed class MissionMapItem {
        class MemberItem(
            val member: Member,
            val location: Location,
            val sharesATeam: Boolean,
            val memberPresence: MemberPresence
        ) : MissionMapItem()

        class SketchItem(
            val sketchMessage: Message,
            val sketchJson: String
        ) : MissionMapItem()

        class TaskItem(
            val task: Task
        ) : MissionMapItem()

        class ReportItem(
            val report: Report,
            val reportForm: ReportForm
        ) : MissionMapItem()
    }

    /**
     * viewState is the single mutable copy both handleAction and the collector replace before
     * emitting; viewStateStream starts from it.
     */
    override var parentJob = ParentJob()
    private var viewState = ViewState(selfUser = sessionInfo.selfMember())
    override val viewStateStream = MutableStateFlow(viewState)

    /**
     * Must be called once per model; each call launches another action collector and another item
     * collector under parentJob.
     */
    override fun observeActions(flow: Flow<MissionMapItemsIntent.Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        val missionMembersFlow = db.memberDao.getAllByMissionIdObservable(missionId)
        val missionTeamsFlow = db.teamDao.getAllByMissionIdObservable(missionId)

        // The filter runs on every presence emission and reads viewState.selfUser at that moment.
        val peerMemberPresenceFlow = server.missionMemberPresence
            .map { presences ->
                presences
                    .filter { presence ->
                        // Keeps active P2P presences of other members that carry a location
                        presence.memberUserName != viewState.selfUser.userName
                                && presence.memberState != MemberPresence.MemberState.NONE
                                && presence.memberConnectionType != MemberPresence.MemberConnectionType.SERVER
                                && presence.memberConnectionType == MemberPresence.MemberConnectionType.P2P
                                && presence.locationTrack?.location != null
                    }
                    .toSet()
            }

        // The cutoff is taken only when the DAO emits, so items whose stale time passes later stay
        // until the next emission.
        val missionReportsFlow = db.reportDao.getAllByMissionIdObservable(missionId)
            .map { reports ->
                val oneMinuteFromNow = Instant.now().plusSeconds(60)
                // A report whose stale time is now plus 30 seconds is dropped; one at now plus 90
                // seconds is kept, as is any report with a null draft only.
                reports.filter { it.draft == null && it.staleTime >= oneMinuteFromNow }
            }
        val missionReportFormsFlow = db.reportFormDao.getAllByMissionIdObservable(missionId)

        // combine emits only after all three sources have emitted once, then again whenever any
        // one changes.
        val selfUserTeamsAndMemberItemsFlow = combine(
            peerMemberPresenceFlow,
            missionMembersFlow,
            missionTeamsFlow
        ) { presences, members, missionTeams ->
            Triple(presences, members, missionTeams)
        }
            .map { (presences, members, missionTeams) ->
                val selfUserMissionTeams = missionTeams.filterByMember(viewState.selfUser)
                // First holds the self user's teams for ViewState; second holds member items, each
                // flagged by whether it shares one of those teams.
                Pair(
                    selfUserMissionTeams,
                    presences.toMemberItems(members, selfUserMissionTeams)
                )
            }

        val sketchItemFlow = db.messageDao.getAllByMissionIdObservable(missionId)
            .map { messages ->
                val oneMinuteFromNow = Instant.now().plusSeconds(60)
                messages
                    .filter {
                        // Keeps non-stale geomessages that carry sketch JSON, using the same
                        // one-minute-ahead cutoff as reports.
                        it.messageType == Message.MessageType.GEOMESSAGE
                                && it.geomessageSketchJson != null
                                && it.staleTime >= oneMinuteFromNow
                    }
                    .toSketchItems()
            }

        val taskItemFlow = db.taskDao.getAllByMissionIdObservable(missionId)
            .map { tasks ->
                val oneMinuteFromNow = Instant.now().plusSeconds(60)
                tasks
                    .filter { it.staleTime >= oneMinuteFromNow }
                    .toTaskItems()
            }

        // Reports whose reportFormId matches no form are dropped in toReportItems.
        val reportItemFlow = missionReportsFlow
            .combine(missionReportFormsFlow) { reports, reportForms -> Pair(reports, reportForms) }
            .map { (reports,reportForms) ->
                reports.toReportItems(reportForms)
            }

        // Runs on the computation dispatcher under parentJob, so cancelling parentJob stops item
        // updates; nothing is emitted until all four flows have emitted.
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            combine(
                selfUserTeamsAndMemberItemsFlow,
                sketchItemFlow,
                taskItemFlow,
                reportItemFlow
            ) { selfUserTeamsAndMemberItems, sketchItems, taskItems, reportItems ->
                Pair<Set<Team>, Set<MissionMapItem>>(
                    selfUserTeamsAndMemberItems.first,
                    selfUserTeamsAndMemberItems.second + sketchItems + taskItems + reportItems
                )
            }
                .collect { (selfUserTeams, missionItems) ->
                    viewState = viewState.copy(
                        selfUserTeams = selfUserTeams,
                        missionItems = missionItems
                    )
                    // Emission switches to the MVI dispatcher, the same one handleAction uses.
                    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.MVI)
                }
        }
    }

    /**
     * ZoomToTeam is rebuilt with the team's member set read from the database, or an empty set
     * when the team id is not found; any other action is stored unchanged.
     */
    private fun handleAction(action: MissionMapItemsIntent.Action) {
        viewState = viewState.copy(
            action = TransientValue(
                TransientValue.Type.SingleRetrieval,
                when (action) {
                    is MissionMapItemsIntent.Action.ZoomToTeam -> MissionMapItemsIntent.Action.ZoomToTeam(
                        action.teamId,
                        action.setSelected,
                        db.teamDao.getById(action.teamId)?.members ?: emptySet()
                    )
                    else -> action
                }
            )
        )
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.MVI)
    }

    /**
     * Members are indexed by userName, with the last one kept on duplicates; presences naming no
     * mission member are dropped. The !! relies on the upstream filter having required a non-null
     * location.
     */
    private fun Collection<MemberPresence>.toMemberItems(
        missionMembers: Collection<Member>,
        selfUserMissionTeams: Collection<Team>
    ): Set<MissionMapItem.MemberItem> = missionMembers
        .associateBy { it.userName }
        .let { missionMembersById ->
            mapNotNull { presence ->
                missionMembersById[presence.memberUserName]?.let { member ->
                    MissionMapItem.MemberItem(
                        member = member,
                        location = presence.locationTrack!!.location,
                        sharesATeam = selfUserMissionTeams.filterByMember(member).isNotEmpty(),
                        memberPresence = presence
                    )
                }
            }.toSet()
        }

    /**
     * Repeats the type and JSON check, so every item holds non-null JSON even if called on an
     * unfiltered list.
     */
    private fun Collection<Message>.toSketchItems() =
        mapNotNull {
            if (it.messageType == Message.MessageType.GEOMESSAGE && it.geomessageSketchJson != null)
                MissionMapItem.SketchItem(it, it.geomessageSketchJson!!)
            else null
        }.toSet()

    /**
     * Wraps every task as given; staleness filtering happens upstream.
     */
    private fun Collection<Task>.toTaskItems() =
        map { MissionMapItem.TaskItem(it) }.toSet()

    /**
     * Forms are indexed by id, with the last one kept on duplicates, so each report pairs with at
     * most one form.
     */
    private fun Collection<Report>.toReportItems(missionReportForms: Collection<ReportForm>) =
        missionReportForms
            .associateBy { it.id }
            .let { reportFormsById ->
                mapNotNull { report ->
                    reportFormsById[report.reportFormId]?.let { reportForm ->
                        MissionMapItem.ReportItem(report, reportForm)
                    }
                }
            }.toSet()

    /**
     * Returns the teams whose members set contains the member's userName; an empty result means
     * the member belongs to none of them.
     */
    internal fun Collection<Team>.filterByMember(member: Member) =
        filter { member.userName in it.members }.toSet()

}
