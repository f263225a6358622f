/*
 * Creates the report form list fragment for Koin and gives it the Bundle passed as the first
 * definition parameter, so the caller decides the screen's arguments.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.report.reportFormList.ReportFormListIntent
import com.esri.responder.eleven.screen.report.reportFormList.ReportFormListModel
import com.esri.responder.eleven.screen.report.reportFormList.ReportFormListView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportFormListViewFactory : Function2<Scope,
		DefinitionParameters,
		MviFragment<ReportFormListModel.ViewState, ReportFormListIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<ReportFormListModel.ViewState, ReportFormListIntent.Action> {
		return ReportFormListView().apply {
			// Set right after construction and before attachment, while Android still accepts new
			// arguments.
			arguments = parameters.component1<Bundle>()
		}
	}
}
