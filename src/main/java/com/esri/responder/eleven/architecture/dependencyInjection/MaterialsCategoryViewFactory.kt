/*
 * Creates the materials category fragment when Koin resolves it and hands it the Bundle supplied
 * as the first definition parameter as its arguments. No dependency is taken from the scope; the
 * fragment reads its inputs from that Bundle.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.mission.missionMaterials.category.MaterialsCategoryIntent
import com.esri.responder.eleven.screen.mission.missionMaterials.category.MaterialsCategoryModel
import com.esri.responder.eleven.screen.mission.missionMaterials.category.MaterialsCategoryView


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MaterialsCategoryViewFactory :
    Function2<Scope, DefinitionParameters, MviFragment<MaterialsCategoryModel.ViewState, MaterialsCategoryIntent.Action>> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MviFragment<MaterialsCategoryModel.ViewState, MaterialsCategoryIntent.Action> {
        // Destructuring takes the first positional parameter and casts it to Bundle, so a missing
        // value or one of another type makes resolution fail here rather than later in the
        // fragment.
        val (arguments: Bundle) = parameters

        // Arguments are set straight after construction, before any caller can add the fragment,
        // because Android rejects setting a fragment's arguments once its state has been saved.
        return MaterialsCategoryView().apply {
            this.arguments = arguments
        }
    }
}
