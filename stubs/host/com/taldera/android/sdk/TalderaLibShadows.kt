// Stand-in for the radio SDK's native library taldera-lib: Robolectric shadows of the external funs
// in NativeInterface, NativeCommands, NativeProperties, NativeMessages, NativeDeviceAlerts and
// GIDUtils, written from their Kotlin callers (pure JVM, so it runs on Arm and x86).
package com.taldera.android.sdk

import GtCommandConstants
import GtCommandPrivateConstants
import GtFrameConstants
import GtPropertyConstants
import GtPropertyPrivateConstants
import GtSdkErrnoConstants
import com.taldera.android.sdk.utils.GIDUtils
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * The library's state: the buffers the SDK registers, the frame type and the sequence counter.
 * Frames: BLE `10 02 cmd seq payload crc16 10 03` (payload and crc DLE doubled), USB
 * `7E len16 cmd seq payload crc16` (len counts the bytes after it). Replies add a code byte after
 * seq. The crc is CRC-16/CCITT over cmd, seq (code) and payload.
 */
object TalderaLib {
    const val TRANSPORT_HEADER_SIZE = 25
    const val WIRE_HEADER_SIZE = 12

    lateinit var command: ByteBuffer
    lateinit var response: ByteBuffer
    lateinit var u8: ByteBuffer
    lateinit var u16: ByteBuffer
    lateinit var u32: ByteBuffer
    lateinit var u64: ByteBuffer
    var alertBuffers: List<ByteBuffer> = emptyList() // antenna, jammed, drop message, alert result
    var isUsb = false
    private var sequence = 0

    fun nextSequence(): Int = synchronized(this) { sequence = (sequence + 1) and 0xFF; sequence }

    fun crc16(bytes: ByteArray): Int {
        var crc = 0xFFFF
        for (b in bytes) {
            crc = crc xor ((b.toInt() and 0xFF) shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
        }
        return crc and 0xFFFF
    }

    /** Frames [body] (cmd, seq[, code], payload) in the current frame type. */
    fun frame(body: ByteArray, usb: Boolean = isUsb): ByteArray {
        val crc = crc16(body)
        val out = ByteArrayOutputStream()
        if (usb) {
            val len = body.size + 2
            out.write(GtFrameConstants.GT_USB_BINARY_MARKER.toInt()); out.write(len shr 8); out.write(len)
            out.write(body); out.write(crc shr 8); out.write(crc)
        } else {
            out.write(GtFrameConstants.GT_BLE_DLE.toInt()); out.write(GtFrameConstants.GT_BLE_STX.toInt())
            out.write(body, 0, 2)
            val rest = body.copyOfRange(2, body.size) + byteArrayOf((crc shr 8).toByte(), crc.toByte())
            for (b in rest) {
                out.write(b.toInt())
                if (b == GtFrameConstants.GT_BLE_DLE) out.write(b.toInt())
            }
            out.write(GtFrameConstants.GT_BLE_DLE.toInt()); out.write(GtFrameConstants.GT_BLE_ETX.toInt())
        }
        return out.toByteArray()
    }

    /** The un-framed body (cmd, seq[, code], payload) of a frame, or null when its crc is wrong. */
    fun unframe(frame: ByteArray, usb: Boolean): ByteArray? {
        val inner = if (usb) frame.copyOfRange(3, frame.size) else {
            val escaped = frame.copyOfRange(4, frame.size - 2)
            val out = ByteArrayOutputStream()
            out.write(frame, 2, 2)
            var i = 0
            while (i < escaped.size) {
                out.write(escaped[i].toInt())
                i += if (escaped[i] == GtFrameConstants.GT_BLE_DLE && i + 1 < escaped.size && escaped[i + 1] == GtFrameConstants.GT_BLE_DLE) 2 else 1
            }
            out.toByteArray()
        }
        val body = inner.copyOfRange(0, inner.size - 2)
        val crc = ((inner[inner.size - 2].toInt() and 0xFF) shl 8) or (inner[inner.size - 1].toInt() and 0xFF)
        return if (crc16(body) == crc) body else null
    }

    /** Writes a command frame into the registered command buffer and returns its length. */
    fun build(cmd: Byte, vararg payload: Byte): Int {
        val bytes = frame(byteArrayOf(cmd, nextSequence().toByte()) + payload)
        if (bytes.size > command.capacity()) return GtSdkErrnoConstants.GT_BUILD_BUFFER_OVERRUN.toInt()
        for (i in bytes.indices) command.put(i, bytes[i])
        return bytes.size
    }

    fun u8Bytes(count: Int): ByteArray = ByteArray(count) { u8.get(it) }

    fun be(value: Long, size: Int): ByteArray = ByteArray(size) { (value shr (8 * (size - 1 - it))).toByte() }
}

@Implements(NativeInterface::class)
class ShadowNativeInterface {
    @Implementation fun nativeSetCommandBuffer(byteBuffer: ByteBuffer, buffSize: Int) { TalderaLib.command = byteBuffer }
    @Implementation fun nativeSetResponseBuffer(byteBuffer: ByteBuffer, buffSize: Int) { TalderaLib.response = byteBuffer }
    @Implementation fun nativeSetU8Buffer(byteBuffer: ByteBuffer, buffSize: Int) { TalderaLib.u8 = byteBuffer }
    @Implementation fun nativeSetU16Buffer(byteBuffer: ByteBuffer, buffSize: Int) { TalderaLib.u16 = byteBuffer }
    @Implementation fun nativeSetU32Buffer(byteBuffer: ByteBuffer, buffSize: Int) { TalderaLib.u32 = byteBuffer }
    @Implementation fun nativeSetU64Buffer(byteBuffer: ByteBuffer, buffSize: Int) { TalderaLib.u64 = byteBuffer }
    @Implementation fun nativeSetU8AlertBuffers(antBuffer: ByteBuffer?, antBufferSize: Int, jammedChnlBuffer: ByteBuffer?, jammedBufferSize: Int,
                                                dropMsgBuffer: ByteBuffer?, dropMsgBufferSize: Int, alertResultBuffer: ByteBuffer?, alertResultBufferSize: Int) {
        TalderaLib.alertBuffers = listOfNotNull(antBuffer, jammedChnlBuffer, dropMsgBuffer, alertResultBuffer)
    }
    @Implementation fun getString(): String = "taldera-lib stand-in"
    @Implementation fun nativeSetFrameTypeBle(): Int { TalderaLib.isUsb = false; return 0 }
    @Implementation fun nativeSetFrameTypeUsb(): Int { TalderaLib.isUsb = true; return 0 }

    /**
     * Checks the reply in the response buffer against the command in the command buffer. Returns
     * the reply code (0 = ack) or an errno, and writes the payload index (u16 byte 0) and length
     * (u16 byte 2; 0xFF when the reply has no payload).
     */
    @Implementation fun nativeCheckCommandResponse(responseLength: Int): Int {
        val lib = TalderaLib
        val reply = ByteArray(responseLength) { lib.response.get(it) }
        val commandCode = lib.command.get(if (lib.isUsb) 3 else 2)
        val start = if (lib.isUsb) 6 else 5
        val trailer = if (lib.isUsb) 2 else 4
        if (reply.size < start + trailer) return GtSdkErrnoConstants.GT_INVALID_RSP.toInt()
        val body = reply.copyOfRange(start - 3, reply.size - trailer)
        val crc = ((reply[reply.size - trailer].toInt() and 0xFF) shl 8) or (reply[reply.size - trailer + 1].toInt() and 0xFF)
        if (lib.crc16(body) != crc) return GtSdkErrnoConstants.GT_INVALID_CRC_RSP.toInt()
        if (body[0] != commandCode) return GtSdkErrnoConstants.GT_INVALID_RSP.toInt()
        val length = reply.size - trailer - start
        lib.u16.put(0, start.toByte())
        lib.u16.put(2, (if (length == 0) 0xFF else length).toByte())
        return body[2].toInt() and 0xFF
    }
}

@Implements(NativeCommands::class)
class ShadowNativeCommands {
    private val lib = TalderaLib
    @Implementation fun nativeEchoCommand(): Int = lib.build(GtCommandConstants.GT_CMD_ECHO)
    @Implementation fun nativeSetGidCommand(gid: Long, type: Int): Int = lib.build(GtCommandConstants.GT_CMD_SET_GID, type.toByte(), *lib.be(gid, 8))
    @Implementation fun nativeResetGidCommand(): Int = lib.build(GtCommandConstants.GT_CMD_RESET_GID)
    @Implementation fun nativeDeleteGidCommand(gid: Long, type: Int): Int = lib.build(GtCommandConstants.GT_CMD_DELETE_GID, type.toByte(), *lib.be(gid, 8))
    @Implementation fun nativeGetSysCommand(): Int = lib.build(GtCommandConstants.GT_CMD_GET_SYS_INFO)
    @Implementation fun nativeGetPropertyCommand(property: Int): Int = lib.build(GtCommandConstants.GT_CMD_GET_PROPERTY, property.toByte())
    @Implementation fun nativeGetFirstStoredMsgCommand(): Int = lib.build(GtCommandConstants.GT_CMD_GET_FIRST_STORED_MSG)
    @Implementation fun nativeGetDeleteAllStoredMsgsCommand(): Int = lib.build(GtCommandConstants.GT_CMD_DELETE_ALL_STORED_MSG)
    @Implementation fun nativeGetDeleteFirstStoredMsgCommand(): Int = lib.build(GtCommandConstants.GT_CMD_DELETE_FIRST_STORED_MSG)
    @Implementation fun nativeGetNotificationCommand(): Int = lib.build(GtCommandConstants.GT_CMD_GET_NOTIFICATION)
    @Implementation fun nativeGetDeviceAlertCommand(): Int = lib.build(GtCommandConstants.GT_CMD_GET_DEVICE_ALERT)
    @Implementation fun nativeSetTokenCommand(tokenSize: Int): Int = lib.build(GtCommandConstants.GT_CMD_SET_TOKEN, *lib.u8Bytes(tokenSize))
    @Implementation fun nativeBuildInitFWCommand(packets: Int, sizeOfFW: Int): Int =
        lib.build(GtCommandConstants.GT_CMD_INITIATE_FW_IMAGE, *lib.be(packets.toLong(), 2), *lib.be(sizeOfFW.toLong(), 4))
    @Implementation fun nativeBuildDownloadFWCommand(packetSize: Int): Int = lib.build(GtCommandConstants.GT_CMD_DOWNLOAD_FW_IMAGE, *lib.u8Bytes(packetSize))
    @Implementation fun nativeBuildFinalizeFWCommand(subCommand: Int, minorRevision: Int, buildRevision: Int): Int =
        lib.build(GtCommandConstants.GT_CMD_FINALIZE_FW_IMAGE, subCommand.toByte(), minorRevision.toByte(), buildRevision.toByte())
    @Implementation fun nativeBuildGetFaultInfoCommand(): Int = lib.build(GtCommandConstants.GT_CMD_GET_FAULT_INFO)
    @Implementation fun nativeBuildGetDdiCommand(): Int = lib.build(GtCommandConstants.GT_CMD_GET_DDI)
    @Implementation fun nativeBuildGetStatCommand(command: Int): Int = lib.build(GtCommandPrivateConstants.GT_CMD_GET_STAT, command.toByte())
    @Implementation fun nativeBuildDoChannelScanCommand(channel: Int, width: Int): Int = lib.build(GtCommandConstants.GT_CMD_CHANNEL_SCAN, channel.toByte(), width.toByte())
    @Implementation fun nativeBuildGetChannelScanDataCommand(): Int = lib.build(GtCommandConstants.GT_CMD_GET_CHANNEL_SCAN_DATA)
    @Implementation fun nativeBuildGetBERTestCommand(command: Int, period: Int, frequency: Int): Int =
        lib.build(GtCommandPrivateConstants.GT_CMD_BER_TEST, command.toByte(), *lib.be(period.toLong(), 4), *lib.be(frequency.toLong(), 4))
    @Implementation fun nativeBuildGetIFTestCommand(mode: Int, sizeOfResponse: Int): Int =
        lib.build(GtCommandConstants.GT_CMD_IF_TEST, mode.toByte(), *lib.be(sizeOfResponse.toLong(), 2))
}

@Implements(NativeProperties::class)
class ShadowNativeProperties {
    private val lib = TalderaLib
    private fun set(property: Byte, vararg values: Byte) = lib.build(GtCommandConstants.GT_CMD_SET_PROPERTY, property, *values)
    @Implementation fun nativeSetFrequenciesSet(size: Int): Int {
        val channels = (0 until size).flatMap { i -> lib.be(lib.u32.getInt(i * 4).toLong(), 4).toList() + lib.u8.get(i) }
        return set(GtPropertyConstants.GT_PROP_CHANNEL_SPEC, size.toByte(), *channels.toByteArray())
    }
    @Implementation fun nativeSetPowerLevelAndBandwidth(): Int = set(GtPropertyConstants.GT_PROP_POWER_BW, *lib.u8Bytes(2))
    @Implementation fun nativeSetRegion(region: Byte): Int = set(GtPropertyConstants.GT_PROP_GEO_REGION, region)
    @Implementation fun nativeSetMaskBitrate(paramSize: Int): Int = set(GtPropertyPrivateConstants.GT_PROP_MASK_RATE, *lib.u8Bytes(paramSize))
    @Implementation fun nativeSetLED(state: Int): Int = set(GtPropertyConstants.GT_PROP_LED_STATE, state.toByte())
    @Implementation fun nativeSetNetMode(paramSize: Int): Int = set(GtPropertyConstants.GT_PROP_NETWORK_MODE, *lib.u8Bytes(paramSize))
    @Implementation fun nativeSetNetFlood(paramSize: Int): Int = set(GtPropertyPrivateConstants.GT_PROP_NETWORK_FLOOD, *lib.u8Bytes(paramSize))
    @Implementation fun nativeSetMacMode(paramSize: Int): Int = set(GtPropertyPrivateConstants.GT_PROP_MAC_MODE, *lib.u8Bytes(paramSize))
    @Implementation fun nativeGetRssi(type: Int): Int = lib.build(GtCommandConstants.GT_CMD_GET_PROPERTY, GtPropertyPrivateConstants.GT_PROP_RSSI, type.toByte())
    @Implementation fun nativeSetEmergencyBeaconState(state: Int): Int = set(GtPropertyConstants.GT_PROP_EMERGENCY_BEACON, state.toByte())
    @Implementation fun nativeSetOperationMode(mode: Int): Int = set(GtPropertyConstants.GT_PROP_OPERATION_MODE, mode.toByte())
}

/**
 * Messages on the wire: `type prio periodic destination(8) payload` in the send command; a stored
 * message is a 12-byte transport header (version/type/prio, seg0, seg1, msg0, msg1, reserved,
 * app id, origin hash, destination hash) and its TLV body.
 */
@Implements(NativeMessages::class)
class ShadowNativeMessages {
    private val lib = TalderaLib
    private fun metaAndPayload(length: Int): ByteArray =
        byteArrayOf(lib.u32.getInt(0).toByte(), lib.u32.getInt(8).toByte(), lib.u32.getInt(4).toByte()) + lib.be(lib.u64.getLong(0), 8) + lib.u8Bytes(length)

    @Implementation fun nativeBuildSendMessage(messageLength: Int): Int = lib.build(GtCommandConstants.GT_CMD_SEND_MESSAGE, *metaAndPayload(messageLength))
    @Implementation fun nativeBuildStoreEmergencyMessage(messageLength: Int): Int = lib.build(GtCommandConstants.GT_CMD_STORE_EMERGENCY, *metaAndPayload(messageLength))
    @Implementation fun nativeBuildSendMorseMessage(messageLength: Int): Int = lib.build(GtCommandPrivateConstants.GT_CMD_SEND_MORSE, *lib.u8Bytes(messageLength))
    @Implementation fun nativeGetRxMetadataTlvType(): Int = GtCommandConstants.GT_CMD_TLV_TYPE_RX_METADATA.toInt()
    @Implementation fun nativeGetRxAckTlvType(): Int = GtCommandConstants.GT_CMD_TLV_TYPE_RX_ACK.toInt()
    @Implementation fun nativeGetTransportHeaderSize(): Int = TalderaLib.TRANSPORT_HEADER_SIZE

    /** Un-doubles the DLEs between the frame markers of the reply in the u8 buffer, in place. */
    @Implementation fun nativeBleExtractDleFromResponse(responseLength: Int): Int {
        val raw = lib.u8Bytes(responseLength)
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < raw.size) {
            out.write(raw[i].toInt())
            val doubled = i in 2 until raw.size - 3 && raw[i] == GtFrameConstants.GT_BLE_DLE && raw[i + 1] == GtFrameConstants.GT_BLE_DLE
            i += if (doubled) 2 else 1
        }
        val cleaned = out.toByteArray()
        cleaned.forEachIndexed { index, b -> lib.u8.put(index, b) }
        return cleaned.size
    }

    /** Unpacks the wire header into the command buffer (TransportHeader order) and returns the body offset. */
    @Implementation fun nativeDeserializeMessage(messageLength: Int): Int {
        if (messageLength < TalderaLib.WIRE_HEADER_SIZE) return GtSdkErrnoConstants.GT_TPORT_INVALID_COMM_SIZE.toInt()
        val h = lib.u8Bytes(TalderaLib.WIRE_HEADER_SIZE).map { it.toInt() and 0xFF }
        if (h[0] shr GtTransportConstants.GT_VERSION_OFFSET.toInt() != GtTransportConstants.TRANSPORT_CURRENT_HEADER_VERSION.toInt()) {
            return GtSdkErrnoConstants.GT_TPORT_UNSUPORTED_VERSION.toInt()
        }
        fun bit(value: Int, mask: Byte) = if (value and (mask.toInt() and 0xFF) != 0) 1L else 0L
        val fields = listOf(
            (h[0] shr 4).toLong() to 1, ((h[0] and 0x0C) shr 2).toLong() to 4, (h[0] and 0x03).toLong() to 4,
            bit(h[1], GtTransportConstants.GT_SEG0_IS_LAST_PACKET_MASK) to 1, ((h[1] and 0x60) shr 5).toLong() to 1,
            (((h[1] and 0x0F) shl 8) or h[2]).toLong() to 2,
            bit(h[3], GtTransportConstants.GT_MSG0_IS_ACK_MASK) to 1, bit(h[3], GtTransportConstants.GT_MSG0_REQUIRES_ACK_MASK) to 1,
            bit(h[3], GtTransportConstants.GT_MSG0_IS_PERIODIC_MASK) to 1, bit(h[3], GtTransportConstants.GT_MSG0_TL_ORIGINATED_MASK) to 1,
            (((h[3] and 0x0F) shl 8) or h[4]).toLong() to 2, ((h[6] shl 8) or h[7]).toLong() to 2,
            ((h[8] shl 8) or h[9]).toLong() to 2, ((h[10] shl 8) or h[11]).toLong() to 2)
        var index = 0
        for ((value, size) in fields) lib.be(value, size).forEach { lib.command.put(index++, it) }
        return TalderaLib.WIRE_HEADER_SIZE
    }
}

/**
 * A raw alert is `exists sent` then one `type len value` entry per bit set in exists: 0 jammed
 * channels, 1 back pressure (enabled, pacing), 2 dropped messages, 3 antenna quality, 4 operation
 * mode, 5 emergency beacon.
 */
@Implements(NativeDeviceAlerts::class)
class ShadowNativeDeviceAlerts {
    @Implementation fun nativeGetPropExtractAlerts(deviceAlertSize: Int): Int {
        val lib = TalderaLib
        val raw = lib.u8Bytes(deviceAlertSize)
        val (antenna, jammed, dropped, result) = lib.alertBuffers
        listOf(antenna, jammed, dropped).forEach { it.limit(0) }
        var i = 2
        while (i + 1 < raw.size) {
            val type = raw[i].toInt()
            val value = raw.copyOfRange(i + 2, minOf(raw.size, i + 2 + raw[i + 1]))
            when (type) {
                0, 2, 3 -> { val buffer = listOf(jammed, null, dropped, antenna)[type]!!; buffer.limit(value.size); value.forEachIndexed { k, b -> buffer.put(k, b) } }
                1 -> value.forEachIndexed { k, b -> result.put(1 + k, b) }
                4 -> result.put(3, value[0])
                5 -> result.put(4, value[0])
                else -> return GtSdkErrnoConstants.GT_EXTRACT_INVALID_SIZE.toInt()
            }
            i += 2 + value.size
        }
        return 0
    }
}

@Implements(GIDUtils::class)
class ShadowGIDUtils {
    @Implementation fun nativeHashGid(gid: Long): Short = TalderaLib.crc16(TalderaLib.be(gid, 8)).toShort()
}
