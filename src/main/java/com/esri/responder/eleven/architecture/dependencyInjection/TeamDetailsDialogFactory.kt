/*
 * Builds the team details dialog for Koin. The first definition parameter is read as a Bundle and
 * set as the arguments of a new TeamDetailsView. The view is returned as an MviDialogFragment over
 * the team details view state and action types.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.screen.membersAndTeams.teamDetails.TeamDetailsIntent
import com.esri.responder.eleven.screen.membersAndTeams.teamDetails.TeamDetailsModel
import com.esri.responder.eleven.screen.membersAndTeams.teamDetails.TeamDetailsView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TeamDetailsDialogFactory : Function2<Scope, DefinitionParameters, MviDialogFragment<TeamDetailsModel.ViewState, TeamDetailsIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviDialogFragment<TeamDetailsModel.ViewState, TeamDetailsIntent.Action> {
        // Only the first parameter is read, and it is declared as a Bundle, so callers must pass
        // the arguments bundle first.
        val (arguments: Bundle) = parameters

        return TeamDetailsView().apply {
            this.arguments = arguments
        }
    }

}
