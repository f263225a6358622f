/*
 * Returns a new MissionListIntent on every call. The scope and definition parameters exist only to
 * match the factory function type and are never read.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.mission.missionList.MissionListIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionListIntentFactory : (Scope, DefinitionParameters) -> MviIntent<MissionListIntent.Action> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<MissionListIntent.Action> {
        return MissionListIntent()
    }
}
