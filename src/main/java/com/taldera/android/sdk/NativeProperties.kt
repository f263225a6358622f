package com.taldera.android.sdk

import com.taldera.android.sdk.frequency.GTBandwidth
import com.taldera.android.sdk.frequency.GTFrequencyChannel
import com.taldera.android.sdk.frequency.GTPowerLevel
import com.taldera.android.sdk.session.properties.GTNetMackMode
import com.taldera.android.sdk.session.properties.GTNetMode
import com.taldera.android.sdk.session.properties.MaskBitrate
import com.taldera.android.sdk.session.properties.NetFlood
import java.nio.ByteBuffer

/**
 * The class responsible for configuring various properties of the device
 *
 * @param commandBuffer             The commandBuffer that is shared by all of the native code JNI calls
 * @param u8IntBuffer               The buffer that is used to read out unsigned and signed 8-bit integers
 * @param u32IntBuffer              The buffer that is used to read out unsigned and signed 32-bit integers
 */
internal class NativeProperties(private val commandBuffer: ByteBuffer, private val u8IntBuffer: ByteBuffer, private val u32IntBuffer: ByteBuffer) {

    /**
     * Set the list of frequencies
     *
     * @param frequencySet List of frequency channels to set.
     */
    fun setFrequenciesSet(frequencySet: List<GTFrequencyChannel>): Int {
        // All three shared buffers are reset, since this command fills both u32IntBuffer and
        // u8IntBuffer.
        commandBuffer.clear()
        u32IntBuffer.clear()
        u8IntBuffer.clear()

        // The two buffers hold parallel arrays. Entry i of u32IntBuffer is the frequency in Hz,
        // and entry i of u8IntBuffer holds its flags, with 0x80 marking a control channel.
        // Example: two channels where the second is the control channel give the bytes 0x00, 0x80.
        for (frequency in frequencySet) {
            u32IntBuffer.putInt(frequency.frequencyHz)
            u8IntBuffer.put((if (frequency.isControlChannel) 0x80 else 0x00).toByte())
        }

        u32IntBuffer.rewind()
        u8IntBuffer.rewind()
        // Passes the channel count, not a byte count. An empty list writes nothing and passes 0.
        return nativeSetFrequenciesSet(frequencySet.size)
    }

    /**
     * Sets the power level and bandwidth
     *
     * @param powerLevel GTPowerLevel that you set for the taldera
     * @param bandwidth GTBandwidth that you set for the taldera
     */
    fun setPowerLevelAndBandwidth(powerLevel: GTPowerLevel, bandwidth: GTBandwidth): Int {
        commandBuffer.clear()
        u8IntBuffer.clear()

        // The byte order is fixed: power level at index 0, bandwidth at index 1. No length is
        // passed, so exactly these two bytes are expected.
        u8IntBuffer.put(powerLevel.value.toByte())
        u8IntBuffer.put(bandwidth.value.toByte())
        u8IntBuffer.rewind()

        return nativeSetPowerLevelAndBandwidth()
    }

    /**
     * Set the mesh node's location region
     *
     * @param region GTRegion mesh node's location region
     */
    fun setRegion(region: Byte): Int {
        commandBuffer.clear()
        // The region travels as a direct argument. Only commandBuffer is reset.
        return nativeSetRegion(region)
    }

    /**
     * Set Mask and Bitrate
     *
     * @param maskBitRate [MaskBitrate] mask and bitrate
     */
    fun setMaskBitrate(maskBitRate: MaskBitrate, paramSize: Int): Int {
        commandBuffer.clear()
        u8IntBuffer.clear()

        // Mask goes at index 0 and bitrate at index 1. paramSize comes from the caller and is not
        // derived from the two bytes written here.
        u8IntBuffer.put(maskBitRate.mask.toByte())
        u8IntBuffer.put(maskBitRate.bitrate.toByte())
        u8IntBuffer.rewind()
        return nativeSetMaskBitrate(paramSize)
    }

    /**
     * The state is passed as an argument, so no data buffer is filled.
     */
    fun setLedState(state: Int): Int {
        commandBuffer.clear()
        return nativeSetLED(state)
    }

    /**
     * Set net mode
     *
     * @param netMode [GTNetMode] net mode
     */
    fun setNetMode(netMode: GTNetMode, paramSize: Int): Int {
        commandBuffer.clear()
        u8IntBuffer.clear()

        // An absolute put at index 0 leaves the position unchanged, and clear() has already set it
        // to 0.
        u8IntBuffer.put(0, netMode.listenOnly.toByte())
        return nativeSetNetMode(paramSize)
    }

    /**
     * Set net flood
     *
     * @param flood [NetFlood] net flood
     */
    fun setNetFlood(flood: NetFlood, paramSize: Int): Int {
        commandBuffer.clear()
        u8IntBuffer.clear()

        // The fixed slots are 0 broadcast, 1 group, 2 private, 3 emergency. Backticks are needed
        // because private is a Kotlin keyword.
        u8IntBuffer.put(0, flood.broadcast.toByte())
        u8IntBuffer.put(1, flood.group.toByte())
        u8IntBuffer.put(2, flood.`private`.toByte())
        u8IntBuffer.put(3, flood.emergency.toByte())
        u8IntBuffer.rewind()
        return nativeSetNetFlood(paramSize)
    }

    /**
     * Set net mac mode
     *
     * @param macMode [GTNetMackMode] net mac mode
     */
    fun setNetMacMode(macMode: GTNetMackMode, paramSize: Int): Int {
        commandBuffer.clear()
        u8IntBuffer.clear()

        // The slots are 0 back-pressure, 1 back-off method.
        u8IntBuffer.put(0, macMode.backPressure.toByte())
        u8IntBuffer.put(1, macMode.backOffMethod.toByte())
        u8IntBuffer.rewind()
        return nativeSetMacMode(paramSize)
    }

    /**
     * The mode goes as an argument, and only commandBuffer is reset.
     */
    fun setOperationMode(mode: Int): Int {
        commandBuffer.clear()
        return nativeSetOperationMode(mode)
    }

    fun setEmergencyBeaconState(state: Int): Int {
        commandBuffer.clear()
        return nativeSetEmergencyBeaconState(state)
    }

    fun getRssi(type: Int): Int {
        commandBuffer.clear()
        return nativeGetRssi(type)
    }

    external fun nativeSetFrequenciesSet(size: Int): Int

    external fun nativeSetPowerLevelAndBandwidth(): Int

    external fun nativeSetRegion(region: Byte): Int

    external fun nativeSetMaskBitrate(paramSize: Int): Int

    external fun nativeSetLED(state: Int): Int

    external fun nativeSetNetMode(paramSize: Int): Int

    external fun nativeSetNetFlood(paramSize: Int): Int

    external fun nativeSetMacMode(paramSize: Int): Int

    external fun nativeGetRssi(type: Int): Int

    external fun nativeSetEmergencyBeaconState(state: Int): Int

    external fun nativeSetOperationMode(mode: Int): Int
}
