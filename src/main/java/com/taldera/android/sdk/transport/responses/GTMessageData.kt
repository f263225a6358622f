/*
 * Decodes a received radio message from its transport header and body. The header is unpacked
 * first, and its ack flag picks how the body is read: ack bodies hold TLVs at fixed offsets from
 * the start, while other bodies end in a four-byte metadata TLV that is split off the payload. A
 * short body or a TLV type byte that differs from the NativeMessages value throws
 * IllegalArgumentException.
 */
package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.NativeMessages
import com.taldera.android.sdk.extensions.toBoolean
import com.taldera.android.sdk.utils.ByteUtils

import java.nio.ByteBuffer

class GTMessageData internal constructor(headerData: ByteArray, messageData: ByteArray, nativeMessages: NativeMessages) {

    val header: TransportHeader
    val data: ByteArray
    val hopCount: Int
    /**
     * Both rssi and hopCount come from one signed byte, so they range from -128 to 127.
     */
    val rssi: Int
    internal val messageId: String
    internal val ackHopCount: Int

    init {
        // ByteBuffer reads big-endian by default. The reads below must follow the header byte
        // order exactly: 25 bytes in all. A shorter header throws BufferUnderflowException.
        val headerBuffer = ByteBuffer.wrap(headerData)

        // The library unpacks the transport header into the fields of TransportHeader, in order.
        header = TransportHeader(
                version = headerBuffer.get().toInt(),
                messageType = headerBuffer.int,
                messagePriority = headerBuffer.int,
                isLastPacket = headerBuffer.get().toBoolean(),
                repetitionCounter = headerBuffer.get().toInt(),
                sequenceNumber = headerBuffer.short,
                isAck = headerBuffer.get().toBoolean(),
                requiresAck = headerBuffer.get().toBoolean(),
                isPeriodic = headerBuffer.get().toBoolean(),
                tlOriginated = headerBuffer.get().toBoolean(),
                messageId = headerBuffer.short,
                appId = headerBuffer.short,
                originGidHash = headerBuffer.short,
                destinationGidHash = headerBuffer.short
        )

        if (header.isAck) {
            // At least 11 bytes are needed because the highest index read below is 10.
            require(messageData.size > 10) { "Received message ack with invalid length" }
            require(messageData[0].toInt() == nativeMessages.nativeGetRxAckTlvType()) { "Received invalid message ack TLV type" }

            hopCount = messageData[2].toInt()
            // This is the hex string of the message ID bytes taken from offset 3 of the body.
            messageId = ByteUtils.bytesToHexString(ByteUtils.safeSubData(messageData, 3, 2))
            require(messageData[7].toInt() == nativeMessages.nativeGetRxMetadataTlvType()) { "Received invalid message metadata TLV type" }
            ackHopCount = messageData[9].toInt()
            rssi = messageData[10].toInt()
            // The whole ack body, TLVs included, is kept as data.
            data = messageData
        } else {
            require(messageData.size >= 4) { "Received message with invalid length" }
            // The metadata TLV is the last four bytes: type at +0, hop count at +2 and RSSI at +3.
            // A 10-byte body gives index 6, reads bytes 8 and 9, and leaves bytes 0 to 5 as data.
            val metaDataIndex = messageData.size - 4
            require(messageData[metaDataIndex].toInt() == nativeMessages.nativeGetRxMetadataTlvType()) { "Received invalid message metadata TLV type" }
            // Non-ack messages get a fixed ID string and an ack hop count of zero.
            messageId = "????"
            ackHopCount = 0
            hopCount = messageData[metaDataIndex + 2].toInt()
            rssi = messageData[metaDataIndex + 3].toInt()
            data = ByteUtils.safeSubData(messageData, 0, metaDataIndex)
        }
    }
}
