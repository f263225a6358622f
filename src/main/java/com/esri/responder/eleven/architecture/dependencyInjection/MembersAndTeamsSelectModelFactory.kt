package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView.MembersAndTeamsSelectIntent
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView.MembersAndTeamsSelectModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsSelectModelFactory
    : Function2<Scope, DefinitionParameters, MviModel<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action>> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MviModel<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> {
        // Positional order is view type, then member set, then team set. Both sets have the same
        // type, so swapping them at the call site still compiles and runs but mixes members with
        // teams.
        val (viewType: String, members: Set<String>, teams: Set<String>) = parameters

        return MembersAndTeamsSelectModel(
            viewType,
            members,
            teams,
            scope.get(),
            scope.get()
        )
    }
}
