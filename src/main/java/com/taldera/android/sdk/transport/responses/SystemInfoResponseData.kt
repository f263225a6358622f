/*
 * Parses the device's system-info packet by reading fixed byte offsets from rawData during
 * construction. The serial number field is 12 bytes on PRO and PRO_USB devices and 10 bytes on any
 * other type. That choice comes from the global TaldeRa.deviceType, so it must be set before
 * parsing or every field after the serial is read from the wrong offset. The battery percentage is
 * recomputed through TaldeRa.deviceType on each access. All other fields are fixed once the
 * constructor finishes.
 */
package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.TaldeRa
import com.taldera.android.sdk.firmware.GTFirmwareVersion
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.transport.GTDeviceType
import com.taldera.android.sdk.utils.BatteryLevelParser
import com.taldera.android.sdk.utils.ByteUtils
import com.taldera.android.sdk.utils.EndianUtils
import java.io.UnsupportedEncodingException
import java.util.Date
import kotlin.text.Charsets

class SystemInfoResponseData(rawData: ByteArray) {
    val storedMessages: Int
    val batteryLevel: Int
    val powerAmpTemp: Int
    val errorCode: SystemErrorCodes
    val firmwareVersion: GTFirmwareVersion
    val systemTemp: Int
    val transmitPowerDifference: Int
    var modelSerialNumber: String
        private set

    /**
     * The battery level as a percentage from 0 to 100 (the raw reading through BatteryLevelParser).
     */
    val batteryLevelPercentage: Int
        get() = BatteryLevelParser.batteryLevelAsPercentage(TaldeRa.deviceType, batteryLevel.toDouble())

    val batteryChargeState: Boolean

    // 1 byte hardware version
    val hardwareVersion: Int

    // 1 byte led flag
    val ledEnabled: Boolean

    // 2 byte boot version
    val bootVersion: Int
    /**
     * Local time when this object was parsed, not a time reported by the device; toString leaves
     * it out.
     */
    val dateInfoCreated: Date

    override fun toString(): String {
        val stringOutput = StringBuilder()
        stringOutput.append("STORED MESSAGES: $storedMessages\n")
        stringOutput.append("BATTERY LEVEL: $batteryLevel\n")
        stringOutput.append("POWER AMP TEMP: $powerAmpTemp\n")
        stringOutput.append("ERROR CODES: $errorCode\n")
        stringOutput.append("FIRMWARE VERSION: $firmwareVersion\n")
        stringOutput.append("SYSTEM TEMP: $systemTemp\n")
        stringOutput.append("TRANSMIT POWER DIFF: $transmitPowerDifference\n")
        stringOutput.append("SERIAL NUMBER: $modelSerialNumber\n")
        stringOutput.append("BATTERY CHARGE STATE: $batteryChargeState\n")
        stringOutput.append("HW VERSION: $hardwareVersion\n")
        stringOutput.append("LED ENABLED: $ledEnabled\n")
        stringOutput.append("BOOT VERSION: $bootVersion")
        return stringOutput.toString()
    }

    companion object {
        /**
         * The value 30 equals the PRO layout length: the serial ends at byte 24, three 1-byte
         * fields follow at 25 to 27, and the 2-byte boot version fills 28 to 29.
         */
        private const val SYSTEM_INFO_SIZE_PRO = 30
    }

    init {
        dateInfoCreated = Date()
        // Gives the property a value before decoding; it is replaced by the decoded serial bytes
        // below.
        modelSerialNumber = "Unknown"
        val isPro = TaldeRa.deviceType == GTDeviceType.PRO || TaldeRa.deviceType == GTDeviceType.PRO_USB

        // Get the stored messages count
        var subValues: ByteArray = ByteUtils.safeSubData(rawData, 0, 2)
        storedMessages = EndianUtils.bytesToInteger(subValues)

        // Get the battery level (the raw 2-byte reading BatteryLevelParser maps)
        subValues = ByteUtils.safeSubData(rawData, 2, 2)
        batteryLevel = EndianUtils.bytesToInteger(subValues)

        // Get the power amp temperature
        subValues = ByteUtils.safeSubData(rawData, 4, 2)
        powerAmpTemp = EndianUtils.bytesToInteger(subValues)

        // Get the error code(s)
        subValues = ByteUtils.safeSubData(rawData, 6, 1)
        // Byte.toInt sign-extends, so a set top bit gives a negative int. Bit positions 0 to 6,
        // the ones SystemErrorCodes reads, are left unchanged.
        errorCode = SystemErrorCodes(subValues[0].toInt())

        // Get the firmware version, has 3 x 1 byte locations
        subValues = ByteUtils.safeSubData(rawData, 7, 3)
        firmwareVersion = GTFirmwareVersion(EndianUtils.byteToInteger(subValues[0]), EndianUtils.byteToInteger(subValues[1]), EndianUtils.byteToInteger(subValues[2]))

        // Get the system temperature
        subValues = ByteUtils.safeSubData(rawData, 10, 2)
        systemTemp = EndianUtils.bytesToInteger(subValues)

        // Get the transmit power difference
        subValues = ByteUtils.safeSubData(rawData, 12, 1)
        transmitPowerDifference = EndianUtils.bytesToInteger(subValues)
        var moreDataOffset: Int
        val serialNumBytes: ByteArray
        // PRO reads the serial from bytes 13 to 24 and continues at 25. Other types read 13 to 22
        // and continue at 23, so every trailing field sits two bytes earlier.
        if (isPro) {
            // Get the serial number
            serialNumBytes = ByteUtils.safeSubData(rawData, 13, 12)
            moreDataOffset = 25
        } else {
            // Get the serial number
            serialNumBytes = ByteUtils.safeSubData(rawData, 13, 10)
            moreDataOffset = 23
        }
        try {
            // The bytes are converted one for one as ASCII, so any padding bytes in the
            // fixed-width field stay in the string.
            modelSerialNumber = String(serialNumBytes, Charsets.US_ASCII)
        } catch (e: UnsupportedEncodingException) {
            Logger.w(e.localizedMessage)
        }

        // Get the information on the charging state
        subValues = ByteUtils.safeSubData(rawData, moreDataOffset, 1)
        batteryChargeState = EndianUtils.bytesToBoolean(subValues)
        // moreDataOffset advances by each field's width so the next read starts right after it,
        // which means the order of these reads must match the packet layout.
        moreDataOffset += 1

        // Get the hardware version
        subValues = ByteUtils.safeSubData(rawData, moreDataOffset, 1)
        hardwareVersion = EndianUtils.bytesToInteger(subValues)
        moreDataOffset += 1

        // Get the led state
        subValues = ByteUtils.safeSubData(rawData, moreDataOffset, 1)
        ledEnabled = EndianUtils.bytesToBoolean(subValues)
        moreDataOffset += 1

        // get boot version
        subValues = ByteUtils.safeSubData(rawData, moreDataOffset, 2)
        // The last field covers bytes 28 to 29 on PRO types and bytes 26 to 27 otherwise.
        bootVersion = EndianUtils.bytesToInteger(subValues)
    }
}
