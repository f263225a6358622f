/*
 * Declares the model side, which consumes a flow of actions and exposes the latest view state as a
 * StateFlow under an assignable parent job.
 */
package com.esri.responder.eleven.architecture.mvi

import com.esri.responder.eleven.common.coroutine.ParentJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface MviModel<ViewState : MviModel.ViewState, Action : MviIntent.Action> {
    interface ViewState

    var parentJob: ParentJob

    val viewStateStream: StateFlow<ViewState>

    fun observeActions(flow: Flow<Action>)
}
