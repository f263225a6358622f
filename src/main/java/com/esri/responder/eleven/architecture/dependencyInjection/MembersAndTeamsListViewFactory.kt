/*
 * Creates a MembersAndTeamsListView fragment and attaches the caller's Bundle as its arguments,
 * without looking anything up in the scope. It works the same way as the map areas and mission
 * info view factories.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListIntent
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListModel
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsList.MembersAndTeamsListView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsListViewFactory : (Scope, DefinitionParameters) -> MviFragment<MembersAndTeamsListModel.ViewState, MembersAndTeamsListIntent.Action> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<MembersAndTeamsListModel.ViewState, MembersAndTeamsListIntent.Action> {
        // The Bundle is taken as the first definition parameter and is assigned as it is, with no
        // check.
        val argument = parameters.component1<Bundle>()
        // Storing the Bundle as the fragment arguments lets Android restore it when it recreates
        // the fragment.
        return MembersAndTeamsListView().apply { arguments = argument }
    }
}
