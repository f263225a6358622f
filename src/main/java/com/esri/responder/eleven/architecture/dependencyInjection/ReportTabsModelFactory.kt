/*
 * Builds the report tabs model for Koin from a caller-supplied incident id, the database mediator
 * and the Bluetooth mediator registered under the "Flic2" name, with everything but the id coming
 * from the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.screen.report.reportTabs.ReportTabsIntent
import com.esri.responder.eleven.screen.report.reportTabs.ReportTabsModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ReportTabsModelFactory : Function2<Scope,
		DefinitionParameters,
		MviModel<ReportTabsModel.ViewState, ReportTabsIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<ReportTabsModel.ViewState, ReportTabsIntent.Action> {
		// Only the first parameter is read, and it must be the incident id as a String.
		val (incidentId: String) = parameters
		return ReportTabsModel(
			incidentId,
			scope.get<ResponderDatabaseMediator>(),
			scope.get<BluetoothMediator>(qualifier = named("Flic2"))
		)
	}
}
