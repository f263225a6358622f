/*
 * Builds device commands by handing each request to a JNI function after clearing the shared
 * commandBuffer, which resets its position to 0 and its limit to capacity without zeroing old
 * contents. Most wrappers pass only scalar arguments. The set-token and firmware-download wrappers
 * also stage a byte payload in u8IntBuffer and give the native call just its length. Both buffers
 * are fields shared by every wrapper, so each call resets state left by the previous one, and the
 * class does no locking. Each wrapper returns the native Int unchanged.
 */
package com.taldera.android.sdk

import com.taldera.android.sdk.utils.ByteUtils
import java.nio.Buffer
import java.nio.ByteBuffer

// This class makes use of JNI to build out the commands.
internal class NativeCommands(private val commandBuffer: ByteBuffer, private val u8IntBuffer: ByteBuffer) {

    // ---- Echo Test / Hello World
    internal fun echoCommand(): Int {
        (commandBuffer as Buffer).clear()
        // The native builder runs only after the clear, with position 0 and limit equal to
        // capacity. Casting to Buffer binds the call to Buffer.clear(). From Java 9 on, ByteBuffer
        // overrides clear() with a covariant return type, so code built against a newer JDK
        // without the cast throws NoSuchMethodError on older runtimes.
        return nativeEchoCommand()
    }
    /**
     * This is implemented in native code. Calling it before its library is loaded throws
     * UnsatisfiedLinkError, and every external below has the same requirement.
     */
    external fun nativeEchoCommand(): Int

    // ---- Set GID
    internal fun setGidCommand(gid: Long, type: Int): Int {
        (commandBuffer as Buffer).clear()
        return nativeSetGidCommand(gid, type)
    }
    /**
     * gid crosses the JNI boundary as a Long and type as an Int, with no range checks on this
     * side.
     */
    external fun nativeSetGidCommand(gid: Long, type: Int): Int

    // ---- Reset GID
    internal fun resetGidCommand(): Int {
        (commandBuffer as Buffer).clear()
        return nativeResetGidCommand()
    }
    external fun nativeResetGidCommand(): Int

    // ---- Delete GID
    internal fun deleteGidCommand(gid: Long, type: Int): Int {
        (commandBuffer as Buffer).clear()
        return nativeDeleteGidCommand(gid, type)
    }
    external fun nativeDeleteGidCommand(gid: Long, type: Int): Int

    // ---- Get Sys Info
    internal fun getSysInfoCommand(): Int {
        (commandBuffer as Buffer).clear()
        return nativeGetSysCommand()
    }
    external fun nativeGetSysCommand(): Int

    // ---- Get Property
    internal fun getPropertyCommand(property: Int): Int {
        (commandBuffer as Buffer).clear()
        return nativeGetPropertyCommand(property)
    }
    /**
     * property is forwarded without any validation.
     */
    external fun nativeGetPropertyCommand(property: Int): Int

    // ---- Get First Message
    internal fun getGetFirstStoredMessageCommand(): Int {
        (commandBuffer as Buffer).clear()
        return nativeGetFirstStoredMsgCommand()
    }
    external fun nativeGetFirstStoredMsgCommand(): Int

    // ---- Delete All Stored Messages
    internal fun getDeleteAllMessagesCommand(): Int {
        (commandBuffer as Buffer).clear()
        return nativeGetDeleteAllStoredMsgsCommand()
    }
    external fun nativeGetDeleteAllStoredMsgsCommand(): Int

    // ---- Delete First Message
    internal fun getDeleteFirstStoredMessageCommand(): Int {
        (commandBuffer as Buffer).clear()
        return nativeGetDeleteFirstStoredMsgCommand()
    }
    external fun nativeGetDeleteFirstStoredMsgCommand(): Int

    // ---- Get Notifications
    internal fun getNotificationCommand(): Int {
        (commandBuffer as Buffer).clear()
        return nativeGetNotificationCommand()
    }
    external fun nativeGetNotificationCommand(): Int

    // ---- Get Device Alert
    internal fun getDeviceAlertCommand(): Int {
        (commandBuffer as Buffer).clear()
        return nativeGetDeviceAlertCommand()
    }
    external fun nativeGetDeviceAlertCommand(): Int

    // ---- Set Token
    internal fun getSetTokenCommand(token: String): Int {
        (commandBuffer as Buffer).clear()
        (u8IntBuffer as Buffer).clear()
        // Decoding happens after both clears, so the token bytes are written from position 0 of
        // u8IntBuffer.
        val tokenBytes = ByteUtils.hexStringToByteArray(token)
        // put advances position by tokenBytes.size and throws BufferOverflowException if the
        // decoded token exceeds the buffer's capacity.
        u8IntBuffer.put(tokenBytes)
        // Only the decoded byte count crosses the JNI call, not the string's length; the bytes
        // themselves stay in u8IntBuffer.
        return nativeSetTokenCommand(tokenBytes.size)
    }
    external fun nativeSetTokenCommand(tokenSize: Int): Int

    // ---- Initialize Firmware Update
    internal fun buildInitializeFirmwareUpdateCommand(packetCount: Int, firmwareFileSize: Int): Int {
        (commandBuffer as Buffer).clear()
        return nativeBuildInitFWCommand(packetCount, firmwareFileSize)
    }
    external fun nativeBuildInitFWCommand(packets: Int, sizeOfFW: Int): Int

    // ---- Download Firmware Update Packet
    internal fun buildDownloadFirmwareUpdateCommand(packet: ByteArray): Int {
        (commandBuffer as Buffer).clear()
        (u8IntBuffer as Buffer).clear()
        // Example: a 250-byte packet moves position to 250, and the rewind below returns it to 0
        // while the limit stays at capacity. A packet longer than the buffer's capacity makes put
        // throw BufferOverflowException.
        u8IntBuffer.put(packet)
        (u8IntBuffer as Buffer).rewind()
        // packet.size tells the native side how many staged bytes belong to this packet, since the
        // buffer's limit is still its full capacity.
        return nativeBuildDownloadFWCommand(packet.size)
    }
    external fun nativeBuildDownloadFWCommand(packetSize: Int): Int

    // ---- Finalized Firmware Update Packet
    internal fun buildFinalizeFirmwareUpdateCommand(subCommand: Int, minorRevision: Int, buildRevision: Int): Int {
        (commandBuffer as Buffer).clear()
        return nativeBuildFinalizeFWCommand(subCommand, minorRevision, buildRevision)
    }
    external fun nativeBuildFinalizeFWCommand(subCommand: Int, minorRevision: Int, buildRevision: Int): Int

    // ---- Get Fault Info
    internal fun buildGetFaultInfoCommand(): Int {
        (commandBuffer as Buffer).clear()
        return nativeBuildGetFaultInfoCommand()
    }
    external fun nativeBuildGetFaultInfoCommand(): Int

    // ---- Get DDI Info
    internal fun buildGetDdiCommand(): Int {
        (commandBuffer as Buffer).clear()
        return nativeBuildGetDdiCommand()
    }
    external fun nativeBuildGetDdiCommand(): Int

    // ---- Get Stats
    internal fun buildGetStatCommand(command: Int): Int {
        (commandBuffer as Buffer).clear()
        return nativeBuildGetStatCommand(command)
    }
    external fun nativeBuildGetStatCommand(command: Int): Int

    // ---- Perform Channel Scan
    internal fun buildDoChannelScanCommand(channel: Int, width: Int): Int {
        (commandBuffer as Buffer).clear()
        return nativeBuildDoChannelScanCommand(channel, width)
    }
    external fun nativeBuildDoChannelScanCommand(channel: Int, width: Int): Int

    // ---- Get Channel Scan Data
    internal fun buildGetChannelScanDataCommand(): Int {
        (commandBuffer as Buffer).clear()
        return nativeBuildGetChannelScanDataCommand()
    }
    external fun nativeBuildGetChannelScanDataCommand(): Int

    // ---- Get BER Test result
    internal fun buildGetBERTestCommand(command: Int, dutyCycleMilliseconds: Int, frequencyHz: Int): Int {
        (commandBuffer as Buffer).clear()
        // Arguments are matched by position, so dutyCycleMilliseconds arrives as the native period
        // and frequencyHz as frequency.
        return nativeBuildGetBERTestCommand(command, dutyCycleMilliseconds, frequencyHz)
    }
    external fun nativeBuildGetBERTestCommand(command: Int, period: Int, frequency: Int): Int

    // ---- Get IF Test result
    internal fun buildGetIFTestCommand(mode: Int, sizeOfResponse: Int): Int {
        (commandBuffer as Buffer).clear()
        // mode and sizeOfResponse pass through as plain Ints, and nothing here limits mode to the
        // four GT_CMD_IF_TEST_MODE_ENUM codes.
        return nativeBuildGetIFTestCommand(mode, sizeOfResponse)
    }
    external fun nativeBuildGetIFTestCommand(mode: Int, sizeOfResponse: Int): Int

}
