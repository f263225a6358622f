package com.taldera.android.sdk

import com.taldera.android.sdk.transport.CommandMode
import com.taldera.android.sdk.transport.GTCheckCommand
import com.taldera.android.sdk.utils.ByteUtils
import com.taldera.sdk.GtCommandStrVal
import java.nio.ByteBuffer
import java.nio.ByteOrder

class NativeInterface {

    internal lateinit var responseBuffer: ByteBuffer
    internal lateinit var commandBuffer: ByteBuffer
    private lateinit var u64Buffer: ByteBuffer
    private lateinit var u32Buffer: ByteBuffer
    private lateinit var u16Buffer: ByteBuffer
    private lateinit var u8Buffer: ByteBuffer //multi purpose buffer for messaging
    private val JAMMED_BUFFER_SIZE = getValue("v", GtCommandStrVal.populateGtAlertJammedChannelTlvT())
    private val DROPMSG_BUFFER_SIZE = getValue("v", GtCommandStrVal.populateGtAlertDropMsgTlvT())
    private val ANT_BUFFER_SIZE = getValue("v", GtCommandStrVal.populateGtAlertAntennaQualityTlvT())
    private lateinit var u8JammedChnlBuffer: ByteBuffer   //Buffer for alerts with payload other than gtAlertResult
    private lateinit var u8DropMsgBuffer: ByteBuffer      //""
    private lateinit var u8AntennaQualityBuffer: ByteBuffer
    /**
     * Unlike the other alert buffers, this size is fixed rather than read from a TLV table.
     */
    private val ALERT_RESULT_BUFFER_SIZE = 5
    private lateinit var u8AlertResultBuffer: ByteBuffer

    internal lateinit var messages: NativeMessages
    internal lateinit var properties: NativeProperties
    internal lateinit var commands: NativeCommands
    internal lateinit var deviceAlerts: NativeDeviceAlerts

    /**
     * Used to track the command mode - BLE or USB
     */
    lateinit var commandMode: CommandMode

    init {
        // Loading here makes the external functions resolvable before any of them is called. A
        // missing library throws UnsatisfiedLinkError.
        System.loadLibrary("taldera-lib")
    }

    /**
     * Must run before any other member is used, or the lateinit properties throw
     * UninitializedPropertyAccessException. Each buffer is registered with the library before the
     * objects that use it are built.
     */
    internal fun initialize() {
        //Allocate buffers and set the initial array size
        commandBuffer = ByteBuffer.allocateDirect(COMMAND_BUFFER_SIZE)
        // Native byte order so multi-byte values read in Kotlin match what the library writes.
        commandBuffer.order(ByteOrder.nativeOrder())
        commandBuffer.rewind()
        // Direct allocation lets native code use this memory without copying. The library keeps
        // this buffer, so it must not be reassigned later.
        nativeSetCommandBuffer(commandBuffer, COMMAND_BUFFER_SIZE)

        //Set the buffer for retrieving response from lib
        responseBuffer = ByteBuffer.allocateDirect(RESPONSE_BUFFER_SIZE)
        responseBuffer.order(ByteOrder.nativeOrder())
        responseBuffer.rewind()
        nativeSetResponseBuffer(responseBuffer, RESPONSE_BUFFER_SIZE)

        //Buffer for extracting 64 bit data (longs, double)
        u64Buffer = ByteBuffer.allocateDirect(U64_BUFFER_SIZE)
        u64Buffer.order(ByteOrder.nativeOrder())
        u64Buffer.rewind()
        nativeSetU64Buffer(u64Buffer, U64_BUFFER_SIZE)

        //Buffer for extracting 32 bit data (int, unsigned int, float)
        u32Buffer = ByteBuffer.allocateDirect(U32_BUFFER_SIZE)
        u32Buffer.order(ByteOrder.nativeOrder())
        u32Buffer.rewind()
        nativeSetU32Buffer(u32Buffer, U32_BUFFER_SIZE)

        //Buffer for extracting 16 bit data (short, unsigned short)
        u16Buffer = ByteBuffer.allocateDirect(U16_BUFFER_SIZE)
        u16Buffer.order(ByteOrder.nativeOrder())
        u16Buffer.rewind()
        nativeSetU16Buffer(u16Buffer, U16_BUFFER_SIZE)

        //Byte buffer for setting up commands Serial number, PeerID, Data...
        u8Buffer = ByteBuffer.allocateDirect(U8_BUFFER_SIZE)
        u8Buffer.order(ByteOrder.nativeOrder())
        u8Buffer.rewind()
        nativeSetU8Buffer(u8Buffer, U8_BUFFER_SIZE)

        //Allocate buffers for decoding alerts with complex payloads
        u8JammedChnlBuffer = allocateNew(JAMMED_BUFFER_SIZE)
        u8DropMsgBuffer = allocateNew(DROPMSG_BUFFER_SIZE)
        u8AntennaQualityBuffer = allocateNew(ANT_BUFFER_SIZE)
        u8AlertResultBuffer = allocateNew(ALERT_RESULT_BUFFER_SIZE)
        nativeSetU8AlertBuffers(u8AntennaQualityBuffer, ANT_BUFFER_SIZE,
                u8JammedChnlBuffer, JAMMED_BUFFER_SIZE,
                u8DropMsgBuffer, DROPMSG_BUFFER_SIZE,
                u8AlertResultBuffer, ALERT_RESULT_BUFFER_SIZE)

        //Init sub objects to interface with lib
        messages = NativeMessages(commandBuffer, u8Buffer, u32Buffer, u64Buffer)
        properties = NativeProperties(commandBuffer, u8Buffer, u32Buffer)
        commands = NativeCommands(commandBuffer, u8Buffer)
        deviceAlerts = NativeDeviceAlerts(u8Buffer, u8AlertResultBuffer,
                u8JammedChnlBuffer, u8DropMsgBuffer, u8AntennaQualityBuffer)
    }

    /**************************************************************
     *  Helpers                                                   *
     **************************************************************/

    //Allocate and return a new native ordered ByteBuffer
    //Used to create buffers for alert parsing
    internal fun allocateNew(byteBufferSize: Int): ByteBuffer {
        val byteBuffer: ByteBuffer = ByteBuffer.allocateDirect(byteBufferSize)
        byteBuffer.order(ByteOrder.nativeOrder())
        byteBuffer.rewind()
        return byteBuffer
    }

    /**
     * Any other mode leaves both the frame type and commandMode unchanged.
     */
    internal fun setCommandMode(commandMode: CommandMode) {
        when (commandMode) {
            CommandMode.BLUETOOTH -> {
                nativeSetFrameTypeBle()
                this.commandMode = CommandMode.BLUETOOTH
            }
            CommandMode.USB -> {
                nativeSetFrameTypeUsb()
                this.commandMode = CommandMode.USB
            }
            else -> {
            }
        }
    }

    /**
     * This API is used to determine if a response is related to a command, and what command sequence
     * number the response is for.  This routine is used to determine when a Olo has received/responded
     * to a command.
     * @return :GTCheckCommand, the check result with the TLV type and length
     */
    internal fun checkCommandAndResponse(command: ByteArray, response: ByteArray): GTCheckCommand {
        //Set the command bytes into the command buffer
        commandBuffer.clear()
        // put throws BufferOverflowException if the command is longer than the 512-byte buffer;
        // the same applies to the response below.
        commandBuffer.put(command)
        commandBuffer.rewind()

        //Set the response bytes into the response buffer
        responseBuffer.clear()
        responseBuffer.put(response)
        responseBuffer.rewind()

        //Prepare to fetech 16 bit integers from the native buffer
        u16Buffer.clear()
        u16Buffer.rewind()

        // The library reads the command and response from the shared buffers filled above and
        // writes its results into u16Buffer. The response length is passed because the buffer's
        // capacity is larger than the data.
        val result : Int = nativeCheckCommandResponse(response.size)
        val tlvType = u16Buffer.get(0).toInt()
        // Reads single bytes at offsets 0 and 2, not 16-bit values; the length is masked to the
        // range 0 to 255.
        val tlvLen = ByteUtils.toUnsigned(u16Buffer.get(2)).toInt() and 0xff
        return GTCheckCommand(result, tlvType, tlvLen)
    }

    /**********************************************************
     *   HELPERS
     *********************************************************/

    //Treat a list of values as a dictionary.
    private fun getValue(key: String, values: List<Pair<String, Int>>): Int {
        // Returns -1 when the key is absent, and allocateDirect then throws
        // IllegalArgumentException. If the key repeats, the last match wins.
        var result: Int = -1
        values.forEach { (k, v) ->
            if (k == key) {
                result = v
            }
        }
        return result
    }

    /**********************************************************
     *   NATIVE - JNI Bridge Below *
     *********************************************************/
    external fun nativeSetCommandBuffer(byteBuffer: ByteBuffer, buffSize: Int)
    external fun nativeSetResponseBuffer(byteBuffer: ByteBuffer, buffSize: Int)
    external fun nativeSetU8Buffer(byteBuffer: ByteBuffer, buffSize: Int)
    external fun nativeSetU16Buffer(byteBuffer: ByteBuffer, buffSize: Int)
    external fun nativeSetU32Buffer(byteBuffer: ByteBuffer, buffSize: Int)
    external fun nativeSetU64Buffer(byteBuffer: ByteBuffer, buffSize: Int)

    external fun nativeSetU8AlertBuffers(antBuffer: ByteBuffer?,
                                         antBufferSize: Int,
                                         jammedChnlBuffer: ByteBuffer?,
                                         jammedBufferSize: Int,
                                         dropMsgBuffer: ByteBuffer?,
                                         dropMsgBufferSize: Int,
                                         alertResultBuffer: ByteBuffer?,
                                         alertResultBufferSize: Int)

    private external fun getString(): String


    external fun nativeSetFrameTypeBle(): Int
    external fun nativeSetFrameTypeUsb(): Int


    external fun nativeCheckCommandResponse(responseLength: Int): Int

    internal fun getNativeInterfaceName(): String {
        return getString()
    }

    companion object {
        /**
         * These caps limit what checkCommandAndResponse can accept.
         */
        private const val COMMAND_BUFFER_SIZE = 512
        private const val RESPONSE_BUFFER_SIZE = 512
        private const val U16_BUFFER_SIZE = 1028
        private const val U32_BUFFER_SIZE = 4098
        private const val U64_BUFFER_SIZE = 4098
        private const val U8_BUFFER_SIZE = 1028
    }
}
