/*
 * Returns a new MissionInfoIntent on each call. The scope and definition parameters are accepted
 * only to fit the factory function type and are never read.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.mission.missionInfo.MissionInfoIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionInfoIntentFactory : (Scope, DefinitionParameters) -> MviIntent<MissionInfoIntent.Action> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<MissionInfoIntent.Action> {
        return MissionInfoIntent()
    }
}
