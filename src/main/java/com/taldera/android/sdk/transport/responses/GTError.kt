package com.taldera.android.sdk.transport.responses

import java.util.Locale

/**
 * An error object that holds info on an error that happened when attempting to perform an interaction with the SDK.
 */
class GTError {

    /**
     * Callers should compare on code. The domain string is private and only shows through
     * toString.
     */
    val code: Int
    private val domain: String
    /**
     * Stays 0 except for errors built by timeoutError, where it holds the timed-out message id.
     */
    var resendId: Int = 0
        private set
    /**
     * When this is null, toString uses the short format, and when it is set the text is appended.
     */
    private var extraInfo: String? = null

    internal constructor(domain: String, code: Int) {
        this.domain = domain
        this.code = code
    }

    internal constructor(domain: String, code: Int, resendId: Int) {
        this.domain = domain
        this.code = code
        this.resendId = resendId
    }

    internal constructor(domain: String, code: Int, extraInfo: String) {
        this.domain = domain
        this.code = code
        this.extraInfo = extraInfo
    }

    override fun toString(): String {
        if (extraInfo == null) {
            // Formats with Locale.US so the code prints with the same digits whatever the device
            // locale is.
            return String.format(Locale.US, "Error: %s Code: %d", domain, code)
        } else {
            return String.format(Locale.US, "Error: %s Code: %d Extra Info: %s", domain, code, extraInfo)
        }
    }

    companion object {

        /**
         * taldeRa App Token is not valid
         */
        const val INVALID_APP_TOKEN_CODE = -102

        /**
         * taldeRa Failed to process a command
         */
        const val FAILED_TO_PROCESS_COMMAND_CODE = -103

        /**
         * Trying to initiate a command without having a GID set on taldeRa
         */
        const val HAS_NOT_SETUP_TALDERA_CODE = -104

        /**
         * Trying to send a message that is too large to send
         */
        const val DATA_LENGTH_EXCEEDS_LIMITS_CODE = -105

        /**
         * Trying to send a message to a reserved GID
         */
        const val RESERVED_GID_CODE = -106

        /**
         * Invalid data was given.
         */
        const val INVALID_DATA_ERROR = -111

        /**
         * Sending a message to the user's own GID
         */
        const val USER_GID_CODE = -112

        /**
         * Trying to encrypt data without a group secret set.
         */
        const val GROUP_SECRET_NOT_FOUND_CODE = -107

        /**
         * The data rate limit for sending messages has been exceeded.
         */
        const val DATA_RATE_LIMIT_EXCEEDED = -108

        /**
         * Codes run from -102 to -113 and are not declared in numeric order. Keep each one unique.
         */
        const val COMMAND_TIME_OUT_ERROR_CODE = -109

        const val NACK_ERROR = -110

        /**
         * Error that gets returned when the taldeRa is busy with an operation when trying to start a new one.
         */
        const val TALDERA_BUSY_CODE = -113

        /**
         * taldeRa App Token is not valid
         */
        fun invalidAppToken(): GTError {
            return GTError("com.taldeRa.InvalidAppToken", INVALID_APP_TOKEN_CODE)
        }

        /**
         * taldeRa Failed to process a command
         */
        fun taldeRaFailedToProcessCommand(): GTError {
            return GTError("com.taldeRa.taldeRaFailedToProcessCommand", FAILED_TO_PROCESS_COMMAND_CODE)
        }

        /**
         * Invalid data was given.
         */
        fun invalidDataError(): GTError {
            return GTError("com.taldeRa.invalidDataError", INVALID_DATA_ERROR)
        }

        /**
         * Trying to initiate a command without having a GID set on taldeRa
         */
        fun hasNotSetupTaldera(): GTError {
            return GTError("com.taldeRa.hasNotSetGIDOnTaldeRa", HAS_NOT_SETUP_TALDERA_CODE)
        }

        /**
         * Trying to send a message that is too large to send
         */
        fun dataLengthExceedsLimits(byteCount: Int): GTError {
            // byteCount only appears in the extra text and the code stays the same. For example,
            // 300 gives "Your message was 300 bytes."
            return GTError("com.taldeRa.messageDataLengthExceedsLimit", DATA_LENGTH_EXCEEDS_LIMITS_CODE, "Payload Limit is 244 bytes. Your message was " + byteCount + " bytes.")
        }

        /**
         * Trying to send a message to a reserved GID
         */
        fun sendingMessageToReservedGID(): GTError {
            return GTError("com.taldeRa.destinationGIDIsReservedGID", RESERVED_GID_CODE)
        }

        /**
         * Sending a message to the user's own GID
         */
        fun sendingMessageToUserGID(): GTError {
            return GTError("com.taldeRa.destinationGIDIsSelf", USER_GID_CODE)
        }

        /**
         * Trying to encrypt data without a group secret set.
         */
        fun groupSecretNotFound(): GTError {
            return GTError("com.taldeRa.groupSecretNotFoundCantEncrypt", GROUP_SECRET_NOT_FOUND_CODE)
        }

        /**
         * The data rate limit for sending messages has been exceeded.
         */
        fun dataRateLimitExceeded(): GTError {
            // Extra info is always set here, so toString always uses the long format for this
            // error.
            return GTError("com.taldeRa.dataRateLimitExceeded", DATA_RATE_LIMIT_EXCEEDED, "nothin")
        }

        fun timeoutError(messageId: Int): GTError {
            // The message id is stored as resendId, so callers can tell which send timed out.
            return GTError("com.taldeRa.timeoutError", COMMAND_TIME_OUT_ERROR_CODE, messageId)
        }

        fun nackError(): GTError {
            return GTError("com.taldeRa.nackError", NACK_ERROR)
        }

        /**
         * Error that gets returned when the taldeRa is busy with an operation when trying to start a new one.
         */
        fun taldeRaBusyError(): GTError {
            return GTError("com.taldeRa.taldeRaBusyError", TALDERA_BUSY_CODE)
        }
    }
}
