package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.NativeInterface
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.session.GTCommand
import com.taldera.android.sdk.session.GTCommandType
import com.taldera.android.sdk.transport.CommandMode
import com.taldera.android.sdk.utils.ByteUtils

object GTResponseFactory {

    /*
        First byte - DLE (bt only, USB returns no DLE's in card replies)
        Second byte - 0x00 = Positive Response or anything else is negative
        Third byte - length
        Fourth byte (bt) | fifth byte (usb) - transport sequence number
        Fifth byte (bt) |                                 - payload data
        n byte - payload data
        n+1 byte (bt) | n byte (usb) - checksum
        n+2 byte (bt) | n byte (usb) - checksum
    */
    private const val MIN_RESPONSE_DATA_USB = 5
    private const val MIN_RESPONSE_DATA_BLUETOOTH = 8
    private const val SEQUENCE_NUMBER_INDEX_USB = 4
    private const val SEQUENCE_NUMBER_INDEX_BLUETOOTH = 3
    private const val PAYLOAD_DATA_START_INDEX_USB = 5
    private const val PAYLOAD_DATA_START_INDEX_BLUETOOTH = 4

    /**
     * Build a response to return back to the caller
     *
     * @param responseData  - response data that was received
     * @param commandMode   - bluetooth or USB
     * @return - the response to return
     */
    internal fun buildResponse(nativeInterface: NativeInterface, responseData: ByteArray, command: GTCommand?, commandMode: CommandMode): GTResponse {
        val dataResponse = GTResponse()
        var cleanedData = responseData

        when (commandMode) {
            CommandMode.USB -> {
                // The length check keeps sequenceNumber at 0 for a short reply instead of
                // throwing.
                if (responseData.size > SEQUENCE_NUMBER_INDEX_USB) {
                    // Masking with 0xFF turns a signed byte into 0..255.
                    dataResponse.sequenceNumber = (responseData[SEQUENCE_NUMBER_INDEX_USB].toInt() and 0xFF)
                }
            }
            CommandMode.BLUETOOTH -> {
                // Bluetooth replies are read after DLE removal, so every later index refers to
                // cleanedData.
                cleanedData = nativeInterface.messages.extractDleFromBleResponse(responseData)
                if (cleanedData.size > SEQUENCE_NUMBER_INDEX_BLUETOOTH) {
                    dataResponse.sequenceNumber = (cleanedData[SEQUENCE_NUMBER_INDEX_BLUETOOTH].toInt() and 0xFF)
                }
            }
            else -> { }
        }

        // No command means there is nothing to check against. Data stays null.
        if (command == null) { // Should generate "bad data" response
            Logger.w("Command was null")
            dataResponse.responseCode = GTResponseCode.INVALID_DATA
            dataResponse.responseCodeValue = 0xFF
        } else if (command.commandType === GTCommandType.IF_TEST) {
            dataResponse.responseCode = GTResponseCode.POSITIVE
            dataResponse.responseCodeValue = 0x00
        } else {
            // The native check supplies the response code and the payload offset and size within
            // cleanedData.
            val checkResponseResult = nativeInterface.checkCommandAndResponse(command.payload, cleanedData)
            dataResponse.responseCode = GTResponseCode.fromValue(checkResponseResult.responseCode)
            dataResponse.responseCodeValue = checkResponseResult.responseCode
            dataResponse.data = extractPayloadData(cleanedData, checkResponseResult.responseDataIndex, checkResponseResult.responseSize)
        }

        // Extract the checksum
        when (commandMode) {
            CommandMode.USB -> {
                dataResponse.checksum = extractChecksum(cleanedData)
            }
            CommandMode.BLUETOOTH -> {
                dataResponse.checksum = extractChecksum(cleanedData)
            }
            else -> { }
        }

        return dataResponse
    }

    /**
     * Takes the two bytes ending two before the end. For a 12-byte reply, that is indices 8 and 9.
     */
    private fun extractChecksum(cleanedData: ByteArray): ByteArray {
        // Extract the checksum
        return ByteUtils.safeCopyOfRange(cleanedData, cleanedData.size - 4, cleanedData.size - 2)
    }

    private fun extractPayloadData(cleanedData: ByteArray, payloadDataStartIndex: Int, payloadDataSize: Int): ByteArray? {
        // Extract the response
        var data: ByteArray? = null

        // A payload no smaller than the whole reply yields null data.
        if (cleanedData.size > payloadDataSize) {
            val payloadData = ByteUtils.safeCopyOfRange(cleanedData, payloadDataStartIndex, payloadDataStartIndex + payloadDataSize)

            if (payloadData != null) {
                data = payloadData
            }
        }

        return data
    }
}
