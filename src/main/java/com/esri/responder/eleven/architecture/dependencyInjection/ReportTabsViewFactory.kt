/*
 * Creates the report tabs fragment for Koin and sets the Bundle passed as the first definition
 * parameter as its arguments.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.report.reportTabs.ReportTabsIntent
import com.esri.responder.eleven.screen.report.reportTabs.ReportTabsModel
import com.esri.responder.eleven.screen.report.reportTabs.ReportTabsView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportTabsViewFactory : Function2<Scope,
		DefinitionParameters,
		MviFragment<ReportTabsModel.ViewState, ReportTabsIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<ReportTabsModel.ViewState, ReportTabsIntent.Action> {
		return ReportTabsView().apply {
			// Done inside apply before returning, so the fragment already has its arguments when
			// Android attaches it.
			arguments = parameters.component1<Bundle>()
		}
	}
}
