/*
 * Builds the intent for the materials category screen when Koin resolves it; each call makes a new
 * MaterialsCategoryIntent, with nothing taken from the scope and any parameters ignored.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.mission.missionMaterials.category.MaterialsCategoryIntent


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaterialsCategoryIntentFactory
    : Function2<Scope, DefinitionParameters, MviIntent<MaterialsCategoryIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        MaterialsCategoryIntent()
}
