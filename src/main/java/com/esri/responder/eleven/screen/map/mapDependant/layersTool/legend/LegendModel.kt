/*
 * Builds the legend screen's state, which holds only the current mission's title, and publishes it
 * through a state flow. The observable viewState delegate links state and stream: each assignment
 * calls sendViewState, which pushes the new value to viewStateStream on the UI dispatcher.
 * observeActions collects the intent's actions in a scope tied to parentJob and hands each one to
 * handleAction. Info pairs a layer with its legend entries.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend

import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.LegendInfo
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.mvi.MviModel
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

class LegendModel(
    missionId: String,
    private val db: ResponderDatabaseMediator
) : MviModel<LegendModel.ViewState, LegendIntent.Action> {
    override var parentJob: ParentJob = ParentJob()

    override val viewStateStream: MutableStateFlow<ViewState>

    /**
     * The initial title comes from a synchronous mission lookup by id. The non-null assertion
     * throws a NullPointerException when no mission has that id, so construction fails. The
     * observer does not fire for this initial value, only on later assignments.
     */
    private var viewState: ViewState by Delegates.observable(
        ViewState((db.missionDao.getById(missionId)!! as Mission).title)
    ) { _, _, _ -> sendViewState() }

    /**
     * Property initializers and init blocks run in declaration order, so viewState already holds
     * its initial value here and seeds the stream.
     */
    init {
        viewStateStream = MutableStateFlow(viewState)
    }

    override fun observeActions(flow: Flow<LegendIntent.Action>) {
        // flowOn moves only the upstream emissions to the MVI dispatcher. handleAction runs in the
        // collecting scope on the UI dispatcher, under a child of parentJob, so cancelling
        // parentJob stops the collection.
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
    }

    internal fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(action: LegendIntent.Action) {}

    data class ViewState(val missionTitle: String) : MviModel.ViewState

    /**
     * Holds information about [layer]'s legend info
     */
    data class Info(val layer: Layer, val legendInfo: List<LegendInfo>)

}
