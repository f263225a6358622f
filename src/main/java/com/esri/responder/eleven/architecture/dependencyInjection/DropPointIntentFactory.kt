/*
 * Returns a fresh DropPointIntent each time Koin invokes it; it reads neither the scope nor the
 * parameters, so it needs no registrations and no arguments.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.map.dropPoint.DropPointIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DropPointIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<DropPointIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = DropPointIntent()
}
