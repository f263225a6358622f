/*
 * Creates the team details model for Koin. The first two caller-supplied definition parameters
 * become its first two constructor arguments. The database mediator and the network mediator are
 * then resolved from the scope and passed after them.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.screen.membersAndTeams.teamDetails.TeamDetailsIntent
import com.esri.responder.eleven.screen.membersAndTeams.teamDetails.TeamDetailsModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TeamDetailsModelFactory : Function2<Scope, DefinitionParameters, MviModel<TeamDetailsModel.ViewState, TeamDetailsIntent.Action>> {

    /**
     * The parameters are matched by position, component1 then component2. Callers must supply them
     * in the order the TeamDetailsModel constructor declares, because nothing here checks their
     * values.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<TeamDetailsModel.ViewState, TeamDetailsIntent.Action> =
            TeamDetailsModel(parameters.component1(), parameters.component2(),
                    scope.get<ResponderDatabaseMediator>(),
                    scope.get<ResponderNetworkMediator>())

}
