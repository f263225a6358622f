/*
 * Assembles a BluetoothConnectModel from one device that the caller supplies and two
 * BluetoothMediator instances, which it finds in the Koin scope by name.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.screen.settings.bluetooth.BluetoothConnectIntent
import com.esri.responder.eleven.screen.settings.bluetooth.BluetoothConnectModel
import com.esri.responder.eleven.screen.settings.bluetooth.BluetoothConnectView
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object BluetoothConnectModelFactory : (Scope, DefinitionParameters) -> MviModel<BluetoothConnectModel.ViewState, BluetoothConnectIntent.Action> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviModel<BluetoothConnectModel.ViewState, BluetoothConnectIntent.Action> {
        // component1 reads the first definition parameter as BluetoothConnectView.Device, so the
        // caller must pass the device first and as that type.
        val deviceHolder = parameters.component1<BluetoothConnectView.Device>()
        // Both mediators have the same BluetoothMediator type, so only the named qualifiers
        // "Flic2" and "TaldeRa" tell them apart. Each one must be registered under exactly that
        // name.
        val flic2Mediator = scope.get<BluetoothMediator>(qualifier = named("Flic2"))
        val taldeRaMediator = scope.get<BluetoothMediator>(qualifier = named("TaldeRa"))
        // The two mediators share a type, so swapping them would still compile; keep Flic2 before
        // TaldeRa to match the constructor.
        return BluetoothConnectModel(deviceHolder, flic2Mediator, taldeRaMediator)
    }
}
