/*
 * Creates the members and teams selection bottom sheet when Koin resolves it. The Bundle passed as
 * the first definition parameter becomes its fragment arguments, and nothing else is resolved from
 * the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviBottomSheetDialog
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView.MembersAndTeamsSelectIntent
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView.MembersAndTeamsSelectModel
import com.esri.responder.eleven.screen.membersAndTeams.membersAndTeamsSelectView.MembersAndTeamsSelectView


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MembersAndTeamsSelectViewFactory : Function2<Scope, DefinitionParameters, MviBottomSheetDialog<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action>> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MviBottomSheetDialog<MembersAndTeamsSelectModel.ViewState, MembersAndTeamsSelectIntent.Action> {
        // Destructuring casts the first positional parameter to Bundle, so passing anything else
        // in that slot makes resolution fail here.
        val (arguments: Bundle) = parameters

        // Arguments are set immediately after construction, because Android does not allow a
        // fragment's arguments to change once its state is saved.
        return MembersAndTeamsSelectView().apply {
            this.arguments = arguments
        }
    }
}
