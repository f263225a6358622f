/*
 * Builds the portal login model as a Koin definition: the object's Scope-and-parameters signature
 * matches a definition block, and both constructor arguments are resolved from the given scope
 * while the parameters go unused.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.entity.arcgis.PortalUrlRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.screen.portalLogin.PortalLoginIntent
import com.esri.responder.eleven.screen.portalLogin.PortalLoginModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object PortalLoginModelFactory : Function2<Scope,
		DefinitionParameters,
		MviModel<PortalLoginModel.ViewState, PortalLoginIntent.Action>> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<PortalLoginModel.ViewState, PortalLoginIntent.Action> {
		return PortalLoginModel(
			scope.get<PortalUrlRepository>(),
			scope.get<BluetoothMediator>(qualifier = named("Flic2"))
		)
	}
}
