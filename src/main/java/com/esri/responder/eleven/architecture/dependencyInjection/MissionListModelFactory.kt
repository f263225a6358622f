/*
 * Builds a MissionListModel entirely from scope lookups: the database mediator, the session info
 * repository and the network mediator, each found by type with no qualifier.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.screen.mission.missionList.MissionListIntent
import com.esri.responder.eleven.screen.mission.missionList.MissionListModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionListModelFactory : (Scope, DefinitionParameters) -> MviModel<MissionListModel.ViewState, MissionListIntent.Action> {

    /**
     * Unlike the other model factories here, this one reads no definition parameters, so any
     * parameters that are passed are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<MissionListModel.ViewState, MissionListIntent.Action> {
        val database = scope.get<ResponderDatabaseMediator>()
        val sessionInfo = scope.get<ResponderSessionInfoRepository>()
        val network = scope.get<ResponderNetworkMediator>()
        // All three lookups run on each invocation before the model is built. A missing definition
        // therefore makes Koin fail here rather than inside the model.
        return MissionListModel(database, sessionInfo, network)
    }
}
