/*
 * Binds a bottom-sheet dialog fragment to an MVI model and intent supplied by the subclass. The
 * pair is created once, in onViewCreated. Each onStart then builds a fresh UI coroutine scope and
 * model job, feeds the model's view states to render, and hands the intent's action stream to the
 * model. onStop cancels both jobs and the scope, so performAction and observeViewState depend on a
 * prior onStart. Navigation results travel through the current back stack entry's saved state and
 * are read once.
 */
package com.esri.responder.eleven.architecture.mvi.impl

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.MviView
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

abstract class MviBottomSheetDialog<ViewState : MviModel.ViewState, Action : MviIntent.Action>
    : BottomSheetDialogFragment(), MviView<ViewState, Action> {

    private lateinit var model: MviModel<ViewState, Action>
    private lateinit var intent: MviIntent<Action>
    private var isMviInitialized = false
    private lateinit var lifeCycleScope: CoroutineScope
    lateinit var modelParentJob: ParentJob
    val parentJob = ParentJob()

    override fun observeViewState(flow: Flow<ViewState>) {
        // States are produced upstream on the MVI dispatcher, while render runs on the scope's UI
        // dispatcher, and collection ends when onStop cancels that scope.
        flow.flowOn(CoroutineDispatchers.MVI).onEach { viewState ->
            render(viewState)
        }.launchIn(lifeCycleScope)
    }

    override fun performAction(action: Action) {
        // emit can suspend on the shared flow, so it runs in a coroutine. Before the first onStart
        // the lateinit scope is unset, and this throws UninitializedPropertyAccessException.
        lifeCycleScope.launch {
            intent.intentActionStream.emit(action)
        }
    }

    abstract fun createMviComponent(): MviComponent<ViewState, Action>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated can run again for the same fragment instance, and the flag keeps the model
        // and intent from the first run.
        if (!isMviInitialized) {
            val mviComponent = createMviComponent()
            model = mviComponent.model
            intent = mviComponent.intent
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
        modelParentJob = ParentJob()
        lifeCycleScope = CoroutineScope(CoroutineDispatchers.UI + parentJob.parent())
        model.parentJob = modelParentJob
        observeViewState(model.viewStateStream)
        model.observeActions(intent.intentActionStream)
    }

    private fun setInactive() {
        parentJob.cancel()
        modelParentJob.cancel()
        lifeCycleScope.cancel(CancellationException("MVI setInactive"))
    }

    fun <T> setNavigationResult(key: String, value: T) {
        findNavController().currentBackStackEntry?.savedStateHandle?.set(key, value)
    }

    fun <T> getNavigationResult(key: String, onResult: (T) -> Unit) {
        findNavController().currentBackStackEntry?.let { currentBackStackEntry ->
            currentBackStackEntry.savedStateHandle.getLiveData<T>(key)?.let { data ->
                observeOnce(data, viewLifecycleOwner, Observer<T> {
                    onResult(it)
                    // The key is removed after delivery, so a recreated view does not receive the
                    // same result again.
                    currentBackStackEntry.savedStateHandle.remove<Int>(key)
                })
            }
        }
    }

    /**
     * The wrapper removes itself after its first change, so onResult fires at most once per call
     * even if the key is set again later.
     */
    private fun <T> observeOnce(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        liveData.observe(lifecycleOwner, object : Observer<T?> {
            override fun onChanged(t: T?) {
                observer.onChanged(t)
                liveData.removeObserver(this)
            }
        })
    }
}
