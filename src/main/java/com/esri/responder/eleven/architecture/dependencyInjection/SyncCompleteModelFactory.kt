/*
 * Builds the sync complete model for Koin from two inputs: a String read from the parameters and a
 * MissionServerMediator resolved from the scope. Both are passed to SyncCompleteModel's
 * constructor.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.screen.syncStatus.complete.SyncCompleteIntent
import com.esri.responder.eleven.screen.syncStatus.complete.SyncCompleteModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SyncCompleteModelFactory :
    Function2<Scope, DefinitionParameters, MviModel<SyncCompleteModel.ViewState, SyncCompleteIntent.Action>> {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): MviModel<SyncCompleteModel.ViewState, SyncCompleteIntent.Action> {
        // The String must be the first parameter passed at resolution.
        val remotePassword = params.component1<String>()
        // Only the definition registered under the "MissionServer" qualifier matches this lookup.
        val missionServerMediator = scope.get<MissionServerMediator>(qualifier = named("MissionServer"))

        return SyncCompleteModel(remotePassword, missionServerMediator)
    }
}
