package com.taldera.android.sdk.transport

/**
 * An enum that indicates a BLE or USB command to send to the device
 *
 * @property frameType The int value of the command type when sending data in a buffer
 */
enum class CommandMode(internal val frameType: Int) {
    /**
     * frameType is written into outgoing buffers, so these numbers must stay fixed.
     */
    BLUETOOTH(2),
    USB(0)
}
