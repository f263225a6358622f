/*
 * Returns a new MissionOverViewContainerIntent on every call and ignores the scope and parameters.
 * The intent class spells OverView with a capital V, but this factory's name does not.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.mission.missionOverview.MissionOverViewContainerIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionOverviewContainerIntentFactory : (Scope, DefinitionParameters) -> MviIntent<MissionOverViewContainerIntent.Action> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<MissionOverViewContainerIntent.Action> {
        return MissionOverViewContainerIntent()
    }
}
