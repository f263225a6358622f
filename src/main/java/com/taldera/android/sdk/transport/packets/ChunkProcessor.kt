package com.taldera.android.sdk.transport.packets

import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.transport.CommandMode
import com.taldera.android.sdk.utils.ByteUtils
import com.taldera.android.sdk.utils.EndianUtils

import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * This class is responsible for taking the byte chunks that are read and correctly concatenating those chunks into complete responses.
 *
 * @property commandMode     Indicates which type of device we are communicating with.
 * @param   listener        Listener for the chunk processor class, to notify us when the response is complete.
 *
 * @see CommandMode
 */
class ChunkProcessor(private val commandMode: CommandMode, private val listener: ChunkProcessorListener) {

    private val currentChunksProcessing: MutableList<ByteArray> = ArrayList()

    /**
     * Convert a chunk from a taldeRa being written to us
     * @param chunk A chunk written to us
     */
    internal fun registerIncomingReadChunk(chunk: ByteArray) {
        // Every chunk is appended under this lock, and each check rebuilds the whole buffered
        // message from all chunks.
        synchronized(currentChunksProcessing) {
            currentChunksProcessing.add(chunk)
            // The start is checked on the combined bytes. A Bluetooth chunk shorter than two bytes
            // fails this check on its own, so it is dropped.
            if (messageHasInitialChunk()) {
                if (messageHasFinalChunk()) {
                    // The list is cleared before the listener runs, so the next chunk begins a new
                    // message.
                    val response = concatenateChunks(currentChunksProcessing)
                    currentChunksProcessing.clear()
                    // convert to the object
                    listener.onResponseReady(response, commandMode)
                }
            } else {
                // If we got a middle chunk before a start chunk, we can safely ignore it
                Logger.d("NO INITIAL CHUNK. CLEARING $commandMode CHUNK PROCESSOR")
                // The buffer only keeps chunks once a valid start is seen, so this clear drops
                // just the chunk that has no start.
                currentChunksProcessing.clear()
            }
        }
    }

    /**
     * Clears the currentChunksProcessing list if it has any old chunks that need clearing
     */
    internal fun clear() {
        synchronized(currentChunksProcessing) {
            Logger.d("CLEARING $commandMode CHUNK PROCESSOR")
            currentChunksProcessing.clear()
        }
    }

    /**
     * Check to see if the messages have a final chunk; depends on the CommandMode bc bluetooth and USB have different conventions.
     *
     * @return True if the chunk is the last chunk of the message.
     */
    private fun messageHasFinalChunk(): Boolean {
        return if (commandMode == CommandMode.USB) usbMessageHasFinalChunk() else bluetoothMessageHasFinalChunk()
    }

    private fun usbMessageHasFinalChunk(): Boolean {
        val validMessageData = concatenateChunks(currentChunksProcessing)
        // At least three bytes are needed: STX at index 0 and the length field at indexes 1 and 2.
        if (validMessageData.size < 3) {
            return false
        }
        val lengthData = validMessageData.copyOfRange(USB_LENGTH_DATA_START_INDEX, USB_LENGTH_DATA_END_INDEX)
        val restData = validMessageData.copyOfRange(USB_DATA_START_INDEX, validMessageData.size)
        // The message is complete once the number of bytes after index 2 reaches the length
        // field. For example, 3 header bytes plus 4 payload bytes need a length of 4.
        return restData.size >= EndianUtils.bytesToInteger(lengthData)
    }

    private fun bluetoothMessageHasFinalChunk(): Boolean {
        val message = concatenateChunks(currentChunksProcessing)
        val dle = ByteUtils.hexStringToByteArray(PacketConstants.gtBluetoothCodeDLE)
        val etx = ByteUtils.hexStringToByteArray(PacketConstants.gtBluetoothCodeETX)
        // This runs only after the initial check has passed, so the message holds at least two
        // bytes.
        var byte: ByteArray? = message.copyOfRange(0, 1) // start with the first byte
        for (i in 0 until message.size - 1) {
            // Last with next

            // Check if its DLE ETX, meaning the full message is there
            val nextByte = message.copyOfRange(i + 1, i + 2)
            // DLE DLE stands for one literal DLE byte. Clearing byte keeps its second DLE from
            // pairing with the next byte. So 10 10 03 is not an end, while 10 03 is.
            if (byte != null) {
                if (ByteUtils.containsSameData(byte, dle)) {
                    if (ByteUtils.containsSameData(nextByte, dle)) {
                        byte = null
                        continue
                    } else if (ByteUtils.containsSameData(nextByte, etx)) {
                        return true
                    }
                }
            }
            byte = nextByte
        }
        return false
    }

    /**
     * Check to see if our messages have a initial chunk; depends on the CommandMode bc bluetooth and USB have different conventions
     *
     * @return True if the chunk is the first chunk of the message.
     */
    private fun messageHasInitialChunk(): Boolean {
        return if (commandMode == CommandMode.USB) usbMessageHasInitialChunk() else bluetoothMessageHasInitialChunk()
    }

    private fun usbMessageHasInitialChunk(): Boolean {
        val message = concatenateChunks(currentChunksProcessing)
        if (message.isNotEmpty()) {
            // Check if the first byte is 0x7E. That will tell us if its the start of the message or not
            val stx = ByteUtils.hexStringToByteArray(PacketConstants.gtUSBSTX)
            val firstByte = message.copyOfRange(0, 1)
            return ByteUtils.containsSameData(firstByte, stx)
        }
        return false
    }

    private fun bluetoothMessageHasInitialChunk(): Boolean {
        val message = concatenateChunks(currentChunksProcessing)
        // With fewer than two bytes there is no DLE STX yet, so the chunk counts as having no
        // start and is cleared.
        if (message.size < 2) {
            return false
        } else {
            // Check if the first two bytes are DLE_STX. That will tell us if its the start of the message or not
            val dleStx = ByteArrayOutputStream()
            try {
                dleStx.write(ByteUtils.hexStringToByteArray(PacketConstants.gtBluetoothCodeDLE))
                dleStx.write(ByteUtils.hexStringToByteArray(PacketConstants.gtBluetoothCodeSTX))
            } catch (exception: IOException) {
                Logger.w("%s: %s", commandMode, exception)
            }

            val expectedData = dleStx.toByteArray()
            return ByteUtils.containsSameData(message.copyOfRange(0, 2), expectedData)
        }
    }

    /**
     * Utility method to concatenate a list of chunks
     *
     * @param chunks The chunks to be concatenated.
     * @return The chunks, but concatenated.
     */
    private fun concatenateChunks(chunks: List<ByteArray>): ByteArray {
        val concatenatedChunksStream = ByteArrayOutputStream()
        // An empty list gives an empty array.
        if (chunks.isNotEmpty()) {
            try {
                for (data in chunks) {
                    concatenatedChunksStream.write(data)
                }
            } catch (exception: IOException) {
                Logger.w("%s: %s", commandMode, exception)
            }

        }
        return concatenatedChunksStream.toByteArray()
    }

    /**
     * Interface to let us know when the ChunkProcessor has finished reconstructing a set of chunks
     */
    interface ChunkProcessorListener {
        fun onResponseReady(responseData: ByteArray, commandMode: CommandMode)
    }

    companion object {

        /**
         * Indexes to figure out segments in USB responses
         */
        private const val USB_DATA_START_INDEX = 3
        private const val USB_LENGTH_DATA_START_INDEX = 1
        private const val USB_LENGTH_DATA_END_INDEX = 3
    }

}
