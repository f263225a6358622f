/*
 * Builds the materials category model when Koin resolves it, taking all three constructor
 * arguments from the scope and nothing from the definition parameters.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.mission.missionMaterials.category.MaterialsCategoryIntent
import com.esri.responder.eleven.screen.mission.missionMaterials.category.MaterialsCategoryModel


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaterialsCategoryModelFactory
    : Function2<Scope, DefinitionParameters, MviModel<MaterialsCategoryModel.ViewState, MaterialsCategoryIntent.Action>> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MviModel<MaterialsCategoryModel.ViewState, MaterialsCategoryIntent.Action> {
        // Each scope.get() resolves by the type of the constructor parameter it fills, so each of
        // those three types needs a definition reachable from this scope or resolution fails.
        return MaterialsCategoryModel(scope.get(), scope.get(), scope.get())
    }
}
