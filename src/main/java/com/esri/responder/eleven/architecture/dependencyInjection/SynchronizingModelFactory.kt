/*
 * Builds the synchronizing model for Koin by combining a String taken from the parameters with the
 * MissionServerMediator from the scope. Both are passed to SynchronizingModel's constructor.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.screen.syncStatus.synchronizing.SynchronizingIntent
import com.esri.responder.eleven.screen.syncStatus.synchronizing.SynchronizingModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SynchronizingModelFactory :
    Function2<Scope, DefinitionParameters, MviModel<SynchronizingModel.ViewState, SynchronizingIntent.Action>> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): MviModel<SynchronizingModel.ViewState, SynchronizingIntent.Action> {
        // Expects the String as the first parameter; a missing or non-String value makes
        // resolution fail.
        val remotePassword = params.component1<String>()
        // The "MissionServer" qualifier selects the named mediator definition, which an
        // unqualified lookup would not match.
        val missionServerMediator = scope.get<MissionServerMediator>(named("MissionServer"))

        return SynchronizingModel(remotePassword, missionServerMediator)
    }
}
