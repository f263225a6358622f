/*
 * Holds one MapElement as fixed view state and publishes it through a state flow. Calling
 * observeActions starts collecting actions in the parent job's scope and then emits the current
 * state again. handleAction has no branches, so actions never change the state.
 */
package com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElementDetailsIntent.Action
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MapElementDetailsModel(element: MapElement) : MviModel<MapElementDetailsModel.ViewState, Action> {
    override var parentJob: ParentJob = ParentJob()

    data class ViewState(val mapElement: MapElement) : MviModel.ViewState

    private var viewState: ViewState = ViewState(element)
    override val viewStateStream: MutableStateFlow<ViewState> = MutableStateFlow(viewState)

    override fun observeActions(flow: Flow<Action>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(parentJob.scope(CoroutineDispatchers.UI))
        // A state flow skips values equal to its current one, so this emit brings collectors
        // nothing new.
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(intent: Action) {
        when (intent) {

            else -> Unit
        }
    }
}
