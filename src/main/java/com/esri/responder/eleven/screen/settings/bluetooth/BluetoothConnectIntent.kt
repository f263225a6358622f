/*
 * Declares the dialog's single user action, Cancel, and the shared flow that carries actions out
 * of the intent.
 */
package com.esri.responder.eleven.screen.settings.bluetooth

import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class BluetoothConnectIntent :
    MviIntent<BluetoothConnectIntent.Action> {

    override val intentActionStream = MutableSharedFlow<Action>()

    sealed class Action : MviIntent.Action {
        class Cancel : Action()
    }
}
