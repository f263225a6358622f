/*
 * Carries the layers tool's user actions to its model as a flow of Action values.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class LayersToolIntent : MviIntent<LayersToolIntent.Action> {

  /**
   * With no replay or buffer, an action emitted while nothing is collecting is dropped.
   */
  override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

  sealed class Action : MviIntent.Action {
    class DoSomething : Action()
  }
}
