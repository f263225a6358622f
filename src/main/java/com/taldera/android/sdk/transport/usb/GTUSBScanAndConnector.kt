/*
 * Drives a USB connection to the device through the GTScanAndConnector state flow, wiring a device
 * finder, a serial connector and a data handler together through three anonymous listeners built
 * in init. A scan looks up an attached device once, moving the state to SCANNING and then to
 * either DISCONNECTED or CONNECTING, and a successful connect continues with
 * checkAndPerformSetApplicationToken. Outgoing commands pass from writeCommand into the data
 * handler, which hands prepared bytes back to onCommandPrepared for writing to the serial port,
 * while bytes read by the connector flow back into the data handler. Attach and detach events from
 * the finder either reconnect, notify the listener, or tear the link down.
 */
package com.taldera.android.sdk.transport.usb

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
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
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.utils.ByteUtils

/**
 * This handles all of the logic related to USB
 * device connections with the taldeRa Pro SDK.
 *
 * @param commandCenter This command center is actively servicing queue items.
 */
internal class GTUSBScanAndConnector(commandCenter: GTCommandCenter,
                                     handler: Handler,
                                     override val listener: USBConnectorListener): GTScanAndConnector(commandCenter, handler, listener) {

    // -----------------------------------
    // region Members
    // -----------------------------------
    private val usbDeviceFinderListener: GTUSBDeviceFinder.GTUSBDeviceFinderListener
    private val usbDeviceConnectorListener: GTUSBDeviceConnector.UsbConnectorListener
    private val commandPreparedListener: GTUSBDataHandler.CommandDataPrepareListener
    private val usbDeviceFinder: GTUSBDeviceFinder
    private val usbDeviceConnector: GTUSBDeviceConnector
    private val usbDataHandler: GTUSBDataHandler
    // -----------------------------------
    // endregion
    // -----------------------------------

    // -----------------------------------
    // region Init
    // -----------------------------------
    init {
        // The listeners are assigned first because the finder, connector and data handler below
        // take them as constructor arguments.
        usbDeviceFinderListener = object: GTUSBDeviceFinder.GTUSBDeviceFinderListener {
            override fun onUSBDeviceAttached() {
                this@GTUSBScanAndConnector.onUSBDeviceAttached()
            }

            override fun onUSBDeviceDetached() {
                this@GTUSBScanAndConnector.onUSBDeviceDetached()
            }
        }

        usbDeviceConnectorListener = object: GTUSBDeviceConnector.UsbConnectorListener {
            override fun onConnectionNotification(connectionNotification: GTConnectionNotification) {
                listener.onConnectionNotification(connectionNotification)
            }

            // A connect alone does not report CONNECTED here; setup continues with
            // checkAndPerformSetApplicationToken.
            override fun onConnected() {
                checkAndPerformSetApplicationToken()
            }

            // Both failure paths reset the state to DISCONNECTED, but only a general failure calls
            // onUSBConnectionFailed, while a denied permission reports nothing further to the
            // listener.
            override fun onConnectionFailed() {
                updateConnectionState(GTConnectionState.DISCONNECTED, null)
                listener.onUSBConnectionFailed()
            }

            override fun onConnectionFailedPermissionDenied() {
                updateConnectionState(GTConnectionState.DISCONNECTED, null)
            }

            // Raw bytes from the serial port are routed to the data handler, which receives all
            // incoming data.
            override fun onDataRead(data: ByteArray) {
                this@GTUSBScanAndConnector.onDataRead(data)
            }
        }

        // The data handler calls back here with each prepared packet, so every write reaches the
        // port through onCommandPrepared.
        commandPreparedListener = object: GTUSBDataHandler.CommandDataPrepareListener {
            override fun onCommandDataPrepared(data: ByteArray) {
                this@GTUSBScanAndConnector.onCommandPrepared(data)
            }
        }


        // TaldeRa.context must already be set when this class is built, or the USB service lookup
        // fails.
        val usbManager = TaldeRa.context.getSystemService(Context.USB_SERVICE) as UsbManager
        usbDeviceFinder = GTUSBDeviceFinder(usbManager, usbDeviceFinderListener)
        usbDeviceConnector = GTUSBDeviceConnector(handler, usbManager, usbDeviceConnectorListener)
        usbDataHandler = GTUSBDataHandler(commandCenter, handler, commandPreparedListener)

        // Listening starts only after all three components are assigned, since the attach and
        // detach callbacks use usbDataHandler and usbDeviceConnector.
        usbDeviceFinder.listenForUsbConnections()
    }
    // -----------------------------------
    // endregion
    // -----------------------------------

    // -----------------------------------
    // region Property Methods
    // -----------------------------------
    internal fun isDeviceAttached(): Boolean {
        // Reports whether a matching device is plugged in, which can be true while
        // isDeviceConnected is still false.
        return usbDeviceFinder.isUsbTaldeRaAttached()
    }
    // -----------------------------------
    // endregion
    // -----------------------------------

    // -----------------------------------
    // region Scanning, Connecting & Disconnecting
    // -----------------------------------

    /**
     * This should be used as the main scan method.
     */
    override fun scanAndConnect(deviceType: GTDeviceType) {
        this.deviceType = deviceType
        searchForAndConnectToUsbDevice()
    }

    /**
     * Nothing runs in the background to stop, because the USB lookup in
     * connectToUsbDeviceIfAvailable finishes in a single call.
     */
    override fun stopScan() {
        // not used for USB
    }

    /**
     * Start the scan process and connect to an attached USB taldeRa, if any.
     */
    private fun searchForAndConnectToUsbDevice() {
        Logger.i("INITIATING SCAN FOR TALDERA: USB")
        updateConnectionState(GTConnectionState.SCANNING, null)
        connectToUsbDeviceIfAvailable()
    }

    private fun connectToUsbDeviceIfAvailable() {
        val device = usbDeviceFinder.getAttachedUsbTaldeRaDevice()

        // With no attached device the scan ends at once with DISCONNECTED, and a later attach
        // event can retry through onUSBDeviceAttached.
        if (device == null) {
            Logger.i("NO USB DEVICE FOUND")
            updateConnectionState(GTConnectionState.DISCONNECTED, null)
            return
        }

        Logger.i("USB DEVICE FOUND: %s", device.deviceName)
        connectToUsbDevice(device)
    }

    /**
     * Establish a connection to the taldeRa.
     *
     * @param usbDevice The attached USB device to connect to.
     */
    private fun connectToUsbDevice(usbDevice: UsbDevice) {
        updateConnectionState(GTConnectionState.CONNECTING, null)
        usbDeviceConnector.connectToUsbDevice(usbDevice)
    }

    /**
     * Disconnect from the device.
     */
    override fun disconnect(error: GTConnectionError?) {
        // The data handler is paused before the connector closes, and then the command queue is
        // paused and the state is set to DISCONNECTED with the given error.
        usbDataHandler.pause()
        usbDeviceConnector.disconnect()
        onDisconnectOccurred(error)

        // Unlike a physical detach, an explicit disconnect also clears the charging state and
        // sends a DISCONNECTED notification.
        commandCenter.onChargingStateChanged(false)
        listener.onConnectionNotification(GTConnectionNotification.DISCONNECTED)
    }

    /**
     * For USB this only disconnects from the device.
     */
    override fun disconnectWithRetry() {
        // USB has no retry path, so this runs the same teardown as disconnect.
        disconnect()
    }

    /**
     * This is the method used by the command center to send commands to taldeRa
     * over USB.
     *
     * @param command     The command to send to the device.
     */
    override fun writeCommand(command: GTCommand) {
        usbDataHandler.writeCommand(command)
    }

    override fun isDeviceConnected(): Boolean = usbDeviceConnector.isConnected()

    // -----------------------------------
    // endregion
    // -----------------------------------

    // -----------------------------------
    // region Overridden / Abstract Methods
    // -----------------------------------
    override fun onReadyToPullData() {
        // Lets the data handler begin pulling data once the base class reports that it is ready.
        usbDataHandler.markIsAllowedToPullData()
    }

    override fun onConfirmationNegativeResponse(error: GTError, confirmationId: Long) {
        // Only a rejection of the most recent confirmation counts as a USB connection failure, and
        // every rejection still goes on to the base handling.
        if (lastConfirmationId == confirmationId) {
            listener.onUSBConnectionFailed()
        }

        super.onConfirmationNegativeResponse(error, confirmationId)
    }

    // -----------------------------------
    // endregion
    // -----------------------------------

    // -----------------------------------
    // region Private Methods
    // -----------------------------------
    /**
     * Update the application with a model that is disconnected.
     */
    private fun onDisconnectOccurred(error: GTConnectionError?) {
        // Shared by disconnect and device detach, it pauses the command queue and then reports
        // DISCONNECTED with the error, which is null for a detach.
        commandCenter.pauseQueue()
        updateConnectionState(GTConnectionState.DISCONNECTED, error)
    }

    private fun onUSBDeviceAttached() {
        // While isActive is set, an attach triggers a new lookup and connect; otherwise the
        // listener is only told that a device appeared.
        if (isActive) {
            connectToUsbDeviceIfAvailable()
        } else {
            listener.onUSBDeviceConnected()
        }
    }

    private fun onUSBDeviceDetached() {
        // The link is torn down on every detach, but the state is updated only while isActive, and
        // no charging or DISCONNECTED notification is sent here.
        usbDataHandler.pause()
        usbDeviceConnector.disconnect()

        if (isActive) {
            onDisconnectOccurred(null)
        }
    }

    private fun onDataRead(data: ByteArray) {
        usbDataHandler.onDataRead(data)
    }

    private fun onCommandPrepared(data: ByteArray) {
        val serialPort = usbDeviceConnector.getSerialPort()

        // With no open serial port the packet is logged and dropped, and no error goes back to the
        // data handler.
        if (serialPort == null) {
            Logger.d("Could not write data to null serial port")
            return
        }

        // Logged as uppercase hex with two characters per byte, so the bytes 0x0A and 0xFF log as
        // 0AFF.
        Logger.v("WRITING PACKET: %s", ByteUtils.bytesToHexString(data))
        serialPort.write(data)
    }

    override fun getDeviceName(): String {
        // Fixed name, the same whichever attached device is connected.
        return "taldeRa Pro USB"
    }

    // -----------------------------------
    // endregion
    // -----------------------------------

    // -----------------------------------
    // region Inline Definitions
    // -----------------------------------
    interface USBConnectorListener: GTScanAndConnector.ConnectorListener {
        /**
         * onUSBDeviceConnected fires for an attach while not active, and onUSBConnectionFailed
         * fires for a general connect failure or a rejected latest confirmation.
         */
        fun onUSBDeviceConnected()
        fun onUSBConnectionFailed()
    }
    // -----------------------------------
    // endregion
    // -----------------------------------
}
