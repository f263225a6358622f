/*
 * Koin definition function that builds a LayersModel from a namespace passed as a definition
 * parameter and a ResponderDatabaseMediator resolved from the calling scope, returning it as an
 * MviModel.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.layers.LayersIntent
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.layers.LayersModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LayersModelFactory : Function2<Scope, DefinitionParameters, MviModel<LayersModel.ViewState, LayersIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) : MviModel<LayersModel.ViewState, LayersIntent.Action> {
        // Destructuring is positional, so the namespace must be the first parameter supplied at
        // lookup, and it is read as a String.
        val (namespace: String) = definitionParameters
        val database = scope.get<ResponderDatabaseMediator>()

        return LayersModel(namespace, database)
    }
}
