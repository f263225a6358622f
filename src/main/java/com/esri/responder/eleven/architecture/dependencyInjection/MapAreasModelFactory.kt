/*
 * Builds a MapAreasModel from one String that the caller passes plus four collaborators taken from
 * the scope: the database mediator, the session info repository, the network mediator and the
 * file-transfer mediator.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.screen.map.mapAreas.MapAreasIntent
import com.esri.responder.eleven.screen.map.mapAreas.MapAreasModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MapAreasModelFactory : (Scope, DefinitionParameters) -> MviModel<MapAreasModel.ViewState, MapAreasIntent.Action> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<MapAreasModel.ViewState, MapAreasIntent.Action> {
        // The String is read as the first definition parameter, so the caller must pass it first.
        // What it means is up to MapAreasModel.
        val argument = parameters.component1<String>()
        // All four lookups here go by type alone, with no qualifier. Each of these types therefore
        // needs a single unnamed definition that this scope can reach.
        val database = scope.get<ResponderDatabaseMediator>()
        val sessionInfo = scope.get<ResponderSessionInfoRepository>()
        val networkMediator = scope.get<ResponderNetworkMediator>()
        val fileTransferMediator = scope.get<ResponderFileTransferMediator>()
        return MapAreasModel(argument, database, sessionInfo, networkMediator, fileTransferMediator)
    }
}
