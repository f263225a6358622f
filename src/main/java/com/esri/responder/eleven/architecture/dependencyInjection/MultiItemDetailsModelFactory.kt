/*
 * Builds a MultiItemDetailsModel from two caller-supplied definition parameters plus two
 * collaborators taken from the Koin scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.common.view.mapView.MapItemSelection
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsIntent
import com.esri.responder.eleven.screen.map.mapDependant.multiItemDetails.MultiItemDetailsModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MultiItemDetailsModelFactory : Function2<Scope, DefinitionParameters, MviModel<MultiItemDetailsModel.ViewState, MultiItemDetailsIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) = MultiItemDetailsModel(
            definitionParameters.component1<String>(),
            definitionParameters.component2<MapItemSelection.MultipleItems>(),
            scope.get<ResponderDatabaseMediator>(),
            scope.get<ResponderSessionInfoRepository>()
    )
}
