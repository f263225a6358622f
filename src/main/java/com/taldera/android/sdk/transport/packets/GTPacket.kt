package com.taldera.android.sdk.transport.packets

/**
 * This class represents a single packet of data, which can be marked as "successfully sent"
 * once the data has been sent.
 *
 *
 * param data - The data of the GTPacket.
 * param successfullySent - Whether or not this packet was successfully sent.
 */
class GTPacket(val data: ByteArray, var successfullySent: Boolean = false)
