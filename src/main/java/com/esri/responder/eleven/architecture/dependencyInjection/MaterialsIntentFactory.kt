/*
 * Builds the intent for the materials screen when Koin resolves it; each call makes a new
 * MaterialsIntent, with no scope dependencies and any parameters ignored.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsIntent


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaterialsIntentFactory :
    Function2<Scope, DefinitionParameters, MviIntent<MaterialsIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MaterialsIntent()
}
