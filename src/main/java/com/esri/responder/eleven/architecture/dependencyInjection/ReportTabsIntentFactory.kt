/*
 * Supplies the report tabs intent to Koin by building a fresh ReportTabsIntent on each call
 * without reading the scope or the parameters, so nothing else must be registered for it.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.report.reportTabs.ReportTabsIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportTabsIntentFactory : Function2<Scope,
		DefinitionParameters,
		MviIntent<ReportTabsIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<ReportTabsIntent.Action> {
		return ReportTabsIntent()
	}
}
