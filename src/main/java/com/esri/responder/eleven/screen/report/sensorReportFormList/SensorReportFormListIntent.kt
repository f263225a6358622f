/*
 * Declares the sensor report form list's actions, with ShowInfo as the only one, and a shared flow
 * through which they are emitted.
 */
package com.esri.responder.eleven.screen.report.sensorReportFormList

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class SensorReportFormListIntent : MviIntent<SensorReportFormListIntent.Action> {

    sealed class Action : MviIntent.Action {

        object ShowInfo : Action()

    }

    override val intentActionStream = MutableSharedFlow<Action>()

}
