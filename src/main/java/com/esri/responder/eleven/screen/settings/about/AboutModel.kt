/*
 * Holds the about screen's view state and turns each incoming action into a new state for the
 * view. The user name is read once when the model is built. observeActions collects the action
 * flow in a scope tied to parentJob. Each action is copied into the state, wrapped as a
 * TransientValue, and sendViewState pushes the new state to the state flow the view observes.
 */
package com.esri.responder.eleven.screen.settings.about

import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class AboutModel(sessionInfo: ResponderSessionInfoRepository) : MviModel<AboutModel.ViewState, AboutIntent.Action> {

    override var parentJob = ParentJob()

    private var viewState: ViewState

    override val viewStateStream: MutableStateFlow<ViewState>

    init {
        // userName stays null when there is no session info or no current user. It is read only
        // here, so later session changes never reach this state.
        viewState = ViewState(
                userName = sessionInfo.sessionInfo?.currentUser?.fullName
        )
        viewStateStream = MutableStateFlow(viewState)
    }

    override fun observeActions(flow: Flow<AboutIntent.Action>) {
        // flowOn moves only the upstream flow to the MVI dispatcher. handleAction still runs on
        // the UI dispatcher of the launchIn scope, and cancelling parentJob stops the collection.
        flow.flowOn(CoroutineDispatchers.MVI)
                .onEach { action ->
                    handleAction(action)
                }
                .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
    }

    private fun sendViewState() {
        // Each emission runs in its own child of parentJob, so cancelling parentJob also drops
        // pending emissions.
        CoroutineScope(CoroutineDispatchers.UI + parentJob.child()).launch {
            viewStateStream.emit(viewState)
        }
    }

    private fun handleAction(action: AboutIntent.Action) {
        when (action) {

            AboutIntent.Action.ProvideFeedback,
            AboutIntent.Action.ShowAcknowledgements,
            AboutIntent.Action.ShowContributors,
            AboutIntent.Action.ShowLicensing -> {
                // All four actions are handled the same way: only the action field changes, and
                // the user name carries over from the previous state.
                viewState = viewState.copy(action = TransientValue(TransientValue.Type.SingleRetrieval, action))
                sendViewState()
            }
        }
    }

    data class ViewState(
            val userName: String? = null,
            val action: TransientValue<AboutIntent.Action> = TransientValue()
    ) : MviModel.ViewState

}
