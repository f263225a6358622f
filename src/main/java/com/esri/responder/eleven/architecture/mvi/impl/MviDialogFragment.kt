/*
 * Base dialog fragment that builds its model and intent once from the subclass's component, then
 * on each start launches rendering of the model's view-state flow and hands the intent's action
 * stream to the model. On each stop it cancels parentJob, the same object the model holds. Model
 * and intent are lateinit, so performAction before the first onStart throws.
 */
package com.esri.responder.eleven.architecture.mvi.impl

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.MviView
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class MviDialogFragment<ViewState : MviModel.ViewState, Action : MviIntent.Action> :
    DialogFragment(), MviView<ViewState, Action> {

    private lateinit var model: MviModel<ViewState, Action>
    private lateinit var intent: MviIntent<Action>
    protected val parentJob: ParentJob = ParentJob()

    /**
     * Being a getter, each access builds a new CoroutineScope from the UI dispatcher and
     * parentJob.parent(); no scope is kept between starts.
     */
    private val uiScope
        get() = CoroutineScope(CoroutineDispatchers.UI + parentJob.parent())

    abstract fun createMviComponent(): MviComponent<ViewState, Action>

    override fun observeViewState(flow: Flow<ViewState>) {
        // Upstream collection runs on the MVI dispatcher, while render runs on the UI dispatcher
        // of uiScope.
        flow
            .flowOn(CoroutineDispatchers.MVI)
            .onEach { viewState -> render(viewState) }
            .launchIn(uiScope)
    }

    override fun performAction(action: Action) {
        // Emitting happens in a coroutine because emit can suspend.
        uiScope.launch { intent.intentActionStream.emit(action) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ResponderBackgroundStyle_Dialog_FullScreen)
    }

    override fun onStart() {
        super.onStart()
        setActive()
    }

    override fun onStop() {
        super.onStop()
        setInactive()
    }

    private fun initialize() {
        // The guard creates the component only on the first start, so later start/stop cycles
        // reuse the same model and intent.
        if (!this::model.isInitialized) {
            val component = createMviComponent()
            model = component.model
            intent = component.intent
            // The model gets the same ParentJob object that setInactive cancels.
            model.parentJob = parentJob
        }
    }

    private fun setActive() {
        initialize()
        observeViewState(model.viewStateStream)
        model.observeActions(intent.intentActionStream)
    }

    private fun setInactive() {
        parentJob.cancel(CancellationException("MVI setInactive"))
    }
}
