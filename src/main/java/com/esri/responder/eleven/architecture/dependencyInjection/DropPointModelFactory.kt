/*
 * Builds a new DropPointModel with no constructor arguments, reading nothing from the scope or the
 * definition parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.map.dropPoint.DropPointIntent
import com.esri.responder.eleven.screen.map.dropPoint.DropPointModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DropPointModelFactory : Function2<Scope, DefinitionParameters, MviModel<DropPointModel.ViewState, DropPointIntent.Action>> {
    /**
     * Each invocation yields an independent model, and nothing is cached between calls.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = DropPointModel()
}
