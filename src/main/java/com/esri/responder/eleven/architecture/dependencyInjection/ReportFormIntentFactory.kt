/*
 * Returns a new ReportFormIntent for each Koin request, without reading the scope or any
 * definition parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.report.reportForm.ReportFormIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportFormIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<ReportFormIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = ReportFormIntent()
}
