/*
 * Supplies the report list intent to Koin by building a new ReportListIntent on every call,
 * without reading the scope or the parameters, so it needs no other definitions.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.report.reportList.ReportListIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportListIntentFactory : Function2<Scope,
		DefinitionParameters,
		MviIntent<ReportListIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<ReportListIntent.Action> {
		return ReportListIntent()
	}
}
