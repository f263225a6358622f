/*
 * Supplies a Koin definition that builds a new sensor-report-form-list MVI intent, ignoring any
 * definition parameters passed in.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.report.sensorReportFormList.SensorReportFormListIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val sensorReportFormListIntentFactory: Scope.(DefinitionParameters) -> MviIntent<SensorReportFormListIntent.Action> = {
    SensorReportFormListIntent()
}
