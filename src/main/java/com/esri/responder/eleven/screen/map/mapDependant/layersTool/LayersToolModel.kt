/*
 * Holds the layers tool's view state, built from the mission title read once when the model is
 * constructed, and pushes every later change to the view on the UI dispatcher. Actions arrive
 * through observeActions and are collected one after another in a scope on the UI dispatcher that
 * is tied to parentJob.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.toast
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersToolIntent.Action
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LayersToolModel(
  missionId: String,
  private val db: ResponderDatabaseMediator
) : MviModel<LayersToolModel.ViewState, Action> {

  data class ViewState(
    val missionTitle: String
  ) : MviModel.ViewState

  /**
   * Only later assignments call sendViewState, not the initial value, so viewStateStream is seeded
   * with that value directly. The !! makes construction throw if no mission exists for missionId.
   */
  private var viewState: ViewState by Delegates.observable(
    ViewState(
      db.missionDao.getById(missionId)!!.title
    )
  ) { _, _, _ -> sendViewState() }

  override var parentJob: ParentJob = ParentJob()
  override val viewStateStream = MutableStateFlow(viewState)

  override fun observeActions(flow: Flow<Action>) {
    // flowOn moves only the upstream emissions to the MVI dispatcher. handleAction itself runs on
    // the UI dispatcher of the scope passed to launchIn.
    flow.flowOn(CoroutineDispatchers.MVI)
      .onEach { handleAction(it) }
      .launchIn(CoroutineScope(CoroutineDispatchers.UI + parentJob.child()))
  }

  internal fun sendViewState() {
    viewStateStream.emitWithContext(viewState, CoroutineDispatchers.UI)
  }

  private fun handleAction(action: Action) = when (action) {
    is Action.DoSomething -> {
      "TODO".toast()
    }
  }
}
