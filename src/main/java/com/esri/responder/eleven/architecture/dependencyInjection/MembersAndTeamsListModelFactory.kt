package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListModel


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsListModelFactory
    : Function2<Scope, DefinitionParameters, MviModel<MembersAndTeamsListModel.ViewState, MembersAndTeamsListIntent.Action>> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MviModel<MembersAndTeamsListModel.ViewState, MembersAndTeamsListIntent.Action> {
        // Parameters are positional. The caller must pass the mission id first and the optional
        // team id filter second. A missing or wrong-typed value fails when the model is resolved.
        val (missionId: String, teamIdFilter: String?) = parameters

        return MembersAndTeamsListModel(
            missionId,
            teamIdFilter,
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
