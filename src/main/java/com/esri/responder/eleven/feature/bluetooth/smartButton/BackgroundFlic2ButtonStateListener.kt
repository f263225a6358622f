/*
 * Connects the first known Flic 2 button and exposes it through the BluetoothMediator contract.
 * setupConnection connects that button and, once per button, registers a Flic2ButtonStateListener.
 * Coroutines launched on parentJob relay that listener's action and connection-state flows into
 * this class's own flows. The connection state starts from the button's current value, or Unpaired
 * when no button is known, and any Disconnected state triggers a reconnect.
 */
package com.esri.responder.eleven.feature.bluetooth.smartButton

import android.content.Context

import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator

import io.flic.flic2libandroid.Flic2Button
import io.flic.flic2libandroid.Flic2Manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class BackgroundFlic2ButtonStateListener(private val context: Context):
    BluetoothMediator {

    private val parentJob = ParentJob()

    /**
     * Records which buttons already have a listener, so repeated setupConnection calls don't
     * register duplicates. Entries are only ever added, never removed.
     */
    private val buttonListenerMap = mutableMapOf<Flic2Button, Flic2ButtonStateListener>()

    private val systemInfoMutableFlow = MutableStateFlow<BluetoothMediator.BluetoothSystemInfo?>(null)
    /**
     * This is computed once at construction, so it reflects the button list at that moment.
     */
    private val connectionStateMutableFlow: MutableStateFlow<BluetoothMediator.ConnectionState> = getInitialConnectionState()

    /**
     * There is no replay or buffer. Actions emitted while nothing collects are dropped, and emit
     * suspends until every current collector has taken the action.
     */
    private val smartActionMutableFlow = MutableSharedFlow<BluetoothMediator.Action>()

    override val systemInfo: Flow<BluetoothMediator.BluetoothSystemInfo?> = systemInfoMutableFlow
    override val connectionState: Flow<BluetoothMediator.ConnectionState> = connectionStateMutableFlow
    override val actions: Flow<BluetoothMediator.Action> = smartActionMutableFlow

    override fun setupConnection() {
        // Only the first known button is used, and with none this does nothing. Listeners and
        // collectors are added only once per button.
        Flic2Manager.getInstance().buttons.firstOrNull()?.let { button ->
            button.connect()
            if (!buttonListenerMap.containsKey(button)) setupListeners(button)
        }
    }

    override fun cancelConnectionSetup() {
    }

    override fun forgetDevice() {
    }
    
    private fun setupListeners(button: Flic2Button) {

        val buttonStateListener = Flic2ButtonStateListener(button)

        // Relays each button action to this mediator's subscribers in the order the listener emits
        // them.
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            buttonStateListener.actions.collect {
                smartActionMutableFlow.emit(it)
            }
        }

        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {

            // StateFlow compares values with equals, so a state equal to the current one doesn't
            // reach collectors again.
            buttonStateListener.connectionState.collect { state ->

                connectionStateMutableFlow.emit(state)

                // reconnect automatically whenever the button drops its connection
                if (state is BluetoothMediator.ConnectionState.Disconnected) {

                    // The same button is connected again, and its listener stays registered.
                    button.connect()
                }
            }
        }

        button.addListener(buttonStateListener)

        // The button is recorded last, and setupConnection checks this map before calling this
        // method.
        buttonListenerMap[button] = buttonStateListener
    }

    private fun getInitialConnectionState(): MutableStateFlow<BluetoothMediator.ConnectionState> {

        val button = Flic2Manager.getInstance().buttons.firstOrNull()

        // When no button is known, the state starts as a fresh anonymous Unpaired object.
        return button?.let {
            MutableStateFlow(it.getConnectionStateValue())
        } ?: MutableStateFlow(object : BluetoothMediator.ConnectionState.Unpaired {})
    }
}
