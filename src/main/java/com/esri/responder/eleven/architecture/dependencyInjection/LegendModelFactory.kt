/*
 * Koin definition function that builds a LegendModel from a namespace passed as a definition
 * parameter and a ResponderDatabaseMediator resolved from the calling scope, returning it as an
 * MviModel.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend.LegendIntent
import com.esri.responder.eleven.screen.map.mapDependant.layersTool.legend.LegendModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LegendModelFactory : Function2<Scope, DefinitionParameters, MviModel<LegendModel.ViewState, LegendIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) : MviModel<LegendModel.ViewState, LegendIntent.Action> {
        // Destructuring is positional, so the namespace must be the first parameter supplied at
        // lookup, and it is read as a String.
        val (namespace: String) = definitionParameters
        val database = scope.get<ResponderDatabaseMediator>()

        return LegendModel(namespace, database)
    }
}
