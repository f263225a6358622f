/*
 * Creates a MapAreasView fragment and gives it the caller's Bundle as its fragment arguments.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.map.mapAreas.MapAreasIntent
import com.esri.responder.eleven.screen.map.mapAreas.MapAreasModel
import com.esri.responder.eleven.screen.map.mapAreas.MapAreasView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapAreasViewFactory : (Scope, DefinitionParameters) -> MviFragment<MapAreasModel.ViewState, MapAreasIntent.Action> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<MapAreasModel.ViewState, MapAreasIntent.Action> {
        // The Bundle must be the first definition parameter.
        val argument = parameters.component1<Bundle>()
        // Setting the arguments inside apply attaches them before the fragment is returned.
        // Android keeps fragment arguments when it recreates a fragment, which fields set any
        // other way would not survive.
        return MapAreasView().apply { arguments = argument }
    }
}
