/*
 * Adapts one Flic 2 button to the BluetoothMediator interface by overriding the library's button
 * listener callbacks and republishing them as flows. Connection callbacks replace the value of a
 * state flow that starts from the button's current raw state. Click callbacks push single, double
 * or hold actions into a shared flow. Both kinds of emit go through emitWithContext with the
 * computation dispatcher. setupConnection only calls connect on the button, so the state changes
 * arrive later through onConnect, onReady, onDisconnect, onUnpaired and onFailure.
 */
package com.esri.responder.eleven.feature.bluetooth.smartButton

import android.util.Log
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.feature.bluetooth.BluetoothError
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import io.flic.flic2libandroid.BatteryLevel
import io.flic.flic2libandroid.Flic2Button
import io.flic.flic2libandroid.Flic2ButtonListener
import io.flic.flic2libandroid.Flic2Manager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

// Maps the button's raw connection state (2 = paired, 3 = connected) to a mediator state.
fun Flic2Button.getConnectionStateValue(): BluetoothMediator.ConnectionState {
    return when (connectionState) {
        2 -> Flic2ButtonStateListener.Flic2ConnectionState.Paired(this)
        3 -> Flic2ButtonStateListener.Flic2ConnectionState.Connected(this)
        else -> Flic2ButtonStateListener.Flic2ConnectionState.Disconnected(this)
    }
}

class Flic2ButtonStateListener(private val button: Flic2Button): Flic2ButtonListener(), BluetoothMediator {

    private val _systemInfo: MutableStateFlow<BluetoothMediator.BluetoothSystemInfo?> = MutableStateFlow(null)
    /**
     * Seeded from the button's raw state so collectors get a value before any callback fires. The
     * state classes are not data classes and do not override equals, so each callback's new
     * instance differs from the previous one and is never dropped by the state flow's equality
     * check.
     */
    private val _connectionState: MutableStateFlow<BluetoothMediator.ConnectionState> = MutableStateFlow(button.getConnectionStateValue())
    /**
     * Created with no replay and no buffer, so an action reaches only the collectors active at the
     * moment it is emitted; with no collectors, the action is lost.
     */
    private val _smartActions: MutableSharedFlow<BluetoothMediator.Action> = MutableSharedFlow()

    override val systemInfo: Flow<BluetoothMediator.BluetoothSystemInfo?> = _systemInfo
    override val connectionState: Flow<BluetoothMediator.ConnectionState> = _connectionState
    override val actions: Flow<BluetoothMediator.Action> = _smartActions

    /**
     * Only starts the connection attempt; the result is reported asynchronously through the
     * connection callbacks below.
     */
    override fun setupConnection() { button.connect() }
    override fun cancelConnectionSetup() {}

    override fun forgetDevice() {}

    /**
     * The library's connect event is reported as Paired, not Connected; among these callbacks,
     * Connected comes only from onReady.
     */
    override fun onConnect(button: Flic2Button) {
        super.onConnect(button)
        _connectionState.emitWithContext(Flic2ConnectionState.Paired(button), CoroutineDispatchers.COMPUTATION)
    }
    override fun onReady(button: Flic2Button, timestamp: Long) {
        super.onReady(button, timestamp)
        _connectionState.emitWithContext(Flic2ConnectionState.Connected(button), CoroutineDispatchers.COMPUTATION)
    }
    override fun onDisconnect(button: Flic2Button) {
        super.onDisconnect(button)
        _connectionState.emitWithContext(Flic2ConnectionState.Disconnected(button), CoroutineDispatchers.COMPUTATION)
    }
    override fun onUnpaired(button: Flic2Button) {
        super.onUnpaired(button)
        _connectionState.emitWithContext(Flic2ConnectionState.Unpaired(button), CoroutineDispatchers.COMPUTATION)
    }
    override fun onFailure(button: Flic2Button, errorCode: Int, subCode: Int) {
        super.onFailure(button, errorCode, subCode)
        // The numeric error code is turned into text by the library and wrapped in a Flic2Error;
        // the sub code is not passed on.
        _connectionState.emitWithContext(Flic2ConnectionState.Failed(button, Flic2Error(Flic2Manager.errorCodeToString(errorCode))), CoroutineDispatchers.COMPUTATION)
    }
    override fun onNameUpdated(button: Flic2Button, newName: String?) {
        super.onNameUpdated(button, newName)
    }
    override fun onFirmwareVersionUpdated(button: Flic2Button, newVersion: Int) {
        super.onFirmwareVersionUpdated(button, newVersion)
    }
    override fun onBatteryLevelUpdated(button: Flic2Button, level: BatteryLevel?) {
        super.onBatteryLevelUpdated(button, level)
    }
    override fun onButtonUpOrDown(button: Flic2Button, wasQueued: Boolean, lastQueued: Boolean, timestamp: Long, isUp: Boolean, isDown: Boolean) {
        super.onButtonUpOrDown(button, wasQueued, lastQueued, timestamp, isUp, isDown)
    }
    override fun onButtonSingleOrDoubleClickOrHold(button: Flic2Button, wasQueued: Boolean, lastQueued: Boolean, timestamp: Long, isSingleClick: Boolean, isDoubleClick: Boolean, isHold: Boolean) {
        super.onButtonSingleOrDoubleClickOrHold(button, wasQueued, lastQueued, timestamp, isSingleClick, isDoubleClick, isHold)
        // Only events with wasQueued false produce actions, so queued events delivered later are
        // dropped here. The three flags are checked separately, so a callback with more than one
        // flag set emits one action per flag, in the order single, double, hold.
        if (!wasQueued) {
            if (isSingleClick) {
                Log.d("Flic2Button", "Single Press")
                _smartActions.emitWithContext(Flic2SmartAction.Single(button), CoroutineDispatchers.COMPUTATION)
            }
            if (isDoubleClick) {
                Log.d("Flic2Button", "Double Press")
                _smartActions.emitWithContext(Flic2SmartAction.Double(button), CoroutineDispatchers.COMPUTATION)
            }
            if (isHold) {
                Log.d("Flic2Button", "Long Press")
                _smartActions.emitWithContext(Flic2SmartAction.Hold(button), CoroutineDispatchers.COMPUTATION)
            }
        }
    }
    override fun onAllQueuedButtonEventsProcessed(button: Flic2Button) {
        super.onAllQueuedButtonEventsProcessed(button)
    }

    /**
     * Each action keeps the button it came from, so a collector handling several buttons can tell
     * them apart.
     */
    sealed class Flic2SmartAction(val button: Flic2Button): BluetoothMediator.Action {
        class Single(button: Flic2Button): Flic2SmartAction(button)
        class Double(button: Flic2Button): Flic2SmartAction(button)
        class Hold(button: Flic2Button): Flic2SmartAction(button)
    }

    /**
     * Each state subclass implements both this sealed type and the matching mediator state, so
     * collectors can match on the mediator interfaces alone and still reach the button through
     * this base class.
     */
    sealed class Flic2ConnectionState(val button: Flic2Button): BluetoothMediator.ConnectionState {
        class Paired(button: Flic2Button): Flic2ConnectionState(button), BluetoothMediator.ConnectionState.Paired
        class Connected(button: Flic2Button): Flic2ConnectionState(button), BluetoothMediator.ConnectionState.Connected
        class Disconnected(button: Flic2Button): Flic2ConnectionState(button), BluetoothMediator.ConnectionState.Disconnected
        class Unpaired( button: Flic2Button): Flic2ConnectionState(button), BluetoothMediator.ConnectionState.Unpaired
        /**
         * Only the failure state carries an error, overriding the mediator's error property with a
         * Flic2Error.
         */
        class Failed( button: Flic2Button, override val error: Flic2Error): Flic2ConnectionState(button), BluetoothMediator.ConnectionState.Failed
    }

    /**
     * The message is stored here and also passed to BluetoothError's constructor; it defaults to
     * null.
     */
    class Flic2Error(override val message: String? = null): BluetoothError(message = message)
}
