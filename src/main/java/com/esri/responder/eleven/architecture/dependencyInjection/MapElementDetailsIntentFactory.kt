/*
 * Acts as a Koin definition for the map element details intent. It reads nothing from the scope or
 * the parameters and constructs a new MapElementDetailsIntent on every invocation.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElementDetailsIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapElementDetailsIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<MapElementDetailsIntent.Action>> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MviIntent<MapElementDetailsIntent.Action> =
        MapElementDetailsIntent()
}
