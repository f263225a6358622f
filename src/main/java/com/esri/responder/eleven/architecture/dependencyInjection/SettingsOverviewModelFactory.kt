/*
 * Koin definition function that builds a SettingsOverviewModel from three dependencies resolved in
 * the calling scope: the session info repository and two Bluetooth mediators picked by qualifier.
 * Definition parameters are ignored.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewIntent
import com.esri.responder.eleven.screen.settings.settingsOverview.SettingsOverviewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SettingsOverviewModelFactory : Function2<Scope, DefinitionParameters, MviModel<SettingsOverviewModel.ViewState, SettingsOverviewIntent.Action>> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters) : MviModel<SettingsOverviewModel.ViewState, SettingsOverviewIntent.Action> {
        val database = scope.get<ResponderSessionInfoRepository>()
        // Both mediators share one type, so only the "Flic2" and "TaldeRa" qualifiers tell them
        // apart.
        val flicMediator = scope.get<BluetoothMediator>(named("Flic2"))
        val taldeRaMediator = scope.get<BluetoothMediator>(named("TaldeRa"))

        // Argument order matters here: the Flic2 mediator is passed before the TaldeRa one, and
        // since both share a type, swapping them would still compile.
        return SettingsOverviewModel(database, flicMediator, taldeRaMediator)
    }
}
