package com.taldera.android.sdk.transport.packets

/**
 * A class to house packet constants that are common across possible packet types.
 */
object PacketConstants {

    /**
     * Bluetooth constants
     */
    const val gtBluetoothCodeDLE = "10"
    /**
     * Each value is hex text that callers convert to one byte before comparing.
     */
    const val gtBluetoothCodeSTX = "02"
    const val gtBluetoothCodeETX = "03"

    /**
     * USB header constant
     */
    const val gtUSBSTX = "7E"
}
