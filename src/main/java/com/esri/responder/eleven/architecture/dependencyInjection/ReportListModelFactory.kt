/*
 * Builds the report list model for Koin from a caller-supplied incident id and the database and
 * network mediators found in the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.screen.report.reportList.ReportListIntent
import com.esri.responder.eleven.screen.report.reportList.ReportListModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ReportListModelFactory : Function2<Scope,
		DefinitionParameters,
		MviModel<ReportListModel.ViewState, ReportListIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<ReportListModel.ViewState, ReportListIntent.Action> {
		// The id is taken by position as the first parameter, so it has to be a String in slot
		// one.
		val (incidentId: String) = parameters
		return ReportListModel(
			incidentId,
			scope.get<ResponderDatabaseMediator>(),
			scope.get<ResponderNetworkMediator>()
		)
	}
}
