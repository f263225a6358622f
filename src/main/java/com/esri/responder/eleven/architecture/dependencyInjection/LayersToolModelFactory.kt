/*
 * Koin definition function that builds a LayersToolModel from a namespace passed as a definition
 * parameter and a ResponderDatabaseMediator resolved from the calling scope, returning it as an
 * MviModel.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersToolIntent
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.LayersToolModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LayersToolModelFactory : Function2<Scope, DefinitionParameters, MviModel<LayersToolModel.ViewState, LayersToolIntent.Action>> {
	override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) : MviModel<LayersToolModel.ViewState, LayersToolIntent.Action> {
		// Destructuring is positional, so the namespace must be the first parameter supplied at
		// lookup, and it is read as a String.
		val (namespace: String) = definitionParameters
		val database = scope.get<ResponderDatabaseMediator>()

		return LayersToolModel(namespace, database)
	}
}
