/*
 * Decodes an RSSI scan packet once, at construction. The first byte picks the band, the second
 * picks the scan width, and every byte after those becomes one RSSI sample, in order. The band
 * then decides which fixed kHz limits getMinBandKhz and getMaxBandKhz return. toString prints the
 * parsed fields plus the local time of parsing.
 */
package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.utils.EndianUtils
import java.nio.ByteBuffer
import java.util.Locale

class RssiScanResult(rawData: ByteArray) {
    // Copied data
    val scanBand: ScanBand
    val scanWidth: ScanWidth
    val rssiValues: ShortArray

    // Data created by the SDK
    val resultRecordedTimestamp: Long = System.currentTimeMillis()

    // Min band is at 142000
    // Max band is at 175000
    // range is 33000

    // Min band is at 445000
    // Max band is at 480000
    // range is 35000

    fun getMinBandKhz(): Int {
        // Any band that is not UHF falls through to the VHF limits, so VHF gives 142000 here and
        // 175000 for the maximum.
        return if (scanBand == ScanBand.UHF) {
            UHF_BAND_MIN_kHZ
        } else {
            VHF_BAND_MIN_kHZ
        }
    }

    fun getMaxBandKhz(): Int {
        return if (scanBand == ScanBand.UHF) {
            UHF_BAND_MAX_kHZ
        } else {
            VHF_BAND_MAX_kHZ
        }
    }

    enum class ScanBand {
        VHF,
        UHF
    }

    enum class ScanWidth {
        TWO_HUNDRED_FIFTY_kHZ
    }

    init {
        val rawDataByteBuffer = ByteBuffer.wrap(rawData)

        val scanBandIndex: Int = EndianUtils.byteToInteger(rawDataByteBuffer.get())
        // The wire value is one above the enum position because BAND_VALUE_OFFSET is 1. A value of
        // 1 gives VHF and 2 gives UHF; any other value makes the array lookup throw
        // ArrayIndexOutOfBoundsException.
        scanBand = ScanBand.values()[scanBandIndex - BAND_VALUE_OFFSET]

        val scanWidthIndex: Int = EndianUtils.byteToInteger(rawDataByteBuffer.get())
        // ScanWidth has a single entry, so only index 0 can be accepted here.
        scanWidth = ScanWidth.values()[scanWidthIndex]

        // Sized to the bytes left after the two header bytes, so each remaining byte fills exactly
        // one slot.
        rssiValues = ShortArray(rawDataByteBuffer.remaining())
        var count = 0
        while (rawDataByteBuffer.hasRemaining()) {
            // Byte.toShort sign-extends, so each sample lies between -128 and 127.
            rssiValues[count++] = rawDataByteBuffer.get().toShort()
        }
    }

    override fun toString(): String {
        val stringOutput = StringBuilder()
        stringOutput.append(String.format("ScanBand: %s ", scanBand.toString()))
        stringOutput.append(String.format("ScanWidth: %s ", scanWidth.toString()))
        stringOutput.append(String.format(Locale.US, "Timestamp: %d \n", resultRecordedTimestamp))
        for (rssiValue in rssiValues) {
            stringOutput.append(String.format(Locale.US, "RssiValue: %d\n", rssiValue))
        }
        return stringOutput.toString()
    }

    companion object {
        val BAND_VALUE_OFFSET = 1
        val UHF_BAND_MIN_kHZ = 445000
        val UHF_BAND_MAX_kHZ = 480000

        val VHF_BAND_MIN_kHZ = 142000
        val VHF_BAND_MAX_kHZ = 175000
    }
}
