/*
 * Opens a USB device's bulk interface, starts a daemon thread that keeps reading its IN endpoint,
 * and hands out a SerialPort whose write sends to the OUT endpoint. connectToUsbDevice must run
 * first. It checks permission, finds the interface with GTUSBDeviceFinder.findBulkInterface,
 * claims it and stores the port, and getSerialPort and isConnected then see that port until
 * disconnect clears it. Bytes read, write errors and the connected event reach the listener
 * through posts to the handler, so they arrive on the handler's thread. The two failure callbacks
 * are called directly on the calling thread.
 */
package com.taldera.android.sdk.transport.usb

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import android.os.Handler
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.transport.GTConnectionNotification

/**
 * Opens the taldeRa Pro's bulk interface, reads from it on its own thread and hands out the
 * [SerialPort] that commands are written to.
 */
internal class GTUSBDeviceConnector(private val handler: Handler,
                                    private val usbManager: UsbManager,
                                    private val listener: UsbConnectorListener) {

    /**
     * Volatile because connect and disconnect set and clear it while other threads call
     * isConnected and getSerialPort.
     */
    @Volatile
    private var serialPort: SerialPort? = null

    internal fun connectToUsbDevice(usbDevice: UsbDevice) {
        if (!usbManager.hasPermission(usbDevice)) {
            Logger.w("NO PERMISSION FOR USB DEVICE %s", usbDevice.deviceName)
            listener.onConnectionFailedPermissionDenied()
            return
        }

        val interfaceIndex = GTUSBDeviceFinder.findBulkInterface(usbDevice)
        val connection = usbManager.openDevice(usbDevice)
        if (interfaceIndex == null || connection == null) {
            listener.onConnectionFailed()
            return
        }

        val usbInterface = usbDevice.getInterface(interfaceIndex)
        connection.claimInterface(usbInterface, true)
        // Only bulk endpoints are kept. findBulkInterface chose this interface because it has both
        // a bulk IN and a bulk OUT endpoint, so both first calls below find a match.
        val endpoints = (0 until usbInterface.endpointCount).map { usbInterface.getEndpoint(it) }
            .filter { it.type == UsbConstants.USB_ENDPOINT_XFER_BULK }
        val port = SerialPort(connection,
            endpoints.first { it.direction == UsbConstants.USB_DIR_IN },
            endpoints.first { it.direction == UsbConstants.USB_DIR_OUT })
        // The port is stored before reading starts, so getSerialPort already returns it when the
        // posted onConnected runs.
        serialPort = port
        port.startReading()
        Logger.i("USB DEVICE CONNECTED: %s", usbDevice.deviceName)
        handler.post { listener.onConnected() }
    }

    internal fun isConnected(): Boolean = serialPort != null

    internal fun getSerialPort(): SerialPort? = serialPort

    internal fun disconnect() {
        // The read loop rechecks isOpen each time a transfer returns, so it stops within about one
        // read timeout of 200 ms.
        serialPort?.close()
        serialPort = null
    }

    /**
     * The bulk endpoint pair of an open connection.
     */
    internal inner class SerialPort(private val connection: UsbDeviceConnection,
                                    private val inEndpoint: UsbEndpoint,
                                    private val outEndpoint: UsbEndpoint) {
        @Volatile
        private var isOpen = true

        internal fun write(data: ByteArray) {
            // bulkTransfer blocks the caller for up to 1000 ms, and any negative result, a timeout
            // included, is reported as WRITE_ERROR_OCCURRED.
            if (connection.bulkTransfer(outEndpoint, data, data.size, WRITE_TIMEOUT_MILLISECONDS) < 0) {
                handler.post { listener.onConnectionNotification(GTConnectionNotification.WRITE_ERROR_OCCURRED) }
            }
        }

        internal fun startReading() {
            Thread({
                val buffer = ByteArray(READ_BUFFER_SIZE)
                while (isOpen) {
                    // A timeout gives a negative count, so an idle device just loops back to check
                    // isOpen again.
                    val count = connection.bulkTransfer(inEndpoint, buffer, buffer.size, READ_TIMEOUT_MILLISECONDS)
                    // isOpen is read again so that bytes arriving while close runs are not passed
                    // on.
                    if (count > 0 && isOpen) {
                        // The bytes are copied because the next transfer reuses the same buffer
                        // before the posted callback runs.
                        val data = buffer.copyOf(count)
                        handler.post { listener.onDataRead(data) }
                    }
                }
            }, "taldeRa USB Read Thread").apply { isDaemon = true }.start()
        }

        internal fun close() {
            isOpen = false
            connection.close()
        }
    }

    interface UsbConnectorListener {
        fun onConnectionNotification(connectionNotification: GTConnectionNotification)
        fun onConnected()
        fun onConnectionFailed()
        fun onConnectionFailedPermissionDenied()
        fun onDataRead(data: ByteArray)
    }

    companion object {
        private const val READ_BUFFER_SIZE = 512
        private const val READ_TIMEOUT_MILLISECONDS = 200
        private const val WRITE_TIMEOUT_MILLISECONDS = 1000
    }
}
