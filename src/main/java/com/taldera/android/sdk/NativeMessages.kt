package com.taldera.android.sdk

import com.taldera.android.sdk.extensions.toInt
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.session.messages.GTMessageMetaData
import com.taldera.android.sdk.transport.responses.GTMessageData
import com.taldera.android.sdk.utils.ByteUtils
import java.nio.ByteBuffer

/**
 * The native code that deals with sending and acting on messages
 *
 * @property commandBuffer             The commandBuffer that is shared by all of the native code JNI calls
 * @property u8IntBuffer               The buffer that is used to read out unsigned and signed 8-bit integers
 * @property u32IntBuffer              The buffer that is used to read out unsigned and signed 32-bit integers
 * @property u64IntBuffer              The buffer that is used to read out unsigned and signed 64-bit integers
 */
internal class NativeMessages(private val commandBuffer: ByteBuffer,
                              private val u8IntBuffer: ByteBuffer,
                              private val u32IntBuffer: ByteBuffer,
                              private val u64IntBuffer: ByteBuffer) {

    /**
     * The actual size of the transport header
     */
    private val transportHeaderSize: Int = nativeGetTransportHeaderSize()

    /**
     * Build a message object and return its internal buffer ID.
     *
     * @param messageMetaData The message meta-data including: type, destination address, is periodic message, priority.
     * @param payload The message payload
     * @return The message's internal buffer ID.
     */
    internal fun sendMessage(messageMetaData: GTMessageMetaData, payload: ByteArray): Int {
        // Every JNI call shares commandBuffer, so each call resets its position and limit first.
        // clear() does not zero the old bytes.
        commandBuffer.clear()
        // Meta-data and payload use separate buffers, so their order does not matter. Both must be
        // filled before the native call reads them.
        setMessageMetaBuffers(messageMetaData)
        putPayloadContent(payload)
        // The length is passed explicitly. After putPayloadContent the limit is still the
        // capacity, so the payload size cannot be inferred from the buffer. Example: a 12-byte
        // payload passes 12.
        return nativeBuildSendMessage(payload.size)
    }

    internal fun extractDleFromBleResponse(response: ByteArray): ByteArray {
        commandBuffer.clear()
        putPayloadContent(response)
        // The response goes in through u8IntBuffer. The extracted bytes are read back from the
        // same buffer, with the returned value as their length.
        val payloadLength = nativeBleExtractDleFromResponse(response.size)
        return readPayloadContent(u8IntBuffer, payloadLength)
    }

    /**
     * Reads from the buffer's current position and advances it. A size larger than the remaining
     * bytes throws BufferUnderflowException. A size of 0 yields an empty array without a warning.
     */
    private fun readPayloadContent(buffer: ByteBuffer, size: Int): ByteArray {
        // a negative size marks an invalid payload length
        if (size < 0) {
            Logger.w("Invalid command payload: $size")
            return ByteArray(0)
        }
        val content = ByteArray(size)
        buffer.get(content, 0, size)
        return content
    }

    /**
     * Send an instance of the received GTMessageData to be deserialized.
     *
     * @param messageResponse The response from the device for a received message
     * @return A model representing the received message values
     */
    @Throws(IllegalArgumentException::class)
    internal fun deserializeMessage(messageResponse: ByteArray): GTMessageData {
        commandBuffer.clear()
        commandBuffer.rewind()

        putPayloadContent(messageResponse)
        // The returned value is the index in messageResponse where the payload starts. The
        // transport header is read back from commandBuffer.
        val payloadOffset = nativeDeserializeMessage(messageResponse.size)
        val transportHeaderBytes = ByteArray(transportHeaderSize)
        // Reads exactly transportHeaderSize bytes from the start of commandBuffer. That size is
        // fetched once, when this object is built.
        commandBuffer.get(transportHeaderBytes)
        // The payload is everything after the offset. Example: a 40-byte response with offset 12
        // gives the 28 bytes at indexes 12..39.
        val payloadBytes = ByteUtils.safeSubData(messageResponse, payloadOffset, messageResponse.size - payloadOffset)

        return GTMessageData(transportHeaderBytes, payloadBytes, this)
    }

    /**
     * Build an emergency message object and return its internal buffer ID.
     *
     * @param messageMetaData The message meta-data including: type, destination address, is periodic message, priority.
     * @param payload The message payload
     * @return The message's internal buffer ID.
     */
    internal fun storeEmergencyMessage(messageMetaData: GTMessageMetaData, payload: ByteArray): Int {
        commandBuffer.clear()
        setMessageMetaBuffers(messageMetaData)
        putPayloadContent(payload)
        return nativeBuildStoreEmergencyMessage(payload.size)
    }

    /**
     * Build a Morse Code message.
     *
     * @param message String to be sent
     * @return The message's internal buffer ID.
     */
    internal fun sendMorseMessage(message: String): Int {
        // Morse messages carry no meta-data, so only the payload buffer is filled.
        commandBuffer.clear()
        putPayloadContent(message.toByteArray())
        return nativeBuildSendMorseMessage(message.length)
    }

    /**
     * These native calls take only lengths or scalars. Their data comes through the shared
     * buffers, which the wrappers fill just before calling.
     */
    external fun nativeBuildSendMessage(messageLength: Int): Int

    external fun nativeDeserializeMessage(messageLength: Int): Int

    external fun nativeGetRxMetadataTlvType(): Int

    external fun nativeGetRxAckTlvType(): Int

    external fun nativeGetTransportHeaderSize(): Int

    external fun nativeBuildStoreEmergencyMessage(messageLength: Int): Int

    external fun nativeBuildSendMorseMessage(messageLength: Int): Int

    external fun nativeBleExtractDleFromResponse(responseLength: Int): Int

    /**
     * Commands use multiple shared buffers (one for u32 ints, one for u64 ints).
     * The receiver should specify each value in its proper buffer.
     *
     * @param messageMetaData The message meta-data including: type, destination address, is periodic message, priority.
     */
    private fun setMessageMetaBuffers(messageMetaData: GTMessageMetaData) {
        // The three ints are written in a fixed order: type, periodic flag, priority. The native
        // side reads them by position, so the order must not change.
        u32IntBuffer.clear()
        u32IntBuffer.putInt(messageMetaData.messageType.value.toInt())
        u32IntBuffer.putInt(messageMetaData.isPeriodic.toInt())
        u32IntBuffer.putInt(messageMetaData.priority.value.toInt())
        // Resets the position to 0 so the values are read from the first slot.
        u32IntBuffer.rewind()

        u64IntBuffer.clear()
        // The destination occupies one 64-bit slot of its own.
        u64IntBuffer.putLong(messageMetaData.targetGID)
        u64IntBuffer.rewind()
    }

    /**
     * Copies payload content into the u8IntBuffer as bytes.
     */
    private fun putPayloadContent(payload: ByteArray) {
        // A payload larger than the buffer capacity throws BufferOverflowException. An empty
        // payload writes nothing, and its length is passed as 0.
        u8IntBuffer.clear()
        u8IntBuffer.put(payload)
        u8IntBuffer.rewind()
    }

}
