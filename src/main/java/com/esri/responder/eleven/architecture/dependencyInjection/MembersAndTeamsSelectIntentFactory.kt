/*
 * Builds the intent for the members and teams selection screen when Koin resolves it; each call
 * returns a new MembersAndTeamsSelectIntent, with any parameters ignored.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView.MembersAndTeamsSelectIntent


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsSelectIntentFactory
    : Function2<Scope, DefinitionParameters, MviIntent<MembersAndTeamsSelectIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        MembersAndTeamsSelectIntent()
}
