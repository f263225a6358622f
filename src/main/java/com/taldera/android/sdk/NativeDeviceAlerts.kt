package com.taldera.android.sdk

import com.taldera.android.sdk.transport.responses.DeviceAlertData

import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * JNI wrapper for extracting alert data from a packed device alert frame.
 */
class NativeDeviceAlerts(
    val u8Buffer: ByteBuffer,
    val u8AlertResultBuffer: ByteBuffer,
    val u8JammedChnlBuffer: ByteBuffer,
    val u8DropMsgBuffer: ByteBuffer,
    val u8AntennaQualityBuffer: ByteBuffer
) {

    external fun nativeGetPropExtractAlerts(deviceAlertSize: Int): Int

    /**
     * Copies the native alert buffers into a [DeviceAlertData] object.
     */
    internal fun getDeviceAlerts(rawDeviceAlertData: ByteArray): DeviceAlertData {
        // remaining() spans position to limit, which after the reset in getPropExtractAlerts is
        // the buffer's whole capacity, not just what the native side filled. Each get() moves the
        // position to the limit, so a second call without a new reset returns empty arrays.
        val deviceResultAlerts = ByteArray(u8AlertResultBuffer.remaining())
        u8AlertResultBuffer.get(deviceResultAlerts)

        val jammedChnlAlerts = ByteArray(u8JammedChnlBuffer.remaining())
        u8JammedChnlBuffer.get(jammedChnlAlerts)

        val dropMsgAlerts = ByteArray(u8DropMsgBuffer.remaining())
        u8DropMsgBuffer.get(dropMsgAlerts)

        val antennaQualityAlerts = ByteArray(u8AntennaQualityBuffer.remaining())
        u8AntennaQualityBuffer.get(antennaQualityAlerts)

        return DeviceAlertData(
            rawDeviceAlertData,
            deviceResultAlerts,
            jammedChnlAlerts,
            dropMsgAlerts,
            antennaQualityAlerts
        )
    }

    /**
     * Call before getDeviceAlerts for every frame, since it resets the read positions that
     * getDeviceAlerts consumes.
     */
    internal fun getPropExtractAlerts(rawDeviceAlertData: ByteArray, deviceAlertSize: Int): Int {
        // Always rewind/clear the result buffers before use.
        (u8AlertResultBuffer as Buffer).rewind()
        (u8AlertResultBuffer as Buffer).clear()

        (u8JammedChnlBuffer as Buffer).rewind()
        (u8JammedChnlBuffer as Buffer).clear()

        (u8DropMsgBuffer as Buffer).rewind()
        (u8DropMsgBuffer as Buffer).clear()

        (u8AntennaQualityBuffer as Buffer).rewind()
        (u8AntennaQualityBuffer as Buffer).clear()

        // Load the raw alert data into the input buffer for the native side.
        (u8Buffer as Buffer).clear()
        // Throws BufferOverflowException if the raw frame is longer than u8Buffer's capacity.
        u8Buffer.put(rawDeviceAlertData)
        (u8Buffer as Buffer).rewind()

        return nativeGetPropExtractAlerts(deviceAlertSize)
    }

}
