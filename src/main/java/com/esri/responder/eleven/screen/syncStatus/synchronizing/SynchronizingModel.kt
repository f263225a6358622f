/*
 * Holds the sync-progress dialog's state and republishes it on a state flow whenever it changes.
 * Two inputs can set it: actions from the view and sync progress from the mission server. Both
 * store a ShowSyncComplete action as a single-retrieval value for the view to act on. Nothing is
 * collected until observeActions is called, and both collectors are tied to parentJob.
 */
package com.esri.responder.eleven.screen.syncStatus.synchronizing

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
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SynchronizingModel(
    private val missionId: String,
    private val missionServer: MissionServerMediator
): MviModel<SynchronizingModel.ViewState, SynchronizingIntent.Action> {

    /**
     * Every assignment, even one with an equal value, publishes the state through sendViewState,
     * so changes must go through this property and not the stream directly.
     */
    private var viewState by Delegates.observable(ViewState()) { _, _, _ ->
        sendViewState()
    }

    override var parentJob = ParentJob()
    /**
     * Seeded with the initial state, so a collector gets a value before any action arrives.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<SynchronizingIntent.Action>) {

        // Actions are handled on the UI dispatcher in a child of parentJob, so cancelling
        // parentJob stops this collection along with the progress collector below.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { action ->
                handleAction(action)
            }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))

        // Once the server reports the sync as complete, ask the view to show the completion screen
        parentJob.scope(CoroutineDispatchers.UI).launch {
            // Progress states other than SyncComplete are ignored, and each completion report
            // builds the same ShowSyncComplete action the view could send itself.
            missionServer.serverSyncProgress.collect { progressStatus ->
                when (progressStatus) {
                    is SyncState.SyncComplete -> {
                        viewState = viewState.copy(action = TransientValue(
                            TransientValue.Type.SingleRetrieval,
                            SynchronizingIntent.Action.ShowSyncComplete(missionId)
                        ))
                    }
                    else -> Unit
                }
            }
        }

    }

    private fun handleAction(action: SynchronizingIntent.Action) {
        when(action) {
            is SynchronizingIntent.Action.ShowSyncComplete -> {
                viewState = viewState.copy(action = TransientValue(
                    TransientValue.Type.SingleRetrieval,
                    action
                ))
            }
        }
    }

    private fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    data class ViewState(
        val action: TransientValue<SynchronizingIntent.Action> = TransientValue()
    ): MviModel.ViewState
}
