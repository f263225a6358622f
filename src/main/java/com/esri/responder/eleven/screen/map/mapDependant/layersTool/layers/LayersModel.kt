/*
 * Holds the layers screen's view state, seeded with the title of the mission looked up once by id,
 * and turns incoming layer intents into either a state change or calls on LayersTool. Actions come
 * in through observeActions and are handled one by one, and each assignment to viewState pushes
 * the new state to viewStateStream. Zoom requests reach the view as a SingleRetrieval transient
 * value, while show and hide actions change layer visibility without touching state.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool.layers

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.TransientValue
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersTool
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LayersModel(
    missionId: String,
    private val db: ResponderDatabaseMediator
) : MviModel<LayersModel.ViewState, LayersIntent.Action> {

    data class ViewState(
        val missionTitle: String,
        val action: TransientValue<LayersIntent.Action> = TransientValue()
    ) : MviModel.ViewState

    override var parentJob: ParentJob = ParentJob()
    override val viewStateStream: MutableStateFlow<ViewState>

    // Every state change is pushed to the view state stream.
    private var viewState: ViewState by Delegates.observable(ViewState(db.missionDao.getById(missionId)!!.title)) { _, _, _ -> sendViewState() }

    override fun observeActions(flow: Flow<LayersIntent.Action>) {
        flow.flowOn(CoroutineDispatchers.MVI)
            .onEach { handleAction(it) }
            .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
    }

    internal fun sendViewState() {
        viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
    }

    private fun handleAction(action: LayersIntent.Action) {
        when (action) {
            is LayersIntent.Action.ZoomToLayer -> {
                // Assigning the copy fires the observable delegate, which emits the state carrying
                // the zoom action.
                viewState = viewState.copy(
                    action = TransientValue(TransientValue.Type.SingleRetrieval, action)
                )
            }
            is LayersIntent.Action.HideLayer -> {
                // Visibility actions leave viewState unchanged, so nothing new is emitted to the
                // view.
                LayersTool.hideLayer(action.layer)
            }
            is LayersIntent.Action.ShowLayer -> {
                LayersTool.showLayer(action.layer)
            }
            is LayersIntent.Action.HideSubLayer -> {
                LayersTool.hideSubLayer(action.layer)
            }
            is LayersIntent.Action.ShowSubLayer -> {
                LayersTool.showSubLayer(action.layer)
            }
        }
    }

    init {
        // This runs after the viewState initializer because initializers run in declaration order,
        // and the delegate stays silent until the first assignment.
        viewStateStream = MutableStateFlow(viewState)
    }

}
