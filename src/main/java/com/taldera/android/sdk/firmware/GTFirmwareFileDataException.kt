/*
 * A plain Exception subclass that carries only a message, for firmware file data errors.
 */
package com.taldera.android.sdk.firmware

class GTFirmwareFileDataException(message: String) : Exception(message)
