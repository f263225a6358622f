/*
 * Holds the state of the sync-complete dialog: the synced items, read once from the mission
 * server's finished sync progress, plus a pending action. The initial state is built when the
 * model is constructed, and construction fails unless the sync is complete. Incoming actions pass
 * through the MVI dispatcher upstream and are handled on the UI dispatcher. Each handled action
 * replaces the view state, and the state's observer publishes the new value on viewStateStream for
 * the view to render.
 */
package com.esri.responder.eleven.screen.syncStatus.complete

import com.esri.responder.eleven.architecture.database.entity.mission.SyncItem
import com.esri.responder.eleven.architecture.database.entity.mission.SyncState
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext

import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SyncCompleteModel(
    private val missionId: String,
    private val missionServer: MissionServerMediator,
) :
    MviModel<SyncCompleteModel.ViewState, SyncCompleteIntent.Action> {

    data class ViewState(
        val syncItems: List<SyncItem>,
        val action: TransientValue<SyncCompleteIntent.Action> = TransientValue(),
    ) : MviModel.ViewState

    /**
     * Seeded from getSyncState when the model is created. The observer runs only on later
     * assignments, so the first value reaches the view as viewStateStream's initial value, and
     * each reassignment is emitted after that.
     */
    private var viewState by Delegates.observable(getSyncState()) { _, _, _ ->
        sendViewState()
    }
    override var parentJob = ParentJob()

    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<SyncCompleteIntent.Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { action -> handleAction(action) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
    }

    private fun sendViewState(): Unit = viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)

    private fun handleAction(action: SyncCompleteIntent.Action) {
        when (action) {
            is SyncCompleteIntent.Action.ReturnToMission -> {
                // Stores the action in the state as a SingleRetrieval TransientValue; the view
                // reads it back in render and dismisses itself.
                viewState = viewState.copy(
                    action = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        action
                    )
                )
            }
        }
    }

    /**
     * Builds the initial view state from the server's sync progress, which must be complete.
     */
    private fun getSyncState(): ViewState {
        val syncState = missionServer.serverSyncProgress.value
        return if (syncState is SyncState.SyncComplete) {
            ViewState(syncState.syncedItems)
        } else {
            throw IllegalStateException("Sync progress is not complete")
        }
    }
}
