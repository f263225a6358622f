/*
 * Creates a new MultiItemDetailsIntent for every Koin request; the scope and the definition
 * parameters go unused, so callers need to pass nothing.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MultiItemDetailsIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<MultiItemDetailsIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = MultiItemDetailsIntent()
}
