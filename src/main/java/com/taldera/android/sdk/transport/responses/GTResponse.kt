/*
 * Holds the outcome of one command exchange: the response code and its raw value, an optional NACK
 * error, payload bytes, sequence number, checksum and send-message details. Callers can read every
 * field, but only code in this module can set them, and toString renders them as hex for logging.
 */
package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.alert.GTNackError
import com.taldera.android.sdk.utils.ByteUtils
import com.taldera.android.sdk.utils.EndianUtils

import java.util.Locale

class GTResponse {

    /**
     * Until a parsed response overwrites them, the defaults describe invalid data, and 0xFF is the
     * raw value that fromValue maps to INVALID_DATA.
     */
    var responseCode: GTResponseCode = GTResponseCode.INVALID_DATA
        internal set

    var responseCodeValue: Int = 0xFF
        internal set

    var nackError: GTNackError = GTNackError.NONE
        internal set

    var sendMessageResponseData: SendMessageResponseData? = null
        internal set

    internal var sequenceNumber = 0
    internal var checksum: ByteArray = ByteArray(2)
    var data: ByteArray? = null
        internal set

    override fun toString(): String {
        val sequenceNumberHex = ByteUtils.bytesToHexString(EndianUtils.integerToBigEndianBytes(sequenceNumber, 1))
        val checksumHex = ByteUtils.bytesToHexString(checksum)
        // A missing payload prints as NULL.
        val dataHex = if (data != null) ByteUtils.bytesToHexString(data!!) else "NULL"
        val responseCodeString = when (responseCode) {
            GTResponseCode.POSITIVE -> {
                "POSITIVE"
            }
            GTResponseCode.NEGATIVE -> {
                "NEGATIVE ($responseCodeValue)"
            }
            GTResponseCode.INVALID_DATA -> {
                "INVALID_DATA"
            }
        }
        return String.format(Locale.US, "Sequence Number: %s ", sequenceNumberHex) +
                String.format(Locale.US, "Message Data %s ", dataHex) +
                String.format(Locale.US, "ChecksumHex: %s ", checksumHex) +
                String.format(Locale.US, "Response Code: %s ", responseCodeString)
    }

    /**
     * Data representing the response data for a sent message.
     *
     * @param messageId - the ID of the message
     */
    data class SendMessageResponseData(
            val messageId: String
    ) {
        /**
         * hopCount and rssi are declared outside the constructor, so the generated equals,
         * hashCode and copy use only messageId.
         */
        var hopCount: Int = 0
            internal set

        var rssi: Int = 0
            internal set
    }
}
