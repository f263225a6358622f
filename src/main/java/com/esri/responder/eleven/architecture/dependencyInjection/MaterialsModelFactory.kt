/*
 * Builds the materials model for one mission when Koin resolves it. The mission id comes from the
 * caller's parameters and the other four constructor arguments come from the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsIntent
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsModel


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaterialsModelFactory
    : Function2<Scope, DefinitionParameters, MviModel<MaterialsModel.ViewState, MaterialsIntent.Action>> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MviModel<MaterialsModel.ViewState, MaterialsIntent.Action> {
        // The mission id must be the first positional parameter and must be a String, since
        // destructuring casts it; any other value fails resolution.
        val (selectedMissionId: String) = parameters

        return MaterialsModel(selectedMissionId, scope.get(), scope.get(), scope.get(), scope.get())
    }
}
