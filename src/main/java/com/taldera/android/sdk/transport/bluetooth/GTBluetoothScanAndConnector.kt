/*
 * Finds a taldeRa Mesh or Pro over Bluetooth LE and keeps the link alive. scanAndConnect either
 * connects straight to a saved valid address or starts an LE scan whose first result with the
 * right name prefix stops the scan and connects through GTPeripheralHandler. The peripheral
 * handler's callbacks drive what follows: failures go through disconnectWithRetry, which schedules
 * a new scan three seconds later while the connector is active, and a completed characteristic
 * discovery starts the application token check on the handler. The inherited isActive and
 * deviceType flags are shared by these paths and decide whether a disconnect ends or restarts the
 * cycle.
 */
package com.taldera.android.sdk.transport.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import com.taldera.android.sdk.TaldeRa
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.session.GTCommand
import com.taldera.android.sdk.session.GTCommandCenter
import com.taldera.android.sdk.transport.GTConnectionError
import com.taldera.android.sdk.transport.GTConnectionNotification
import com.taldera.android.sdk.transport.GTConnectionState
import com.taldera.android.sdk.transport.GTDeviceType
import com.taldera.android.sdk.transport.GTScanAndConnector

/**
 * Scans for a taldeRa over Bluetooth LE (or goes straight to a known address), connects through
 * [GTPeripheralHandler] and confirms the link with the token and echo commands.
 */
internal class GTBluetoothScanAndConnector(commandCenter: GTCommandCenter,
                                           handler: Handler,
                                           override val listener: BluetoothConnectorListener) : GTScanAndConnector(commandCenter, handler, listener) {

    /**
     * Set only by scanAndConnectToDevice and kept for later retries; null or an address failing
     * checkBluetoothAddress makes scanAndConnect scan instead.
     */
    private var deviceAddress: String? = null
    /**
     * Guards onScanResult against results that arrive after stopScan, and lets stopScan skip a
     * scanner call when no scan is running.
     */
    private var isScanning = false

    private val peripheralHandler = GTPeripheralHandler(commandCenter, handler, object : GTPeripheralHandler.GTPeripheralListener {
        override fun didConnect(connectedDevice: BluetoothDevice?) {
            connectedDevice?.let { listener.onTaldeRaDeviceConnected(it.address) }
        }

        override fun didDisconnect() {
            // A drop reported by the peripheral pauses the queue and marks the link down; while
            // still active it rescans at once, without the delay used by disconnectWithRetry.
            onDisconnectOccurred(null)
            if (isActive) {
                scanAndConnect(deviceType)
            }
        }

        override fun failedToConnect() = disconnectWithRetry()

        override fun failedToDiscoverServices() = disconnectWithRetry()

        override fun failedToRetrieveAllCharacteristics() = disconnectWithRetry()

        override fun didRetrieveAllCharacteristics() {
            // Posted so the token check runs on the handler's thread rather than inside the
            // peripheral callback.
            handler.post { checkAndPerformSetApplicationToken() }
        }

        override fun onConnectionNotification(connectionNotification: GTConnectionNotification) {
            listener.onConnectionNotification(connectionNotification)
        }
    })

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Results without an advertised name are ignored.
            val name = result.device.name ?: return
            // A prefix match, so suffixed names still match; stopScan runs before connecting and
            // clears isScanning, so later results from the same scan cannot start a second
            // connection.
            if (isScanning && name.startsWith(getDeviceName())) {
                Logger.i("FOUND TALDERA: %s", result.device.address)
                stopScan()
                connectToDevice(result.device)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            Logger.w("BLUETOOTH SCAN FAILED: %d", errorCode)
            // The scanner has stopped by itself, so the flag is cleared without calling stopScan.
            isScanning = false
            updateConnectionState(GTConnectionState.DISCONNECTED, null)
        }
    }

    /**
     * Looked up on every access; null when the Bluetooth service or adapter is unavailable.
     */
    private val bluetoothAdapter: BluetoothAdapter?
        get() = (TaldeRa.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter

    internal fun scanAndConnectToDevice(deviceType: GTDeviceType, deviceAddress: String?) {
        this.deviceAddress = deviceAddress
        scanAndConnect(deviceType)
    }

    override fun scanAndConnect(deviceType: GTDeviceType) {
        this.deviceType = deviceType
        // The peripheral handler is given the same type, so scans, reconnects and the peripheral
        // all work on one device type.
        peripheralHandler.deviceType = deviceType
        val adapter = bluetoothAdapter
        // A missing or disabled adapter ends in DISCONNECTED without scheduling a retry.
        if (adapter == null || !adapter.isEnabled) {
            Logger.w("BLUETOOTH IS NOT AVAILABLE")
            updateConnectionState(GTConnectionState.DISCONNECTED, null)
            return
        }

        Logger.i("INITIATING SCAN FOR TALDERA: %s", deviceType)
        updateConnectionState(GTConnectionState.SCANNING, null)
        val address = deviceAddress
        // A valid saved address skips scanning entirely, so isScanning stays false.
        if (address != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            connectToDevice(adapter.getRemoteDevice(address))
        } else {
            isScanning = true
            adapter.bluetoothLeScanner?.startScan(scanCallback)
        }
    }

    private fun connectToDevice(device: BluetoothDevice) {
        updateConnectionState(GTConnectionState.CONNECTING, null)
        peripheralHandler.connectToDevice(device)
    }

    override fun stopScan() {
        if (isScanning) {
            isScanning = false
            bluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
        }
    }

    override fun disconnect(error: GTConnectionError?) {
        // Cleared first, so the peripheral's didDisconnect callback and any pending delayed retry
        // do not restart scanning.
        isActive = false
        stopScan()
        // The peripheral disconnect is posted and runs after the current handler work, while the
        // state update and notification below happen at once.
        handler.post { peripheralHandler.disconnect() }
        onDisconnectOccurred(error)
        listener.onConnectionNotification(GTConnectionNotification.DISCONNECTED)
    }

    override fun disconnectWithRetry() {
        // Read before disconnect clears it; an active connector is re-armed and rescans after 3000
        // ms, and a disconnect call during that wait clears isActive so the posted retry does
        // nothing.
        val shouldRetry = isActive
        disconnect()
        if (shouldRetry) {
            isActive = true
            handler.postDelayed({ if (isActive) scanAndConnect(deviceType) }, RECONNECT_DELAY_MILLISECONDS)
        }
    }

    override fun writeCommand(command: GTCommand) {
        peripheralHandler.writeCommandPacket(command)
    }

    override fun isDeviceConnected(): Boolean = peripheralHandler.isPeripheralConnected()

    override fun onReadyToPullData() {
        peripheralHandler.markIsAllowedToPullData()
    }

    override fun getDeviceName(): String = if (deviceType == GTDeviceType.MESH) "taldeRa Mesh" else "taldeRa Pro"

    private fun onDisconnectOccurred(error: GTConnectionError?) {
        // Every disconnect path goes through here: the queue is paused and charging is reported as
        // stopped before the DISCONNECTED state.
        commandCenter.pauseQueue()
        commandCenter.onChargingStateChanged(false)
        updateConnectionState(GTConnectionState.DISCONNECTED, error)
    }

    interface BluetoothConnectorListener : GTScanAndConnector.ConnectorListener {
        fun onTaldeRaDeviceConnected(deviceAddress: String)
    }

    companion object {
        private const val RECONNECT_DELAY_MILLISECONDS = 3000L
    }
}
