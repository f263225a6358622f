/*
 * Builds and keeps current the state for a detail list of several map items selected in one
 * mission: members, sketch messages, tasks, reports and map elements. Construction reads each kind
 * from the database once, caches the lists and reduces them into an initial ViewState.
 * observeActions then subscribes to database streams and user actions. Each result passes through
 * a reduce function that replaces the matching cache and returns a copied ViewState, and assigning
 * it to viewState pushes it out through viewStateStream. The caches are shared between reducers,
 * so member items depend on cached teams, and sketch and report items depend on members looked up
 * at reduce time.
 */
package com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.common.util.syncAttachments
import com.esri.responder.eleven.common.view.mapView.MapItemSelection
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElement
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsIntent.Action
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel.MissionDetailItem.MapElementItem
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel.MissionDetailItem.MemberDetailItem
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel.MissionDetailItem.ReportDetailItem
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel.MissionDetailItem.SketchDetailItem
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel.MissionDetailItem.TaskDetailItem

import kotlin.properties.Delegates

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * missionId selects the mission title, its teams and the mission-wide member stream; selectedItems
 * supplies the ids of each item kind to load, plus the map elements, which are never reloaded.
 */
class MultiItemDetailsModel(
    private val missionId: String,
    private val selectedItems: MapItemSelection.MultipleItems,
    private val db: ResponderDatabaseMediator,
    sessionInfoRepository: ResponderSessionInfoRepository
) : MviModel<MultiItemDetailsModel.ViewState, Action> {

    /**
     * Every observer launched in observeActions runs in a scope taken from this job.
     */
    override var parentJob = ParentJob()

    /**
     * These caches must be declared before viewState because its initializer runs the reducers,
     * which read cachedMembers and cachedTeams, and Kotlin initializes properties in declaration
     * order.
     */
    private var cachedMembers: List<Member> = db.memberDao.getByIds(selectedItems.memberUsernames)
    private var cachedTeams: List<Team> = db.teamDao.getAllByMissionId(missionId)
    private var cachedGeomessages: List<Message> = db.messageDao.getByIds(selectedItems.chatSketchIds)
    private var cachedTasks: List<Task> = db.taskDao.getByIds(selectedItems.taskIds)
    private var cachedReports: List<Report> = db.reportDao.getByIds(selectedItems.reportIds)

    /**
     * Delegates.observable calls sendViewState on every later assignment, even one that sets an
     * equal state, but not for this initial value. The mission row must exist, or the !! throws
     * during construction.
     */
    private var viewState: ViewState by Delegates.observable(
        initialValue = ViewState(
            missionTitle = db.missionDao.getById(missionId)!!.title,
            missionId = missionId,
            selfUser = sessionInfoRepository.selfMember()
        ).let { reduceTeams(it, cachedTeams) }
            .let { reduceGeomessages(it, cachedGeomessages) }
            .let { reduceTasks(it, cachedTasks) }
            .let { reduceReports(it, cachedReports) }
            .let { reduceShowMapElements(it, selectedItems.mapElements.toList()) }
    ) { _, _, _ -> sendViewState() }
    /**
     * Seeded with the initial state. It is declared after viewState, which works because the
     * observer only fires on assignments made after construction.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    internal fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    /**
     * Must be called to start updates; until then the state holds only the construction-time
     * snapshot. flowOn moves upstream action collection to the MVI dispatcher, while handleAction
     * and every reducer run in UI-dispatcher scopes of parentJob, so all cache writes happen
     * there.
     */
    override fun observeActions(flow: Flow<Action>) {

        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach(::handleAction)
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        // Sends the current state once when observation starts, before any database stream has
        // produced a value.
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

        // Each stream replaces its cache and reassigns viewState, so every emission sends a new
        // state.
        db.memberDao.getByIdsObservable(selectedItems.memberUsernames)
            .onEach { viewState = reduceMembers(viewState, it) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        db.teamDao.getAllByMissionIdObservable(missionId)
            .onEach { viewState = reduceTeams(viewState, it) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        // Attachments are synced on each message before reducing, so the cache holds the synced
        // copies.
        db.messageDao.getByIdsObservable(selectedItems.chatSketchIds)
            .onEach { viewState = reduceGeomessages(viewState, it.map { message -> message.syncAttachments() }) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        // Refresh sketches and reports whose sender or creator is among the changed mission members
        db.memberDao.getAllByMissionIdObservable(missionId)
            .onEach {
                // A set of sender names is rebuilt for each member tested. Example: cached
                // sketches sent by a and b and changed members [a, c] give [a], so sketches are
                // reduced again. That reduction uses the cached sketches and reloads senders from
                // the database, not from this emission.
                val membersWithGeomessage = it.filter { member ->
                    cachedGeomessages.map { geomessage -> geomessage.senderUserName }.toMutableSet().contains(member.userName)
                }
                val membersWithreport = it.filter { member ->
                    cachedReports.map { report -> report.creatorUsername }.toMutableSet().contains(member.userName)
                }
                // Both reductions are folded into one local state. A change that touches sketches
                // and reports therefore sends one state, and a change with no sender or creator
                // among the members sends none.
                var updatedViewState = viewState
                if (membersWithGeomessage.isNotEmpty()) {
                    updatedViewState = reduceGeomessages(updatedViewState, cachedGeomessages)
                }
                if (membersWithreport.isNotEmpty()) {
                    updatedViewState = reduceReports(updatedViewState, cachedReports)
                }
                if (membersWithGeomessage.isNotEmpty() || membersWithreport.isNotEmpty()) {
                    viewState = updatedViewState
                }
            }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        db.taskDao.getByIdsObservable(selectedItems.taskIds)
            .onEach { viewState = reduceTasks(viewState, it) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))

        db.reportDao.getByIdsObservable(selectedItems.reportIds)
            .onEach { viewState = reduceReports(viewState, it) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))
    }

    /**
     * Every action reassigns viewState, so a state is sent even when the reducer returns it
     * unchanged.
     */
    private fun handleAction(action: Action) {
        viewState = when (action) {
            is Action.ViewMissionItemDetail -> reduceShowDetails(viewState, action.item)
            is Action.ShowChat -> reduceShowChat(viewState, action.item)
        }
    }

    private fun reduceMembers(state: ViewState, items: List<Member>): ViewState {
        cachedMembers = items
        // Team lists are computed per member from cachedTeams. Example: member a, with teams T1
        // [a, b] and T2 [c], gets [T1].
        val memberItems = cachedMembers.map { member ->
            toMissionDetailItem(member, cachedTeams.filter { it.members.contains(member.userName) })
        }
        return state.copy(memberItems = memberItems)
    }

    /**
     * Same rebuild as reduceMembers, but run on team changes against the cached members.
     */
    private fun reduceTeams(state: ViewState, items: List<Team>): ViewState {
        cachedTeams = items
        val memberItems = cachedMembers.map { member ->
            toMissionDetailItem(member, cachedTeams.filter { it.members.contains(member.userName) })
        }
        return state.copy(memberItems = memberItems)
    }

    private fun reduceGeomessages(state: ViewState, items: List<Message>): ViewState {
        cachedGeomessages = items
        // Senders are read synchronously from the database on each reduction. A sender with no row
        // stays unmatched and gets a null senderMember.
        val senders = db.memberDao.getByIds(cachedGeomessages.map { it.senderUserName }.toSet())
        val geomessageItems = cachedGeomessages.map { geomessage ->
            toSketchDetailItem(geomessage, state.selfUser, senders)
        }
        return state.copy(geomessageItems = geomessageItems)
    }

    private fun reduceTasks(state: ViewState, items: List<Task>): ViewState {
        cachedTasks = items
        val taskItems = cachedTasks.map { task ->
            toTaskDetailItem(task)
        }
        return state.copy(taskItems = taskItems)
    }

    private fun reduceReports(state: ViewState, items: List<Report>): ViewState {
        cachedReports = items
        // Creators and forms are looked up by the distinct ids of the cached reports.
        val creators = db.memberDao.getByIds(cachedReports.map { it.creatorUsername }.toSet())
        val reportForms = db.reportFormDao.getByIds(cachedReports.map { it.reportFormId }.toSet())
        // Reports whose form is not found are dropped. Example: three reports with forms found for
        // two give two items.
        val reportItems = cachedReports.mapNotNull { report ->
            reportForms.find { it.id == report.reportFormId }?.let { reportForm ->
                toReportDetailItem(report, state.selfUser, reportForm, creators)
            }
        }
        return state.copy(reportItems = reportItems)
    }

    /**
     * Map elements come from the selection as given and are reduced only at construction; no
     * stream updates them.
     */
    private fun reduceShowMapElements(state: ViewState, items: List<MapElement>): ViewState {
        val mapElementItems = items.map { mapElement ->
            toMapElementItem(mapElement)
        }
        return state.copy(mapElementItems = mapElementItems)
    }

    /**
     * Only the TransientValue that matches the item's kind is set, and the item lists are kept.
     */
    private fun reduceShowDetails(state: ViewState, item: MissionDetailItem): ViewState {
        return when (item) {
            is MemberDetailItem -> state.copy(
                showMemberDetails = TransientValue(TransientValue.Type.SingleRetrieval, item.member)
            )
            is SketchDetailItem -> state.copy(
                showGeomessageDetails = TransientValue(TransientValue.Type.SingleRetrieval, item.geomessage)
            )
            is TaskDetailItem -> state.copy(
                showTaskDetails = TransientValue(TransientValue.Type.SingleRetrieval, item.task)
            )
            is ReportDetailItem -> state.copy(
                showReportDetails = TransientValue(TransientValue.Type.SingleRetrieval, item.report)
            )
            is MapElementItem -> state.copy(
                showMapElementDetails = TransientValue(TransientValue.Type.SingleRetrieval, item.mapElement)
            )
        }
    }

    /**
     * A member item targets that member for chat, and a sketch targets its sender. Tasks, reports
     * and map elements return the state as is.
     */
    private fun reduceShowChat(state: ViewState, item: MissionDetailItem): ViewState {
        return when (item) {
            is MemberDetailItem -> viewState.copy(
                showChat = TransientValue(TransientValue.Type.SingleRetrieval, item.member)
            )
            is SketchDetailItem -> viewState.copy(
                showChat = TransientValue(TransientValue.Type.SingleRetrieval, item.senderMember)
            )
            is TaskDetailItem -> viewState
            is ReportDetailItem -> viewState
            is MapElementItem -> viewState
        }
    }

    private fun toMissionDetailItem(member: Member, teams: List<Team>): MemberDetailItem {
        return MemberDetailItem(member = member, teams = teams)
    }

    /**
     * senderMember is selfUser when self sent the message, otherwise the first matching sender or
     * null. The chat option is hidden when the message's creator, rather than its sender, is the
     * self user.
     */
    private fun toSketchDetailItem(geomessage: Message, selfUser: Member, senderMembers: List<Member>): SketchDetailItem {
        return SketchDetailItem(
            geomessage = geomessage,
            senderMember = if (geomessage.senderUserName != selfUser.userName) senderMembers.firstOrNull { geomessage.senderUserName == it.userName } else selfUser,
            showChatOption = geomessage.creatorUsername != selfUser.userName
        )
    }

    private fun toTaskDetailItem(task: Task): TaskDetailItem {
        return TaskDetailItem(task = task)
    }

    /**
     * creatorMember follows the same self-or-lookup rule as sketch senders.
     */
    private fun toReportDetailItem(report: Report, selfUser: Member, form: ReportForm, creatorMembers: List<Member>): ReportDetailItem {
        return ReportDetailItem(
            report = report,
            reportForm = form,
            creatorMember = if (report.creatorUsername != selfUser.userName ) creatorMembers.firstOrNull { report.creatorUsername == it.userName } else selfUser,
            showChatOption = report.creatorUsername != selfUser.userName
        )
    }

    private fun toMapElementItem(mapElement: MapElement): MapElementItem {
        return MapElementItem(
            mapElement = mapElement
        )
    }

    /**
     * showChatOption is fixed per kind: true for members, false for tasks and map elements, and
     * taken from the caller for sketches.
     */
    sealed class MissionDetailItem(val showChatOption: Boolean) {
        class MemberDetailItem(
            val member: Member,
            val teams: List<Team>
        ) : MissionDetailItem(showChatOption = true)

        class SketchDetailItem(
            val geomessage: Message,
            val senderMember: Member?,
            showChatOption: Boolean
        ) : MissionDetailItem(showChatOption = showChatOption)

        class TaskDetailItem(
            val task: Task
        ) : MissionDetailItem(showChatOption = false)

        // Reports never offer the chat option, whatever is passed in
        class ReportDetailItem(
            val report: Report,
            val reportForm: ReportForm,
            val creatorMember: Member?,
            showChatOption: Boolean
        ) : MissionDetailItem(showChatOption = false)

        class MapElementItem(
            val mapElement: MapElement
        ) : MissionDetailItem(showChatOption = false)
    }

    /**
     * Immutable snapshot that reducers change only through copy. Item lists start empty, and each
     * show field starts as a default TransientValue until an action sets it.
     */
    data class ViewState(
        val missionTitle: String,
        val missionId: String,
        val selfUser: Member,
        val memberItems: List<MemberDetailItem> = emptyList(),
        val geomessageItems: List<SketchDetailItem> = emptyList(),
        val taskItems: List<TaskDetailItem> = emptyList(),
        val reportItems: List<ReportDetailItem> = emptyList(),
        val mapElementItems: List<MapElementItem> = emptyList(),
        val showMemberDetails: TransientValue<Member> = TransientValue(),
        val showGeomessageDetails: TransientValue<Message> = TransientValue(),
        val showTaskDetails: TransientValue<Task> = TransientValue(),
        val showReportDetails: TransientValue<Report> = TransientValue(),
        val showMapElementDetails: TransientValue<MapElement> = TransientValue(),
        val showChat: TransientValue<Member> = TransientValue()
    ) : MviModel.ViewState
}
