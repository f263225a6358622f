package com.taldera.android.sdk.session

import com.taldera.android.sdk.session.messages.GTMessageType
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener

/**
 * Validates outgoing commands. Each check reports at most one error to the listener and returns
 * false on any failure.
 */
object GTCommandValidator {

    /**
     * Inclusive upper bound: a 244-byte payload passes, a 245-byte one is rejected.
     */
    const val PACKET_DATA_PAYLOAD_BYTE_LIMIT = 244

    fun validatePayloadAndReportError(
            messageType: GTMessageType,
            data: ByteArray,
            receiverGid: Long,
            errorListener: GTErrorListener?
    ): Boolean {
        return when (messageType) {
            // Broadcasts are checked for size only: receiverGid is ignored, so the reserved GID is
            // not rejected here, and no listener is needed to pass.
            GTMessageType.BROADCAST -> isValidBroadcastMessage(data, errorListener)
            else -> isValidPayload(data, receiverGid, errorListener)
        }
    }

// ====== Message payload validation ====== //

    private fun isValidBroadcastMessage(messageData: ByteArray, errorListener: GTErrorListener?): Boolean {
        val payloadSizeError = isPayloadSizeValid(messageData)

        // If any of the data was invalid, were going to call the listener and return false
        payloadSizeError?.let { error ->
            errorListener?.onError(error)
            return false
        }

        return true
    }

    private fun isValidPayload(messageData: ByteArray, receiverGID: Long, errorListener: GTErrorListener?): Boolean {
        // With a null listener, non-broadcast payloads always fail, even when the data is valid,
        // because nothing runs the checks.
        errorListener?.let {
            val payloadSizeError = isPayloadSizeValid(messageData)
            val sendingToGTResponseGID = validateNotShout(receiverGID)

            // If any of the data was invalid, were going to call the listener and return false
            if (payloadSizeError != null) {
                errorListener.onError(payloadSizeError)
                return false
            } else if (sendingToGTResponseGID != null) {
                errorListener.onError(sendingToGTResponseGID)
                return false
            }

            return true

        } ?: return false
    }

    /**
     * Validates the length of the message payload
     *
     * @param data The data to validate
     * @return Error message if one exists and null if not
     */
    private fun isPayloadSizeValid(data: ByteArray): GTError? = when {
        data.size > PACKET_DATA_PAYLOAD_BYTE_LIMIT -> GTError.dataLengthExceedsLimits(data.size)
        else -> null

    }

    /**
     * Validates that the provided GID is not the reserved GID
     *
     * @param gid The data to validate
     * @return Error message if one exists and null if not
     */
    private fun validateNotShout(gid: Long): GTError? = when {
        // 1111111111 is the reserved GID
        gid == 1111111111L -> GTError.sendingMessageToReservedGID()
        else -> null
    }

    // ====== Set taldeRa GID ====== //

    fun validateSetTaldeRaGID(gid: Long, errorListener: GTErrorListener?): Boolean {

        // A null listener makes this return false without validating the GID.
        errorListener?.let {
            val taldeRaGIDerror = validateNotShout(gid)

            // If taldeRaGID was invalid, were going to call the listener and return false
            if (taldeRaGIDerror != null) {
                errorListener.onError(taldeRaGIDerror)
                return false
            }

            return true

        } ?: return false
    }
}
