/*
 * Defines the contract a Bluetooth device integration fulfils. Callers start or cancel connection
 * setup, or forget the device, and observe device info, connection state and actions as flows.
 */
package com.esri.responder.eleven.feature.bluetooth

import kotlinx.coroutines.flow.Flow

interface BluetoothMediator {

    interface ConnectionState {
        interface Paired : ConnectionState
        interface Unpaired : ConnectionState
        interface Scanning : ConnectionState
        interface Connected : ConnectionState
        interface Disconnected : ConnectionState

        /**
         * This is the only connection state that carries data, and its error may be null.
         */
        interface Failed : ConnectionState {
            val error: BluetoothError?
        }
    }

    interface BluetoothSystemInfo {
        val id: String
        val batteryLevel: Int
    }

    interface Action

    /**
     * The type is nullable, so an implementation can emit null while it has no info to report.
     */
    val systemInfo: Flow<BluetoothSystemInfo?>
    val connectionState: Flow<ConnectionState>
    val actions: Flow<Action>

    fun setupConnection()
    fun cancelConnectionSetup()
    fun forgetDevice()
}
