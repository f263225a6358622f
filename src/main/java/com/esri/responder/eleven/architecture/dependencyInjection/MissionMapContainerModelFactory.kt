/*
 * Koin definition for the mission map container model that takes one caller-supplied parameter,
 * then three services resolved by type, then two resolved by name qualifier.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.map.missionMap.MissionMapContainerIntent
import com.esri.responder.eleven.screen.map.missionMap.MissionMapContainerModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object MissionMapContainerModelFactory : Function2<Scope, DefinitionParameters, MviModel<MissionMapContainerModel.ViewState, MissionMapContainerIntent.Action>> {
  /**
   * The last two lookups use named qualifiers, so they select the definitions registered under
   * "Flic2" and "TaldeRa" rather than any unqualified definition of the same type.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters) = MissionMapContainerModel(
      parameters.component1(),
      scope.get(),
      scope.get(),
      scope.get(),
      scope.get(named("Flic2")),
      scope.get(named("TaldeRa"))
  )
}
