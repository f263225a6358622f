/*
 * Looks for a USB device that has an interface with both a bulk IN and a bulk OUT endpoint, and
 * relays attach and detach broadcasts to a listener. The listener callbacks carry no device, so
 * the listener calls getAttachedUsbTaldeRaDevice or isUsbTaldeRaAttached to see what is now on the
 * bus. GTUSBDeviceConnector uses findBulkInterface too and claims the interface index it returns.
 */
package com.taldera.android.sdk.transport.usb

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.taldera.android.sdk.TaldeRa

/**
 * Finds an attached taldeRa Pro on the USB bus (a device with a bulk in and out endpoint pair) and
 * tells its listener when one is attached or detached.
 */
internal class GTUSBDeviceFinder(private val usbManager: UsbManager, private val listener: GTUSBDeviceFinderListener) {

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any other action, or a null intent, is ignored.
            when (intent?.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> listener.onUSBDeviceAttached()
                UsbManager.ACTION_USB_DEVICE_DETACHED -> listener.onUSBDeviceDetached()
            }
        }
    }

    internal fun listenForUsbConnections() {
        val filter = IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        TaldeRa.context.registerReceiver(usbReceiver, filter)
    }

    internal fun isUsbTaldeRaAttached(): Boolean = getAttachedUsbTaldeRaDevice() != null

    internal fun getAttachedUsbTaldeRaDevice(): UsbDevice? =
        usbManager.deviceList?.values?.firstOrNull { findBulkInterface(it) != null }

    interface GTUSBDeviceFinderListener {
        fun onUSBDeviceAttached()
        fun onUSBDeviceDetached()
    }

    companion object {
        /**
         * The index of the first interface of [device] with both a bulk in and a bulk out endpoint.
         */
        internal fun findBulkInterface(device: UsbDevice): Int? =
            (0 until device.interfaceCount).firstOrNull { index ->
                val usbInterface = device.getInterface(index)
                // Only the directions of bulk endpoints are collected. For example, an interface
                // with an interrupt IN and a bulk OUT gives just OUT and is skipped; the search
                // moves on to the next index.
                val directions = (0 until usbInterface.endpointCount).map { usbInterface.getEndpoint(it) }
                    .filter { it.type == UsbConstants.USB_ENDPOINT_XFER_BULK }
                    .map { it.direction }
                // A device with no interfaces, or with none that passes this check, gives null.
                UsbConstants.USB_DIR_IN in directions && UsbConstants.USB_DIR_OUT in directions
            }
    }
}
