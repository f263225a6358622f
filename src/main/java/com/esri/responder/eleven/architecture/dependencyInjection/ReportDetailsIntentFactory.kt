/*
 * Acts as the Koin definition for the report details intent. Neither the scope nor the parameters
 * are read, and each call yields a new ReportDetailsIntent instance.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.report.reportDetails.ReportDetailsIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportDetailsIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<ReportDetailsIntent.Action>> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<ReportDetailsIntent.Action> =
        ReportDetailsIntent()
}
