/*
 * Builds the member details dialog for Koin. The first definition parameter is read as a Bundle
 * and attached as the arguments of a new MemberDetailsView. The view is returned as an
 * MviDialogFragment over the member details view state and action types.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle

import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.screen.membersAndTeams.memberDetails.MemberDetailsIntent
import com.esri.responder.eleven.screen.membersAndTeams.memberDetails.MemberDetailsModel
import com.esri.responder.eleven.screen.membersAndTeams.memberDetails.MemberDetailsView

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MemberDetailsDialogFactory : Function2<Scope, DefinitionParameters, MviDialogFragment<MemberDetailsModel.ViewState, MemberDetailsIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviDialogFragment<MemberDetailsModel.ViewState, MemberDetailsIntent.Action> {
        // Only the first parameter is used, and it is declared as a Bundle, so callers must put
        // the arguments bundle first.
        val (arguments: Bundle) = parameters

        return MemberDetailsView().apply {
            this.arguments = arguments
        }
    }

}
