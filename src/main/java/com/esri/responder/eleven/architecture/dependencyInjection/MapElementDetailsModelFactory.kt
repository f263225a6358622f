/*
 * Builds the map element details model as a Koin definition and hands it the MapElement that the
 * caller passes in the parameters. Nothing is resolved from the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElement
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElementDetailsIntent
import com.esri.responder.eleven.screen.map.mapDependant.mapElementDetails.MapElementDetailsModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapElementDetailsModelFactory :
    Function2<Scope, DefinitionParameters, MviModel<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action>> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): MviModel<MapElementDetailsModel.ViewState, MapElementDetailsIntent.Action> =
        MapElementDetailsModel(params.component1<MapElement>())
}
