/*
 * Creates a MissionInfoView fragment that carries the caller's Bundle as its arguments, without
 * using the scope.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import android.os.Bundle
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.screen.mission.missionInfo.MissionInfoIntent
import com.esri.responder.eleven.screen.mission.missionInfo.MissionInfoModel
import com.esri.responder.eleven.screen.mission.missionInfo.MissionInfoView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MissionInfoViewFactory : (Scope, DefinitionParameters) -> MviFragment<MissionInfoModel.ViewState, MissionInfoIntent.Action> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviFragment<MissionInfoModel.ViewState, MissionInfoIntent.Action> {
        // This factory expects a Bundle as the first definition parameter, unlike
        // MissionInfoModelFactory, which takes a String.
        val argument = parameters.component1<Bundle>()
        // Fragment arguments set here are restored when Android recreates the fragment.
        return MissionInfoView().apply { arguments = argument }
    }
}
