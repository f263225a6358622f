/*
 * Supplies a Koin definition that builds a new report-form-list MVI intent without reading any
 * definition parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.report.reportFormList.ReportFormListIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val reportFormListIntentFactory: Scope.(DefinitionParameters) -> MviIntent<ReportFormListIntent.Action> = {
    ReportFormListIntent()
}
