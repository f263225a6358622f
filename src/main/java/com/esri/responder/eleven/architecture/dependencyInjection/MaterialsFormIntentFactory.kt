/*
 * Koin definition returning a new materials form intent each time, without reading the scope or
 * the passed parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.mission.missionMaterials.forms.MaterialsFormIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaterialsFormIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<MaterialsFormIntent.Action>> {
  override fun invoke(scope: Scope, parameters: DefinitionParameters) = MaterialsFormIntent()
}
