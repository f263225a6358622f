/*
 * Drives the task details screen as an MVI model: it builds a ViewState for one task from the
 * local database, pushes every new state to viewStateStream, and turns incoming actions into
 * database writes and network calls. Nothing runs until observeActions is called. That call
 * collects actions, starts a coroutine that observes the task row and folds each emission into the
 * state through reduce, and syncs the task's attachments. updateTask cancels that observer while a
 * save is in flight and restarts it on failure or when the task is not being completed.
 * Attachments picked from files stay in localAttachments until a server save succeeds, so database
 * emissions do not drop them.
 */
package com.esri.responder.eleven.screen.task.taskDetails

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Companion.getUnSourcedId
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.MVI
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.NETWORK
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers.UI
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.system.tool.ConnectivityStatusTool
import com.esri.responder.eleven.common.util.attachmentSourcedIds
import com.esri.responder.eleven.common.util.syncAttachments
import com.esri.responder.eleven.common.util.toLocalAttachment
import java.io.File
import java.time.Instant
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Bound to one mission id and one task id; every database lookup and the observation coroutine use
 * these ids.
 */
class TaskDetailsModel(
    private val missionId: String,
    private val taskId: String,
    private val sessionInfo: ResponderSessionInfoRepository,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator
) : MviModel<TaskDetailsModel.ViewState, TaskDetailsIntent.Action> {

    /**
     * Loaded once at construction; the !! throws if the row is missing. This instance seeds the
     * initial state and is what TaskUnavailable carries.
     */
    private val task: Task = db.taskDao.getById(taskId)!!
    /**
     * Attachments added from files but not yet accepted by a server save; reduce merges them into
     * every state rebuilt from the database.
     */
    private val localAttachments: MutableList<Attachment> = mutableListOf()
    /**
     * Handle of the database observation coroutine, kept so updateTask can cancel it before
     * saving; monitorTaskJob overwrites it each time it starts one.
     */
    private var monitorTaskJob: Job? = null

    /**
     * Outcome set once per save; the OFFLINE variants are chosen when the connectivity status read
     * during the save reports no connection.
     */
    enum class UpdateResult {
        TASK_UPDATE_SUCCESS,
        TASK_UPDATE_FAIL,
        TASK_COMPLETE,
        TASK_OFFLINE_UPDATE,
        TASK_OFFLINE_COMPLETE
    }

    /**
     * Snapshot rendered by the screen; every change is made through copy and assigned to
     * viewState. numOfPlaceHolderAttachments is the task's attachment id count minus the rows
     * found for those ids.
     */
    data class ViewState(
        val isLoading: Boolean = false,
        val task: Task,
        val attachments: Set<Attachment> = setOf(),
        val reportForm: ReportForm?,
        val report: Report?,
        val allowTaskComplete: Boolean,
        val numOfPlaceHolderAttachments: Int = 0,
        val updateResult: TransientValue<UpdateResult> = TransientValue(),
        val showNavigationAction: TransientValue<NavigationAction> = TransientValue()
    ) : MviModel.ViewState

    /**
     * Delegates.observable does not fire for the initial value, so the stream is seeded below and
     * only later assignments go through sendViewState; that is also why viewStateStream can be
     * declared after this property.
     */
    var viewState: ViewState by Delegates.observable(createInitialState()) { _, _, _ -> sendViewState() }
        private set

    override var parentJob = ParentJob()
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<TaskDetailsIntent.Action>) {

        // flowOn(MVI) moves only the upstream action production to the MVI dispatcher; onEach and
        // handleAction run in the UI scope given to launchIn.
        flow
            .flowOn(MVI)
            .onEach {
                handleAction(it)
            }
            .launchIn(CoroutineScope(UI + parentJob.child()))

        // Starts observing the task row so that database changes reach the state.
        monitorTaskJob()

        // Syncs the attachments of the task as loaded at construction, on the network dispatcher;
        // the result is not used here.
        parentJob.scope(NETWORK).launch {
            this@TaskDetailsModel.task.syncAttachments()
        }
    }

    private fun sendViewState() {
        viewStateStream.emitWithContext(viewState, UI)
    }

    /**
     * ShowEditReport and AttachReport write to the database directly in the collecting coroutine,
     * which runs in the UI scope.
     */
    private fun handleAction(action: TaskDetailsIntent.Action) {

        when (action) {

            is TaskDetailsIntent.Action.UpdateTask -> updateTask(action.updatedTask)

            is TaskDetailsIntent.Action.AddLocalAttachments -> addAttachments(action.localFilePaths)

            is TaskDetailsIntent.Action.RemoveAttachment -> removeAttachment(action.attachment)

            is TaskDetailsIntent.Action.ShowEditReport -> {

                // Read once so that the null check below smart-casts the local value.
                val currentReportForm = viewState.reportForm

                // Only a Task with a Report Form can open the Report editor
                if (currentReportForm != null) {

                    // Local attachments are the ones picked from files; all others already have a
                    // non-local source.
                    val localAttachments = viewState.attachments.filter {
                        it.source is Attachment.Source.Local
                    }
                    val commonAttachments = viewState.attachments.filter {
                        it.source !is Attachment.Source.Local
                    }

                    // Ids are stripped of their source, and because this is a set, equal unsourced
                    // ids collapse to one entry.
                    val updatedAttachmentIds = mutableSetOf<String>().apply {
                        addAll(commonAttachments.map { it.getUnSourcedId() })
                        addAll(localAttachments.map { it.getUnSourcedId() })
                    }

                    // The task is saved with every attachment id shown on screen before
                    // navigating, so the added files are in the database and not only in memory.
                    val updatedTask = viewState.task.copy(attachments = updatedAttachmentIds)

                    // Save any locally added Attachments
                    db.attachmentDao.insertOrReplace(localAttachments)
                    db.taskDao.update(updatedTask)

                    // Edit the existing Report, or create a new one for the Task
                    val navigationAction = viewState.report?.let {
                        NavigationAction.EditReport(missionId, currentReportForm.id, it.id)
                    } ?: NavigationAction.CreateReport(missionId, currentReportForm.id, updatedTask.id)

                    // Only the navigation field changes; it is wrapped as a SingleRetrieval
                    // TransientValue.
                    viewState = viewState.copy(
                        showNavigationAction = TransientValue(TransientValue.Type.SingleRetrieval, navigationAction)
                    )
                }
                Unit
            }

            is TaskDetailsIntent.Action.AttachReport -> {
                // The incoming report is relinked to this task before it is saved, whatever
                // linkedTaskId it had.
                val updatedReport = action.report.copy(linkedTaskId = taskId)
                db.reportDao.insertOrReplace(updatedReport)

                // allowTaskComplete is recomputed because a report that still has a draft blocks
                // completion.
                viewState = viewState.copy(
                    report = updatedReport,
                    allowTaskComplete = isTaskCompletable(viewState.reportForm, updatedReport)
                )

                // Only a report already on the server triggers a save, so that the non-completion
                // path of updateTask can store its id as reportId.
                if (action.report.isStoredOnServer) {
                    updateTask(this.viewState.task)
                }
            }
        }
    }

    /**
     * Sends updatedTask to the server along one of two paths: completion together with a report
     * that is not yet on the server, or a plain update that carries reportId.
     */
    private fun updateTask(updatedTask: Task) {

        // Cancelled so that emissions of the task row during the save do not overwrite the
        // in-flight state; every branch below restarts it except the successful completions.
        monitorTaskJob?.cancel()

        // isLoading is cleared by every branch below.
        viewState = viewState.copy(isLoading = true)

        val localAttachmentsToAdd = viewState.attachments.filter {
            it.source is Attachment.Source.Local
        }
        val commonAttachments = viewState.attachments.filter {
            it.source !is Attachment.Source.Local
        }

        // The same id set as in ShowEditReport: common ids plus local ids, without their source.
        val updatedAttachmentIds = mutableSetOf<String>().apply {
            addAll(commonAttachments.map { it.getUnSourcedId() })
            addAll(localAttachmentsToAdd.map { it.getUnSourcedId() })
        }

        // Save any locally added Attachments
        db.attachmentDao.insertOrReplace(localAttachmentsToAdd)

        // A completed Task whose Report is not yet on the server is completed together with its Report
        if (updatedTask.status == Task.Status.COMPLETED &&
            viewState.reportForm != null && viewState.report != null && viewState.report?.isStoredOnServer == false
        ) {
            // Report is not uploaded, server is not aware, need to insert
            when (viewState.report?.draft == null) {
                // The report has no draft, so the task and the report are sent in one call and the
                // returned task's attachments are synced.
                true -> {

                    val updatedAt = Instant.now()
                    // sessionInfo!! is evaluated here, before the coroutine, so a missing session
                    // throws in the caller instead of reaching runCatching.
                    val modifiedTask =
                        updatedTask.copy(
                            lastEditedUserName = sessionInfo.sessionInfo!!.currentUserName,
                            lastEditedDate = updatedAt,
                            attachments = updatedAttachmentIds
                        )
                    // Captured before launching, so the coroutine uses the report as it was when
                    // the save began.
                    val report = viewState.report!!

                    parentJob.scope(NETWORK).launch {

                        runCatching {

                            // The cast is inside runCatching, so a connectivity value of another
                            // type ends in the failure branch with TASK_UPDATE_FAIL. It is read
                            // before the network call.
                            val networkState = SystemUtils.connectivityTool.connectivityStatus.value as ConnectivityStatusTool.NetworkState
                            val isConnected = networkState.isConnected

                            // Only the first element of the completeTaskWithReport result is used;
                            // the pair carries the connectivity flag and the synced task.
                            val statusAndAttachmentSyncPair =
                                network.completeTaskWithReport(modifiedTask, report).first.let { serverTask ->
                                    Pair(isConnected, serverTask.syncAttachments())
                                }

                            statusAndAttachmentSyncPair

                        }.onSuccess {
                            // The task comes from the server and the observer is not restarted;
                            // attachments and report in the state stay as they were.
                            viewState = viewState.copy(
                                isLoading = false,
                                task = it.second,
                                updateResult = TransientValue(
                                    TransientValue.Type.SingleRetrieval,
                                    if (it.first) UpdateResult.TASK_COMPLETE else UpdateResult.TASK_OFFLINE_COMPLETE
                                )
                            )

                        }.onFailure {
                            // The observer is restarted, and the state keeps modifiedTask, which
                            // is not written to the database here.
                            monitorTaskJob()
                            viewState = viewState.copy(
                                isLoading = false,
                                task = modifiedTask,
                                updateResult = TransientValue(TransientValue.Type.SingleRetrieval, UpdateResult.TASK_UPDATE_FAIL)
                            )
                        }
                    }
                }

                // The Report is still a draft, so the Task cannot be completed
                false -> {
                    // Nothing is sent; the state shows updatedTask with its COMPLETED status
                    // together with the fail result.
                    monitorTaskJob()
                    viewState = viewState.copy(
                        isLoading = false,
                        task = updatedTask,
                        updateResult = TransientValue(TransientValue.Type.SingleRetrieval, UpdateResult.TASK_UPDATE_FAIL)
                    )
                }
            }

        } else {
            // Otherwise update the Task with its associated reportId
            val updatedAt = Instant.now()

            // A form with a report stored on the server gives that report's id; a form with a
            // report that exists only locally gives null, and so does a task with no form.
            val reportId = when (viewState.reportForm == null) {
                true -> null
                false -> when (viewState.report?.isStoredOnServer == true) {
                    true -> viewState.report?.id
                    false -> null
                }
            }

            // Unlike the completion path, this copy also sets reportId, so an existing id is
            // cleared when the current report is not on the server.
            val modifiedTask = updatedTask.copy(
                reportId = reportId,
                lastEditedUserName = sessionInfo.sessionInfo!!.currentUserName,
                lastEditedDate = updatedAt,
                attachments = updatedAttachmentIds
            )

            parentJob.scope(NETWORK).launch {

                runCatching {
                    // The cast is caught by runCatching in the same way as in the completion path.
                    val networkStateValue = SystemUtils.connectivityTool.connectivityStatus.value
                    val isConnected =
                        (networkStateValue as ConnectivityStatusTool.NetworkState).isConnected
                    val statusAndAttachmentSyncPair =
                        network.updateTask(modifiedTask).let { serverTask ->
                            Pair(isConnected, serverTask.syncAttachments())
                        }

                    statusAndAttachmentSyncPair

                }.onSuccess {
                    // Pending files are dropped from memory once the server accepts the task; they
                    // were inserted into the attachment table before the call.
                    localAttachments.clear()
                    val serverTask = it.second
                    // The displayed attachments are replaced by the rows the table holds for the
                    // server task's ids.
                    viewState = viewState.copy(
                        isLoading = false,
                        task = serverTask,
                        attachments = db.attachmentDao.getByIds(serverTask.attachmentSourcedIds())
                            .toSet(),
                        numOfPlaceHolderAttachments = if (serverTask.attachments.isNotEmpty()) {
                            // For example, 5 ids with 3 rows found gives 2 placeholders; the table
                            // is queried a second time for this count.
                            serverTask.attachments.size -
                                    db.attachmentDao.getByIds(serverTask.attachmentSourcedIds()).size
                        } else 0,
                        updateResult = TransientValue(
                            TransientValue.Type.SingleRetrieval,
                            when {
                                // Connected and COMPLETED gives TASK_COMPLETE; when not connected,
                                // the status chooses OFFLINE_UPDATE or OFFLINE_COMPLETE; connected
                                // with any other status falls to TASK_UPDATE_SUCCESS.
                                it.first && serverTask.status == Task.Status.COMPLETED -> UpdateResult.TASK_COMPLETE
                                !it.first && serverTask.status != Task.Status.COMPLETED -> UpdateResult.TASK_OFFLINE_UPDATE
                                !it.first && serverTask.status == Task.Status.COMPLETED -> UpdateResult.TASK_OFFLINE_COMPLETE
                                else -> UpdateResult.TASK_UPDATE_SUCCESS
                            }
                        )
                    )

                    // Decided by the requested status, not the server's; after a completion the
                    // row is no longer observed.
                    if (updatedTask.status != Task.Status.COMPLETED) {
                        monitorTaskJob()
                    }

                }.onFailure {
                    // The observer is restarted first, and the state keeps modifiedTask with the
                    // fail result.
                    monitorTaskJob()
                    viewState = viewState.copy(
                        isLoading = false,
                        task = modifiedTask,
                        updateResult = TransientValue(TransientValue.Type.SingleRetrieval, UpdateResult.TASK_UPDATE_FAIL)
                    )
                }
            }
        }
    }

    /**
     * An empty path set leaves the state untouched; otherwise the new attachments join the
     * displayed set and the pending list.
     */
    private fun addAttachments(filePaths: Set<String>) {
        // This local list shadows the field, which is reached below through this.localAttachments.
        val localAttachments = filePaths.map { File(it).toLocalAttachment(missionId) }
        if (localAttachments.isNotEmpty()) {
            val updatedAttachments = viewState.attachments.toMutableSet().also {
                it.addAll(localAttachments)
            }

            // Recorded in the field so that reduce keeps them when the database emits before the
            // next save.
            this.localAttachments.addAll(localAttachments)

            viewState = viewState.copy(attachments = updatedAttachments)
        }
    }

    /**
     * An attachment that is not in the displayed set is ignored; for a non-local attachment the
     * removal from the pending list finds nothing.
     */
    private fun removeAttachment(attachment: Attachment) {
        val attachments = viewState.attachments.toMutableSet()
        if (attachments.contains(attachment)) {
            attachments.remove(attachment)
            localAttachments.remove(attachment)
            viewState = viewState.copy(attachments = attachments)
        }
    }

    private fun reduce(state: ViewState, updatedTask: Task): ViewState {
        // Rebuilt from the table for the task's sourced ids; pending files are added only after
        // the count below.
        val updatedAttachments = db.attachmentDao.getByIds(updatedTask.attachmentSourcedIds()).toMutableSet()

        // Counted before the pending files are added, so they do not lower it: 4 ids with 1 row
        // found gives 3 placeholders.
        val numOfPlaceHolderAttachments = updatedTask.attachments.size - updatedAttachments.size

        // Keep any local Attachments that were added
        if (localAttachments.isNotEmpty()) {
            updatedAttachments.addAll(localAttachments)
        }

        // The form is looked up through the previous state's task, not through updatedTask.
        val updatedReportForm = state.task.reportFormId?.let { db.reportFormDao.getById(it) }
        // The report is the mission's first report for this form that is linked to this task, or
        // null when there is no form.
        val updatedReport = updatedReportForm?.let {
            db.reportDao.getAllByMissionId(missionId).find { report ->
                report.reportFormId == updatedReportForm.id && report.linkedTaskId == taskId
            }?.takeIf { report -> report.reportFormId == updatedReportForm?.id }
        }

        // allowTaskComplete and the transient fields carry over from the incoming state unchanged.
        return state.copy(
            task = updatedTask,
            attachments = updatedAttachments,
            reportForm = updatedReportForm,
            report = updatedReport,
            isLoading = false,
            numOfPlaceHolderAttachments = numOfPlaceHolderAttachments
        )
    }

    /**
     * A form whose linked report still has a non-null draft gives false, and so does a form with
     * no report.
     */
    private fun isTaskCompletable(reportForm: ReportForm?, report: Report?) =
        reportForm == null || // Task without associated Form
                (report != null && report.draft == null) // Task that's part of a Form not being worked on (draft == null)

    private fun monitorTaskJob() {
        // Collects on the network dispatcher until updateTask or parentJob cancels it.
        monitorTaskJob = parentJob.scope(NETWORK).launch {
            db.taskDao.getByIdObservable(taskId).collect {
                // A null emission means the row is gone; it raises TaskUnavailable only when the
                // shown task is not COMPLETED.
                if (it != null) {
                    viewState = reduce(viewState, it)
                } else if (viewState.task.status != Task.Status.COMPLETED) {
                    viewState = viewState.copy(
                        isLoading = false,
                        showNavigationAction = TransientValue(
                            TransientValue.Type.SingleRetrieval,
                            NavigationAction.TaskUnavailable(
                                task
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs synchronously during construction, from the task loaded there; isLoading starts false.
     */
    private fun createInitialState(): ViewState {
        val reportForm = task.reportFormId?.let { db.reportFormDao.getById(it) }

        val report = reportForm?.let {
            db.reportDao.getAllByMissionId(missionId).find { r ->
                r.reportFormId == reportForm.id && r.linkedTaskId == taskId
            }
        }

        val allowTaskComplete = isTaskCompletable(reportForm, report)
        // With no attachment ids on the task, no query runs and both the attachment set and the
        // placeholder count stay empty.
        val savedAttachments = if (task.attachments.isNotEmpty()) db.attachmentDao.getByIds(task.attachmentSourcedIds()).toSet() else setOf()
        val numOfPlaceHolderAttachments = if (task.attachments.isNotEmpty()) task.attachments.size - db.attachmentDao.getByIds(task.attachmentSourcedIds()).size else 0

        return ViewState(
            task = task,
            attachments = savedAttachments,
            reportForm = reportForm,
            report = report,
            allowTaskComplete = allowTaskComplete,
            numOfPlaceHolderAttachments = numOfPlaceHolderAttachments
        )
    }

    /**
     * EditReport carries an existing report id, CreateReport carries the task id that a new report
     * links to, and TaskUnavailable carries the task as loaded at construction.
     */
    sealed class NavigationAction {
        class EditReport(val missionId: String, val reportFormId: String, val reportId: String) : NavigationAction()
        class CreateReport(val missionId: String, val reportFormId: String, val taskId: String) : NavigationAction()
        class TaskUnavailable(val task: Task) : NavigationAction()
    }
}
