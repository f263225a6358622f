/*
 * Builds a MissionInfoModel from a String that the caller supplies and the
 * ResponderDatabaseMediator found in the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.mission.missionInfo.MissionInfoIntent
import com.esri.responder.eleven.screen.mission.missionInfo.MissionInfoModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionInfoModelFactory : (Scope, DefinitionParameters) -> MviModel<MissionInfoModel.ViewState, MissionInfoIntent.Action> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<MissionInfoModel.ViewState, MissionInfoIntent.Action> {
        // The String must be the first definition parameter. It goes unchanged into the model as
        // its first constructor argument.
        val argument = parameters.component1<String>()
        // This lookup goes by type with no qualifier.
        val database = scope.get<ResponderDatabaseMediator>()
        return MissionInfoModel(argument, database)
    }
}
