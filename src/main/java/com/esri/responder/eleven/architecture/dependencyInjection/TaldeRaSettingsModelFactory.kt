package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.screen.settings.taldera.TaldeRaSettingsIntent
import com.esri.responder.eleven.screen.settings.taldera.TaldeRaSettingsModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object TaldeRaSettingsModelFactory :
    Function2<Scope, DefinitionParameters, MviModel<TaldeRaSettingsModel.ViewState, TaldeRaSettingsIntent.Action>> {
    /**
     * Resolves the BluetoothMediator registered under the "TaldeRa" qualifier, which an
     * unqualified lookup would not reach. No parameters are read.
     */
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): MviModel<TaldeRaSettingsModel.ViewState, TaldeRaSettingsIntent.Action> =
        TaldeRaSettingsModel(scope.get<BluetoothMediator>(named("TaldeRa")))
}
