/*
 * Builds the members and teams selection model when Koin resolves it. The caller supplies three
 * positional parameters: the mission, the team set and the member set. The remaining two
 * constructor arguments are resolved from the scope by type.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.entity.mission.TeamInfo
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView.MembersAndTeamsSelectIntent
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView.MembersAndTeamsSelectModel


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsSelectModelFactory
    : Function2<Scope, DefinitionParameters, MviModel<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action>> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MviModel<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> {
        // Positional order is mission id, then team set, then member set.
        val (missionId: String, teams: Set<TeamInfo>, members: Set<String>) = parameters

        // The three parameter values are passed on in the order they were read, followed by the
        // two scope-resolved dependencies. A wrong-typed parameter fails at the destructuring
        // cast, before the model is built.
        return MembersAndTeamsSelectModel(
            missionId,
            teams,
            members,
            scope.get(),
            scope.get()
        )
    }
}
