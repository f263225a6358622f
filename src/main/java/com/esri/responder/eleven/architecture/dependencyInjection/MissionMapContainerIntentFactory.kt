/*
 * Koin definition that returns a new mission map container intent on each resolution and uses
 * neither the scope nor the parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.map.missionMap.MissionMapContainerIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionMapContainerIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<MissionMapContainerIntent.Action>> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters) = MissionMapContainerIntent()
}
