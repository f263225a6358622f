/*
 * Koin definition that builds the materials form model only from three scope-resolved services;
 * any parameters passed at resolution are ignored.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.mission.missionMaterials.forms.MaterialsFormIntent
import com.esri.responder.eleven.screen.mission.missionMaterials.forms.MaterialsFormModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaterialsFormModelFactory : Function2<Scope, DefinitionParameters, MviModel<MaterialsFormModel.ViewState, MaterialsFormIntent.Action>> {
  /**
   * Each scope.get() is typed by the matching constructor parameter, so the scope needs one
   * unqualified definition for each of those types.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters) = MaterialsFormModel(
      scope.get(),
      scope.get(),
      scope.get()
  )
}
