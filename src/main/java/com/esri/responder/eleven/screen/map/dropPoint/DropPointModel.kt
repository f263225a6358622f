/*
 * Turns drop-point actions into view states. observeActions collects the action flow. For each
 * action, handleAction copies the current state with that action wrapped as a single-retrieval
 * TransientValue. The observable delegate then pushes each new state to viewStateStream on the UI
 * dispatcher. Only SetLocation changes the stored location; DeleteLocation and ReturnResult record
 * just the action and leave the location as it was.
 */
package com.esri.responder.eleven.screen.map.dropPoint

import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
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

class DropPointModel : MviModel<DropPointModel.ViewState, DropPointIntent.Action> {

    data class ViewState(
        val location: Location? = null,
        val action: TransientValue<DropPointIntent.Action?> = TransientValue()
    ) : MviModel.ViewState

    // Every state change is pushed to the view state stream.
    private var viewState by Delegates.observable(ViewState()) { _, _, _ -> sendViewState() }

    override var parentJob = ParentJob()

    /**
     * Seeded with the initial state; as a StateFlow it holds only the latest value and skips a new
     * value equal to the current one.
     */
    override val viewStateStream = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<DropPointIntent.Action>) {
        // flowOn moves only the upstream emitter onto the MVI dispatcher, while handleAction runs
        // on the UI dispatcher in a child of parentJob, so cancelling parentJob stops collection.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { action -> handleAction(action) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
    }

    private fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(intent: DropPointIntent.Action) {
        when (intent) {
            is DropPointIntent.Action.SetLocation -> {
                viewState = viewState.copy(
                    location = intent.location,
                    action = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        DropPointIntent.Action.SetLocation(intent.location)
                    )
                )
            }
            // The stored location is kept here; the view receives only the delete action.
            DropPointIntent.Action.DeleteLocation -> {
                viewState = viewState.copy(
                    action = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        DropPointIntent.Action.DeleteLocation
                    )
                )
            }
            is DropPointIntent.Action.ReturnResult -> {
                viewState = viewState.copy(
                    action = TransientValue(
                        TransientValue.Type.SingleRetrieval,
                        DropPointIntent.Action.ReturnResult(intent.location)
                    )
                )
            }
        }
    }

}
