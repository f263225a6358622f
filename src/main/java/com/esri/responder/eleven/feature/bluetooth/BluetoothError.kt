/*
 * Base error type for the Bluetooth feature, carrying an optional message.
 */
package com.esri.responder.eleven.feature.bluetooth

open class BluetoothError(override val message: String? = null) : Exception(message)
