/*
 * Holds the view state for one mission's task list, showing only tasks that are neither completed
 * nor unsupported and whose staleTime passes the staleness check. The first state is built
 * synchronously from the database. observeActions then starts three things: UI action handling, a
 * database observer that reapplies the task filter, and a one-time network fetch. Each of these
 * replaces viewState, and its observable delegate pushes every new value to viewStateStream on the
 * UI dispatcher.
 */
package com.esri.responder.eleven.screen.task.taskList

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.isNowOrBefore
import com.esri.responder.eleven.common.util.logError

import java.net.UnknownHostException
import java.time.Instant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.Flow
import kotlin.properties.Delegates

class TaskListModel(
    private val missionId: String,
    private val db: ResponderDatabaseMediator,
    private val network: ResponderNetworkMediator,
) : MviModel<TaskListModel.ViewState, TaskListIntent.Action> {

    // Only open tasks that are not yet stale are shown
    private var viewState: ViewState by Delegates.observable(
        Instant.now().plusMillis(60).let { nowStaleBuffer ->
            ViewState(
                missionTitle = db.missionDao.getById(missionId)!!.title,
                tasks = db.taskDao.getAllByMissionId(missionId).filter {
                    // nowStaleBuffer is the current time plus 60 ms. A task stays in the list only
                    // when isNowOrBefore holds for that buffer against the task's staleTime.
                    it.status != Task.Status.COMPLETED && it.status != Task.Status.UNSUPPORTED && nowStaleBuffer.isNowOrBefore(
                        it.staleTime
                    )
                }
            )
        }
    ) { _, _, _ -> sendViewState() }

    override var parentJob = ParentJob()
    /**
     * Seeded with the initial state. Assignments made later reach the stream through the
     * delegate's sendViewState callback.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<TaskListIntent.Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        // Every database emission recomputes the buffer and filters the full task list again, so
        // rows changed by updates elsewhere in this class come back through here.
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            db.taskDao.getAllByMissionIdObservable(missionId).collect { tasks ->
                val nowStaleBuffer = Instant.now().plusMillis(60)
                viewState = viewState.copy(tasks = tasks.filter {
                    it.status != Task.Status.COMPLETED && it.status != Task.Status.UNSUPPORTED && nowStaleBuffer.isNowOrBefore(
                        it.staleTime
                    )
                })
            }
        }

        getTasks()
    }

    private fun handleAction(intent: TaskListIntent.Action) {
        when (intent) {
            is TaskListIntent.Action.Zoom -> viewState = viewState.copy(
                action = TransientValue(TransientValue.Type.SingleRetrieval, TaskListIntent.Action.Zoom(intent.task))
            )

            is TaskListIntent.Action.ViewTaskDetails -> {
                db.taskDao.update(intent.task.copy(isUnread = false))

                viewState = viewState.copy(
                    action = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        TaskListIntent.Action.ViewTaskDetails(intent.task)
                    )
                )
            }

            is TaskListIntent.Action.MarkAllAsRead -> markAllAsRead()
        }
    }

    private fun getTasks() {
        CoroutineScope(CoroutineDispatchers.NETWORK + parentJob.child()).launch {
            val result = runCatching { network.getTasks(missionId) }

            if (result.isSuccess) {
                // The network list replaces tasks as returned. The next database emission applies
                // the filter again.
                viewState = viewState.copy(tasks = result.getOrThrow().toList())
            }

            // Only failures whose cause is UnknownHostException are logged. Other failures leave
            // the state unchanged and produce no log.
            if (result.exceptionOrNull()?.cause is UnknownHostException) {
                result.exceptionOrNull()!!.logError()
            }
        }
    }

    /**
     * Emits whatever viewState holds at call time, so repeated changes each produce an emission.
     */
    private fun sendViewState() = viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

    /**
     * Each unread task is updated separately, and nothing is written when none are unread.
     */
    private fun markAllAsRead() {
        db.taskDao.getAllByMissionId(missionId)
            .filter { it.isUnread }
            .forEach { db.taskDao.update(it.copy(isUnread = false)) }
    }

    /**
     * action defaults to an empty TransientValue. Zoom and ViewTaskDetails fill it with
     * SingleRetrieval values that carry the chosen task.
     */
    data class ViewState(
        val missionTitle: String,
        val tasks: List<Task>,
        val action: TransientValue<TaskListIntent.Action> = TransientValue()
    ) : MviModel.ViewState
}
