/*
 * Builds a MissionOverviewContainerModel from a single String that the caller supplies, without
 * looking anything up in the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.screen.mission.missionOverview.MissionOverViewContainerIntent
import com.esri.responder.eleven.screen.mission.missionOverview.MissionOverviewContainerModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionOverviewContainerModelFactory : (Scope, DefinitionParameters) -> MviModel<MissionOverviewContainerModel.ViewState, MissionOverViewContainerIntent.Action> {

    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MviModel<MissionOverviewContainerModel.ViewState, MissionOverViewContainerIntent.Action> {
        // The String has to be the first definition parameter. It goes straight to the model's
        // constructor with no check or conversion.
        val argument = parameters.component1<String>()
        return MissionOverviewContainerModel(argument)
    }
}
