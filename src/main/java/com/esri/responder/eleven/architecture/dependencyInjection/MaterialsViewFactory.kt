/*
 * Creates the materials screen as a dialog fragment when Koin resolves it, giving it the Bundle
 * passed as the first definition parameter as its arguments. Nothing is taken from the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsIntent
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsModel
import com.esri.responder.eleven.screen.mission.missionMaterials.materials.MaterialsView


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaterialsViewFactory :
    Function2<Scope, DefinitionParameters, MviDialogFragment<MaterialsModel.ViewState, MaterialsIntent.Action>> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MviDialogFragment<MaterialsModel.ViewState, MaterialsIntent.Action> {
        // The first positional parameter is cast to Bundle, so callers must pass the arguments
        // Bundle in that slot or resolution fails.
        val (arguments: Bundle) = parameters

        // Arguments are attached before the dialog is returned, because Android refuses to change
        // a fragment's arguments after its state has been saved.
        return MaterialsView().apply {
            this.arguments = arguments
        }
    }
}
