/*
 * Base preference fragment that drives an MVI model and intent pair. onViewCreated builds the
 * component and stores its model and intent, and these must exist before onStart subscribes
 * rendering to the view-state stream and passes the action stream to the model. Rendering and
 * action emits both run in Main-dispatcher scopes that share one Job. onStop cancels that Job, and
 * the next access to uiScope creates a fresh one so that a later onStart can subscribe again.
 */
package com.esri.responder.eleven.architecture.mvi.impl

import android.os.Bundle
import android.view.View

import androidx.preference.PreferenceFragmentCompat

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.MviView
import com.esri.responder.eleven.common.util.setNavigationBarInsets

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class MviPreferenceFragmentCompat<ViewState : MviModel.ViewState, Action : MviIntent.Action> :
    PreferenceFragmentCompat(), MviView<ViewState, Action> {

    /**
     * Assigned in onViewCreated, so calling performAction or onStart before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var intent: MviIntent<Action>
    private lateinit var model: MviModel<ViewState, Action>
    private var mJob = Job()
    // Recreates the job after it was cancelled in setInactive
    private val uiScope: CoroutineScope
        get() {
            if (mJob.isCancelled) {
                mJob = Job()
            }
            // Each access builds a new scope, but all of them share mJob, so cancelling it stops
            // every coroutine they launched.
            return CoroutineScope(Dispatchers.Main + mJob)
        }

    abstract fun createMviComponent(): MviComponent<ViewState, Action>

    override fun observeViewState(flow: Flow<ViewState>) {
        // Upstream work runs on Default, while render runs on Main because onEach sits after
        // flowOn and launchIn uses uiScope.
        flow
            .flowOn(Dispatchers.Default)
            .onEach { render(it) }
            .launchIn(uiScope)
    }

    override fun performAction(action: Action) {
        // emit suspends, so it needs a coroutine, and after onStop uiScope supplies a fresh job,
        // so the emit still launches.
        uiScope.launch { intent.intentActionStream.emit(action) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setNavigationBarInsets()
        val component = createMviComponent()
        model = component.model
        intent = component.intent
    }

    override fun onStart() {
        super.onStart()
        setActive()
    }

    override fun onStop() {
        super.onStop()
        setInactive()
    }

    private fun setActive() {
        observeViewState(model.viewStateStream)
        model.observeActions(intent.intentActionStream)
    }

    private fun setInactive() {
        // This stops view-state collection and pending emits, but observeActions is given no scope
        // by this class.
        mJob.cancel(CancellationException("MVI setInactive"))
    }
}
