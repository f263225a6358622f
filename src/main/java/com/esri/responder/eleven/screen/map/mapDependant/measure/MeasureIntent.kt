/*
 * Defines the two requests a measure view can send, to measure a geometry or to change the unit
 * type, and the shared flow that carries them to the model.
 */
package com.esri.responder.eleven.screen.map.mapDependant.measure

import com.esri.arcgisruntime.geometry.Geometry
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class MeasureIntent: MviIntent<MeasureIntent.Action> {

    sealed class Action : MviIntent.Action {
        class CalculateMeasurement(val geometry: Geometry) : Action()
        class SetMeasureType(val measurementType: MeasureModel.ViewState.MeasurementType) : Action()
    }

    override val intentActionStream = MutableSharedFlow<Action>()

}
