/*
 * Koin definition that creates a materials form fragment whose arguments are the first passed
 * parameter.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.mission.missionMaterials.forms.MaterialsFormIntent
import com.esri.responder.eleven.screen.mission.missionMaterials.forms.MaterialsFormModel
import com.esri.responder.eleven.screen.mission.missionMaterials.forms.MaterialsFormView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaterialsFormViewFactory : Function2<Scope, DefinitionParameters, MviFragment<MaterialsFormModel.ViewState, MaterialsFormIntent.Action>> {
  /**
   * Unlike the model definition, this one reads a parameter, so callers must pass the arguments
   * value when resolving it.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters) = MaterialsFormView().apply { arguments = parameters.component1() }
}
