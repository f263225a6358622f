/*
 * Builds the intent for the members and teams list screen when Koin resolves it; each call returns
 * a new MembersAndTeamsListIntent, with nothing taken from the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsListIntentFactory
    : Function2<Scope, DefinitionParameters, MviIntent<MembersAndTeamsListIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        MembersAndTeamsListIntent()
}
