/*
 * Supplies a new MemberDetailsIntent to Koin as the MviIntent for member details actions. The
 * scope and the parameters are ignored, so each call yields a separate instance with nothing
 * injected.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.membersAndTeams.memberDetails.MemberDetailsIntent

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MemberDetailsIntentFactory : Function2<Scope, DefinitionParameters, MviIntent<MemberDetailsIntent.Action>> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<MemberDetailsIntent.Action> = MemberDetailsIntent()

}
