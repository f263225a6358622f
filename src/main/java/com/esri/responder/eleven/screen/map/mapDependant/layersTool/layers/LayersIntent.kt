/*
 * Turns user actions from the layer list (zoom, or show or hide a layer or sub layer) into typed
 * Action objects emitted through a shared flow.
 */
package com.esri.responder.eleven.screen.map.mapDependant.layersTool.layers

import com.esri.arcgisruntime.layers.Layer
import com.esri.arcgisruntime.layers.LayerContent
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class LayersIntent : MviIntent<LayersIntent.Action> {
    /**
     * With no replay or buffer, values emitted while nothing collects are dropped.
     */
    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class ZoomToLayer(val layer: Layer) : Action()
        class HideLayer(val layer: Layer) : Action()
        class ShowLayer(val layer: Layer) : Action()
        class HideSubLayer(val layer: LayerContent) : Action()
        class ShowSubLayer(val layer: LayerContent) : Action()
    }
}
