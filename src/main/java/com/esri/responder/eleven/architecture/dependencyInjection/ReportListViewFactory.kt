/*
 * Creates the report list fragment for Koin and copies the first definition parameter, a Bundle,
 * into the fragment's arguments, where the screen reads its inputs.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.report.reportList.ReportListIntent
import com.esri.responder.eleven.screen.report.reportList.ReportListModel
import com.esri.responder.eleven.screen.report.reportList.ReportListView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportListViewFactory : Function2<Scope,
		DefinitionParameters,
		MviFragment<ReportListModel.ViewState, ReportListIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<ReportListModel.ViewState, ReportListIntent.Action> {
		return ReportListView().apply {
			// Assigned before the fragment is returned and attached, while Android still allows
			// setting arguments.
			arguments = parameters.component1<Bundle>()
		}
	}
}
