/*
 * Decodes a device alert response into typed readings. Byte 0 of rawData says which alert payloads
 * are present, and byte 1 says which alert kinds are still pending on the device. All parsing
 * happens in the init block, which sends each present kind to a private extractor that fills one
 * nullable property, so kinds absent from this response stay null. Back pressure, operation mode
 * and emergency beacon read fixed offsets of the shared alertResults buffer. Jammed channels,
 * dropped messages and antenna quality walk their own arrays in fixed-size records, and toString
 * renders whatever was filled.
 */
package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.alert.AntennaQuality
import com.taldera.android.sdk.alert.SendMessageNack
import com.taldera.android.sdk.extensions.toBoolean
import com.taldera.android.sdk.extensions.toUInt
import com.taldera.android.sdk.utils.ByteUtils

class DeviceAlertData internal constructor(rawData: ByteArray, alertResults: ByteArray, jammedChannel: ByteArray,
                                                  dropMsg: ByteArray, antennaQuality: ByteArray) {

    /**
     * Null unless bit 0 of rawData[0] is set; otherwise it holds one entry per two-byte record of
     * jammedChannel.
     */
    var jammedChannels: MutableList<JammedChannel>? = null
        private set
    var droppedMessages: MutableList<DroppedMessage>? = null
        private set
    var backPressure: BackPressure? = null
        private set
    var antennaQualities: MutableList<AntennaQualityReading>? = null
        private set
    var operationMode: OperationModeStatus? = null
        private set
    var emergencyBeacon: EmergencyBeaconMessageStatus? = null
        private set
    /**
     * Combines five of the six pending flags; hasAntennaQualityRemaining is not part of this
     * check.
     */
    internal val hasAlertsRemaining: Boolean
        get() = hasJammedChannelsRemaining || hasBackPressureRemaining || hasDroppedMessagesRemaining || hasEmergencyBeaconMessageRemaining || hasOperationModeRemaining

    internal val hasJammedChannelsRemaining: Boolean
    internal val hasBackPressureRemaining: Boolean
    internal val hasDroppedMessagesRemaining: Boolean
    internal val hasAntennaQualityRemaining: Boolean
    internal val hasOperationModeRemaining: Boolean
    internal val hasEmergencyBeaconMessageRemaining: Boolean

    init {
        /* Read which alerts are still remaining */
        val sent = rawData[1].toInt()
        hasJammedChannelsRemaining = ByteUtils.hasActiveBit(sent, 0)
        hasBackPressureRemaining = ByteUtils.hasActiveBit(sent, 1)
        hasDroppedMessagesRemaining = ByteUtils.hasActiveBit(sent, 2)
        hasAntennaQualityRemaining = ByteUtils.hasActiveBit(sent, 3)
        hasOperationModeRemaining = ByteUtils.hasActiveBit(sent, 4)
        hasEmergencyBeaconMessageRemaining = ByteUtils.hasActiveBit(sent, 5)
        // Bit 6 marks the whole alert as invalid, so the constructor throws before any payload is
        // parsed and no partly filled object is returned.
        val hasInvalidData = ByteUtils.hasActiveBit(sent, 6)
        if (hasInvalidData) {
            throw IllegalArgumentException("Received invalid alert")
        }
        /* Extract Data from raw data */
        val exists = rawData[0].toInt()
        if (ByteUtils.hasActiveBit(exists, 0)) {
            extractJammedChannels(jammedChannel)
        }
        // Bits 1, 4 and 5 all read from alertResults, each at its own fixed offset, so one buffer
        // carries all three values.
        if (ByteUtils.hasActiveBit(exists, 1)) {
            extractBackPressure(alertResults)
        }
        if (ByteUtils.hasActiveBit(exists, 2)) {
            extractDroppedMessages(dropMsg)
        }
        if (ByteUtils.hasActiveBit(exists, 3)) {
            extractAntennaQuality(antennaQuality)
        }
        if (ByteUtils.hasActiveBit(exists, 4)) {
            extractOperationMode(alertResults)
        }
        if (ByteUtils.hasActiveBit(exists, 5)) {
            extractEmeregencyBeacon(alertResults)
        }
    }

    /**
     * Reads two-byte records of channel id then RSSI, so data is expected to have an even length;
     * for example, four bytes [5, -60, 9, -72] yield the entries 5 : -60 and 9 : -72, with list
     * capacity 4 / 2 = 2.
     */
    private fun extractJammedChannels(data: ByteArray) {
        val count = data.size / 2
        jammedChannels = ArrayList(count)
        var i = 0
        while (i < data.size) {
            val channelId = data[i].toUInt()
            val rssi = data[i + 1].toInt()
            jammedChannels!!.add(JammedChannel(channelId, rssi))
            i += 2
        }
    }

    private fun extractBackPressure(data: ByteArray) {
        // Offset 0 of alertResults is not read by this method; byte 1 is the enabled flag and byte
        // 2 is the pacing value.
        val backPressureEnabled = data[1].toBoolean()
        val pacing = data[2].toUInt()
        backPressure = BackPressure(backPressureEnabled, pacing)
    }

    private fun extractOperationMode(data: ByteArray) {
        // The mode sits at offset 3 of alertResults, and OperationModeStatus maps 0, 1 and 2 to
        // named states when printed.
        val mode = data[3].toUInt()
        operationMode = OperationModeStatus(mode)
    }

    private fun extractEmeregencyBeacon(data: ByteArray) {
        // The beacon state sits at offset 4, the highest offset read from alertResults, so that
        // buffer needs at least five bytes when this bit is set.
        val state = data[4].toUInt()
        emergencyBeacon = EmergencyBeaconMessageStatus(state)
    }

    /**
     * Records are three bytes long: a reason byte, then a two-byte message id turned into a hex
     * string. Six bytes therefore give two entries, with reasons at offsets 0 and 3 and ids from
     * bytes 1–2 and 4–5.
     */
    private fun extractDroppedMessages(data: ByteArray) {
        val count = data.size / 3
        droppedMessages = ArrayList(count)
        var i = 0
        while (i < data.size) {
            val reason = data[i].toUInt()
            val id = ByteUtils.safeSubData(data, i + 1, 2)
            droppedMessages!!.add(DroppedMessage(reason, ByteUtils.bytesToHexString(id)))
            i += 3

        }
    }

    /**
     * Uses the same three-byte layout as dropped messages, storing the first byte of each record
     * as the quality value.
     */
    private fun extractAntennaQuality(data: ByteArray) {
        val count = data.size / 3
        antennaQualities = ArrayList(count)
        var i = 0
        while (i < data.size) {
            val reason = data[i].toUInt()
            val id = ByteUtils.safeSubData(data, i + 1, 2)
            antennaQualities!!.add(AntennaQualityReading(reason, ByteUtils.bytesToHexString(id)))
            i += 3

        }
    }

    /**
     * Emits a heading and body for each filled section and skips sections that are null or empty.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        if (jammedChannels != null && !jammedChannels!!.isEmpty()) {
            builder.append("Jammed Channels")
            builder.append("\n")
            for (channel in jammedChannels!!) {
                builder.append(channel.toString())
                builder.append("\n")
            }
        }
        if (backPressure != null) {
            builder.append("Back Pressure")
            builder.append("\n")
            builder.append(backPressure!!.toString())
            builder.append("\n\n")
        }
        if (droppedMessages != null && !droppedMessages!!.isEmpty()) {
            builder.append("Dropped Messages")
            builder.append("\n")
            for (droppedMessage in droppedMessages!!) {
                builder.append(droppedMessage.toString())
                builder.append("\n")
            }
        }
        if (antennaQualities != null && !antennaQualities!!.isEmpty()) {
            builder.append("Antenna Quality")
            builder.append("\n")
            // Only the first antenna quality reading is appended, even when several were decoded.
            builder.append(antennaQualities!![0].toString()).trimToSize()
            builder.append("\n")
        }
        if (operationMode != null) {
            builder.append("Operation Mode")
            // No separator follows the heading, because the status text supplies its own leading "
            // is ..." wording.
            builder.append(operationMode!!.toString()).trimToSize()
            builder.append("\n")
        }
        if (emergencyBeacon != null) {
            builder.append("Emergency Beacon State")
            builder.append(emergencyBeacon!!.toString()).trimToSize()
            builder.append("\n")
        }
        return builder.toString()
    }


    data class BackPressure(val hasBackPressure: Boolean, val backPressurePacing: Int) {

        override fun toString(): String {
            return "Has back pressure: $hasBackPressure with pacing: $backPressurePacing"
        }

    }


    data class JammedChannel(val channelId: Int, val rssi: Int) {

        override fun toString(): String {
            return "$channelId : $rssi"
        }

    }

    data class AntennaQualityReading(val quality: Int, val messageId: String) {

        override fun toString(): String {
            // The quality is narrowed back to a byte for the AntennaQuality.getAntennaQuality
            // lookup.
            return messageId + " : " + AntennaQuality.getAntennaQuality(quality.toByte())
        }
    }

    data class DroppedMessage(val reason: Int, val messageId: String) {

        override fun toString(): String {
            // The reason is narrowed to Byte, then to UByte, for the SendMessageNack lookup.
            return messageId + " : " + SendMessageNack.getSendMessageNack(reason.toByte().toUByte())
        }

    }

    data class OperationModeStatus(val operationMode: Int) {

        override fun toString(): String {
            // Values outside 0–2 print as the bare number.
            return when (operationMode) {
                0 -> " is OFF"
                1 -> " is NORMAL"
                2 -> " is RELAY"
                else -> operationMode.toString()
            }
        }
    }

    data class EmergencyBeaconMessageStatus(val state: Int) {
        override fun toString(): String {
            // Values other than 0 or 1 print as "is" followed by the raw state.
            return when (state) {
                0 -> " is OFF"
                1 -> " is ON"
                else -> "is $state"
            }
        }
    }
}
