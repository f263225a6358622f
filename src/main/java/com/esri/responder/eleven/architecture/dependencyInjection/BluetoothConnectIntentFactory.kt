/*
 * Builds a fresh BluetoothConnectIntent on every call and never reads the scope or the parameters.
 * It only has the (Scope, DefinitionParameters) function shape so Koin can use it as a definition.
 */
package com.esri.responder.eleven.architecture.dependencyInjection

import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.screen.settings.bluetooth.BluetoothConnectIntent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BluetoothConnectIntentFactory : (Scope, DefinitionParameters) -> MviIntent<BluetoothConnectIntent.Action> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): MviIntent<BluetoothConnectIntent.Action> {
        return BluetoothConnectIntent()
    }
}
