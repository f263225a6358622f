package com.taldera.android.sdk.alert

/**
 * Nack error values. This could be received when the Mesh radio received a command that is not
 * expected or the command was executed incorrectly.
 */
enum class GTNackError(internal val value: Int) {
    /**
     * Values are unique only within one command's group. 0x00 to 0x07 recur across groups, so a
     * raw value means something only together with the command that was nacked.
     */
    NONE(0x00),

    /**
     * The token value string that was provided did not meet the requirements.
     */
    TOKEN_INVALID(0x01),

    /**
     * Cannot write token to memory.
     */
    TOKEN_WRITE(0x02),

    /**
     * Last received Set Property command has an invalid length.
     */
    SET_PROPERTY_INVALID(0x01),

    /**
     * Trying to set too many channels or channels outside the current region.
     */
    SET_PROPERTY_CHAN_SPEC(0x02),

    /**
     * Last received Set Property command has an invalid tx power value.
     */
    SET_PROPERTY_TX_POWER(0x03),

    /**
     * Last received Set Property command has an invalid LED state.
     */
    SET_PROPERTY_LED(0x04),

    /**
     * Last received Set Property command has an invalid region.
     */
    SET_PROPERTY_GEO_REGION(0x05),

    /**
     * Last received Set Property command has an invalid Net Mode.
     */
    SET_PROPERTY_NET_MODE(0x06),

    /**
     * Last received Get Property command has an invalid property id.
     */
    GET_PROPERTY_INVALID_PROP(0x01),

    /**
     * Cannot fetch the antenna bad limit quality.
     */
    GET_SYSTEMINFO_ANTENNA_QUALITY_BAD_LIMIT(0x01),

    /**
     * Cannot fetch the antenna poor limit quality.
     */
    GET_SYSTEMINFO_ANTENNA_QUALITY_POOR_LIMIT(0x02),

    /**
     * Cannot fetch the antenna average limit quality.
     */
    GET_SYSTEMINFO_ANTENNA_QUALITY_AVERAGE_LIMIT(0x04),

    /**
     * Cannot fetch the antenna good limit quality.
     */
    GET_SYSTEMINFO_ANTENNA_QUALITY_GOOD_LIMIT(0x06),

    /**
     * The antenna quality is unknown.
     */
    GET_SYSTEMINFO_ANTENNA_QUALITY_UNKNOWN(0xFF),

    /**
     * Last received Set GID command has an invalid payload length.
     */
    SET_GID_INVALID_LENGTH(0x01),

    /**
     * Cannot write GID to memory.
     */
    SET_GID_WRITE_ERROR(0x02),

    /**
     * Cannot set GID because of an invalid token.
     */
    SET_GID_INVALID_TOKEN(0x03),

    /**
     * Cannot set default GID because of an invalid token.
     */
    RESET_GID_INVALID_TOKEN(0x01),

    /**
     * Cannot erase flash while setting a default GID.
     */
    RESET_GID_ERASE_ERROR(0x02),

    /**
     * Last delete GID command has invalid parameters.
     */
    DELETE_GID_INVALID_PARAM(0x01),

    /**
     * Cannot erase flash while deleting a GID.
     */
    DELETE_GID_ERASE_ERROR(0x02),

    /**
     * Last received FW Init command has an invalid payload length.
     */
    FW_INIT_INVALID_LENGTH(0x01),

    /**
     * Error encountered while initializing transmission of firmware data.
     */
    FW_INIT_NACK_ERROR(0x02),

    /**
     * Error encountered while transmitting firmware data.
     */
    FW_DOWNLOAD_NACK_ERROR(0x01),

    /**
     * Last received FW Finalize command contains invalid parameters.
     */
    FW_FINALIZE_INVALID_PARAM(0x01),

    /**
     * Error encountered while finalizing and validating received firmware.
     */
    FW_FINALIZE_NACK_ERROR(0x02),

    /**
     * Device is currently locked in a mode where it cannot send messages, such as BLE Passthrough or Pairing Mode.
     */
    SEND_MESSAGE_OPERATION_MODE_INVALID(0x01),

    /**
     * The outgoing message has already been sent once.
     */
    SEND_MESSAGE_TPORT_DUPLICATE_MSG(0x02),

    /**
     * The outgoing message header is invalid due to an unrecognized message type or lacking a proper encryption header or destination G-ID.
     */
    SEND_MESSAGE_TPORT_INVALID_HEADER(0x03),

    /**
     * Message is being sent too quickly, as per rate limiting rules.
     */
    SEND_MESSAGE_TPORT_RATE_LIMIT(0x04),

    /**
     * The channel congestion limit has been reached, preventing you from sending a message.
     */
    SEND_MESSAGE_TPORT_CONGESTION_LIMIT(0x05),

    /**
     * Last received Send Message command is using an invalid token.
     */
    SEND_MESSAGE_PORT_INVALID_TOKEN(0x06),

    /**
     * The message you attempted to send is destined for an invalid recipient.
     */
    SEND_MESSAGE_TPORT_INVALID_GID(0x07),

    /**
     * Outbound message transmissions are not allowed.
     */
    SEND_MESSAGE_NET_CFG_TRANSMIT_ORIG_DISABLE(0x0A),

    /**
     * The Tx message queue has overflowed. Cannot store additional messages.
     */
    SEND_MESSAGE_NET_QUEUE_FULL(0x0B),

    /**
     * No more free messages available.
     */
    SEND_MESSAGE_NET_MESSAGE_OVERRUN(0x0C),

    /**
     * A transmit message has been dropped so that a higher priority message may be stored.
     */
    SEND_MESSAGE_NET_PRIORITY_DROP(0x0D),

    /**
     * A transmit message has not been sent and may be stored due to having exceeded a congestion threshold.
     */
    SEND_MESSAGE_MAC_TEMP_THRESHOLD_BACKOFF(0x14),

    /**
     * No messages available.
     */
    GET_FIRST_STORED_MSG_NO_MSG(0x01),

    /**
     * The acquired message has no data.
     */
    GET_FIRST_STORED_MSG_NO_DATA(0x02),

    /**
     * The message data is too large to be sent over BLE.
     */
    GET_FIRST_STORED_MSG_TOO_BIG(0x03),

    /**
     * No messages available.
     */
    DELETE_FIRST_STORED_MSG_NO_MSG(0x01),

    /**
     * No messages to reset.
     */
    DELETE_ALL_STORED_MSG_NO_MSG(0x01),

    /**
     * Fail-safe error to catch any unknown errors while the Mesh Fw is initializing other resources.
     */
    NOTIFICATION_SYSTEM_ERROR(0x02),

    /**
     * Last received Get Notification command has invalid length.
     */
    GET_NOTIFICATION_INVALID_CMD(0x01),

    /**
     * The current mesh channel provided to the device is jammed.
     */
    GT_ALERT_JAMMED_CHANNEL(0x00),

    /**
     * Network has requested to slow down message relay due to network congestion.
     */
    GT_ALERT_BACK_PRESSURE(0x01),

    /**
     * getError(0x02) never yields this entry. It resolves to the earlier TOKEN_WRITE.
     */
    GT_ALERT_DROP_MSG(0x02),

    /**
     * Alert Mesh antenna quality has changed.
     */
    GT_ALERT_ANTENNA_QUALITY(0x03),

    /**
     * Invalid notification type or command.
     */
    GT_ALERT_INVALID(0x04),

    /**
     * Last received Get Device Alert command has invalid length.
     */
    GET_DEVICE_ALERT_INVALID_LENGTH(0x01),

    /**
     * Device state has not changed since Get Device Alert was last checked.
     */
    GET_DEVICE_ALERT_NO_ALERT(0x02),

    /**
     * Last received Channel Scan command contains invalid parameters.
     */
    CHANNEL_SCAN_INVALID_LENGTH(0x01),

    /**
     * Get Channel Scan command contains invalid length parameter.
     */
    GET_CHANNEL_SCAN_DATA_INVALID_LENGTH(0x01),

    /**
     * Get Channel Scan command contains invalid data parameter.
     */
    GET_CHANNEL_SCAN_DATA_INVALID_DATA(0x02),

    /**
     * Channel scan data is not ready yet.
     */
    GET_CHANNEL_SCAN_DATA_DATA_NOT_READY(0x03),

    /**
     * Channel scan data is stale.
     */
    GET_CHANNEL_SCAN_DATA_DATA_STALE(0x04),

    /**
     * Error encountered while performing channel scan.
     */
    GET_CHANNEL_SCAN_DATA_SCAN_ERROR(0x05),

    /**
     * Channel scan was never initiated.
     */
    GET_CHANNEL_SCAN_DATA_SCAN_NOT_INITIATED(0x06),

    /**
     * Last received IF Test command has invalid length.
     */
    IF_TEST_INVALID_LENGTH(0x01),

    /**
     * Last received IF Test command has invalid mode.
     */
    IF_TEST_INVALID_MODE(0x02),

    /**
     * Last received IF Test command has invalid size.
     */
    IF_TEST_INVALID_SIZE(0x03),

    /**
     * Last received IF Test command has invalid data.
     */
    IF_TEST_INVALID_DATA(0x03),

    /**
     * TTL is missing from mesh header
     */
    TTL_MISSING(0x01),

    /**
     * Morse code message data is missing.
     */
    MORSE_MISSING(0x02),

    /**
     * getError never yields this entry or the next two. 0x03, 0x04 and 0x05 resolve to the earlier
     * SET_PROPERTY_TX_POWER, SET_PROPERTY_LED and SET_PROPERTY_GEO_REGION.
     */
    FW_RX_MESH_MISSING(0x03),

    MSH_HDR_MISSING(0x04),

    MSG_PAYLOAD_MISSING(0x05),

    /**
     * Encryption header is missing from the message.
     */
    ENCRYPTION_HEADER_MISSING(0x06),

    /**
     * No more vacant message array entries.
     */
    MESSAGE_OVERRUN(0x07),

    /**
     * Outbound message transmissions are not allowed.
     */
    TRANSMIT_DISABLED(0x15),

    /**
     * Device is currently locked in a mode where it cannot send messages, such as BLE Passthrough or Pairing Mode.
     */
    INVALID_OPERATION_MODE(0x16),

    /**
     * A transmit message has not been sent and may be stored due to having exceeded a congestion threshold.
     */
    TEMP_THRESHOLD_BACKOFF(0x1F),

    /**
     * Cannot send mesh packet because the MAC queue is not empty and the MAC backoff is enabled.
     */
    MAC_BUSY_CHANNEL_BACKOFF(0x20);

    /**
     * Get the int value of this error.
     *
     * @return The int value of this error.
     */
    fun getValue(): Int {
        return this.value
    }

    companion object {

        /**
         * Gets the [GTNackError] that corresponds to the provided value.
         *
         * @param value The value representing the [GTNackError] we want to get.
         * @return The first [GTNackError] with that value, or [GTNackError.NONE], if the value couldn't be found.
         */
        internal fun getError(value: Int): GTNackError {
            // The first match in declaration order wins, so reordering entries changes the
            // results. Example: 0x01 gives TOKEN_INVALID, 0x03 gives SET_PROPERTY_TX_POWER, and
            // 0x00 gives NONE, never GT_ALERT_JAMMED_CHANNEL. Unmatched values such as 0x08 also
            // give NONE. values() builds a new array on every call.
            return values().find { it.value == value } ?: NONE
        }
    }
}
