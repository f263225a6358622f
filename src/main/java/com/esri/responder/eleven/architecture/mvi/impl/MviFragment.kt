/*
 * Base fragment that builds its model and intent once in onViewCreated and, on every start, gives
 * the model a new ParentJob and rebuilds the UI scope. It then wires the view-state flow to render
 * and the intent's actions to the model. On stop it cancels both the fragment's parentJob and the
 * model's job, so a later start has to supply fresh ones.
 */
package com.esri.responder.eleven.architecture.mvi.impl

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.MviView
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.setNavigationBarInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class MviFragment<ViewState : MviModel.ViewState, Action : MviIntent.Action>
    : Fragment(), MviView<ViewState, Action> {

    val parentJob = ParentJob()

    /**
     * This flag lives on the fragment rather than the view, so a recreated view reuses the same
     * model and intent instead of building a new component.
     */
    private var isMviInitialized: Boolean = false
    private lateinit var model: MviModel<ViewState, Action>
    private lateinit var modelParentJob: ParentJob
    private lateinit var intent: MviIntent<Action>

    /**
     * Reassigned in every setActive; observeViewState or performAction before the first onStart
     * throws because it is lateinit.
     */
    private lateinit var lifeCycleScope: CoroutineScope

    abstract fun createMviComponent(): MviComponent<ViewState, Action>

    override fun observeViewState(flow: Flow<ViewState>) {
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { viewState -> render(viewState) }
            .launchIn(lifeCycleScope)
    }

    override fun performAction(action: Action) {
        lifeCycleScope.launch { intent.intentActionStream.emit(action) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setNavigationBarInsets()
        if (!isMviInitialized) {
            val mviComponent = createMviComponent()
            model = mviComponent.model
            intent = mviComponent.intent
            // This job is replaced by modelParentJob in setActive, which always runs afterwards
            // because onStart follows view creation.
            model.parentJob = ParentJob()

            isMviInitialized = true
        }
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
        // A new job on each start lets the model run again after setInactive cancelled the
        // previous one.
        modelParentJob = ParentJob()
        // The scope is rebuilt on each start from parentJob.parent(), and observeViewState and
        // performAction launch into it.
        lifeCycleScope = CoroutineScope(CoroutineDispatchers.UI + parentJob.parent())
        model.parentJob = modelParentJob

        observeViewState(model.viewStateStream)
        model.observeActions(intent.intentActionStream)
    }

    private fun setInactive() {
        // Only modelParentJob is replaced on the next setActive; parentJob stays the same object,
        // and its parent() is called again.
        parentJob.cancel()
        modelParentJob.cancel()
    }

}
