/*
 * Lists the user actions of the sketch-creation screen and carries them through one shared flow.
 * The flow is created without replay, so anything emitted before a collector subscribes is not
 * delivered later.
 */
package com.esri.responder.eleven.screen.chat.createSketch

import androidx.annotation.ColorInt
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class CreateSketchIntent : MviIntent<CreateSketchIntent.Action> {
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()

    /**
     * Each subclass is one user action, and any data it needs travels as constructor fields.
     */
    sealed class Action : MviIntent.Action {
        class SetPoint(val point: Point) : Action()
        class SetDrawing(val drawing: Polyline) : Action()
        object Delete : Action()
        class SmartShape(val shapeFit: CreateSketchModel.ViewState.ShapeFit) : Action()
        object RevertSmartShape : Action()
        class SetColor(@ColorInt val color: Int) : Action()
        object ToggleFill : Action()
        class SendChat(val message: String,
                       val localFilePaths: Set<String>) : Action()
    }
}
