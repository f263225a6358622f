/*
 * Supplies a new MapAreasIntent on every invocation and takes nothing from the Koin scope or the
 * definition parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.map.mapAreas.MapAreasIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapAreasIntentFactory : (Scope, DefinitionParameters) -> MviIntent<MapAreasIntent.Action> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<MapAreasIntent.Action> {
        return MapAreasIntent()
    }
}
