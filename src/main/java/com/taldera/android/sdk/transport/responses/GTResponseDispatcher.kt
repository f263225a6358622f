/*
 * Routes device replies to the commands that sent them and decides when each command is finished.
 * processResponse either ends a command at once, or keeps it open. To end it, it cancels the
 * timeout, sets responseReceived and hands the reply to a listener, turning a negative code into a
 * nack error first. A positive private-message reply is kept open: its message id is registered
 * with the ack tracker, power and bandwidth are queried, and the timeout is re-armed for the mesh
 * ack. processMessageAckResponse later ends that command when the ack arrives. The command's
 * responseReceived flag is the state these paths share, and each path checks it before acting.
 */
package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.TaldeRa
import com.taldera.android.sdk.alert.GTNackError
import com.taldera.android.sdk.frequency.GTBandwidth
import com.taldera.android.sdk.frequency.GTPowerLevel
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.session.GTCommand
import com.taldera.android.sdk.session.GTCommandCenter
import com.taldera.android.sdk.session.GTCommandTimeoutTracker
import com.taldera.android.sdk.session.GTCommandType
import com.taldera.android.sdk.session.MessageAckTracker
import com.taldera.android.sdk.utils.ByteUtils

/**
 * Holds no state of its own; all per-command state lives on GTCommand and in the trackers passed
 * to each call.
 */
object GTResponseDispatcher {

    /**
     * Entry point for a direct reply to a sent command. Whether the command ends now or waits for
     * a mesh ack is chosen from the response code and the command type.
     */
    internal fun processResponse(
        response: GTResponse,
        command: GTCommand?,
        commandCenter: GTCommandCenter,
        commandTimeoutTracker: GTCommandTimeoutTracker,
        ackTracker: MessageAckTracker
    ) {

        // No matching command was found for this reply, so it is dropped after the warning and no
        // listener is called.
        if (command == null) {
            Logger.w("Command is null")
            return
        }

        // A repeated reply, or one arriving after the command was already ended, is only logged;
        // the check below then skips all processing so listeners are not called a second time.
        if (command.responseReceived) {
            Logger.d("Response already marked as received")
        }

        if (!command.responseReceived) {
            val responseCode = response.responseCode

            // Only a POSITIVE reply to a PRIVATE_MESSAGE takes the waiting path. A NEGATIVE or
            // INVALID_DATA reply to a private message ends it at once like any other command.
            if (responseCode == GTResponseCode.POSITIVE && shouldWaitForMessageAck(command)) {
                // The command waits for its ack from this reply on: the peer's ack can be pulled
                // before the bandwidth query below is answered. If no id can be read, the command
                // is not added to ackTracker and can only end by its timeout.
                extractMessageId(response)?.let { sendMessageId ->
                    response.sendMessageResponseData = GTResponse.SendMessageResponseData(sendMessageId)
                    ackTracker.addCommandWaitingForAck(command, response)
                } ?: Logger.w("MESSAGE ID WAS NULL")
                // The mesh ack timeout depends on the current bandwidth, so query it first. The
                // timeout is restarted on the command center's thread, where acks are handled.
                commandCenter.sendGetPowerAndBandwidth(object : GTPowerBandwidthResponseListener {
                    // Only the bandwidth is used here, to size the ack wait; the power level is
                    // ignored.
                    override fun onResponse(
                        powerLevel: GTPowerLevel,
                        bandwidth: GTBandwidth
                    ) {
                        commandCenter.handler.post {
                            waitForMeshAck(command, response, commandTimeoutTracker, bandwidth.ackTimeoutInSeconds)
                        }
                    }

                    // If the bandwidth query fails, the wait still starts, using waitForMeshAck's
                    // default of 60 seconds.
                    override fun onError(error: GTError) {
                        commandCenter.handler.post { waitForMeshAck(command, response, commandTimeoutTracker) }
                    }
                })
            } else {
                // The pending countdown is cancelled before the flag is set and listeners run, so
                // the timeout does not also end this command.
                commandTimeoutTracker.invalidateTimeout(command)
                command.responseReceived = true

                // Any code other than the three below still leaves the command ended, with its
                // timeout cancelled and no listener called.
                when (responseCode) {
                    GTResponseCode.POSITIVE -> processNormalResponse(
                        response,
                        command,
                        "POSITIVE"
                    )
                    GTResponseCode.NEGATIVE -> processNormalResponse(
                        response,
                        command,
                        "NEGATIVE"
                    )
                    // Invalid data is reported through the error listener only; the response
                    // listener is not called for it.
                    GTResponseCode.INVALID_DATA -> processInvalidDataErrorForCommand(
                        command,
                        "INVALID DATA"
                    )
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Ends a private message that waitForMeshAck left open, passing the ack response rather than
     * the first reply to the response listener. A null command, or one already ended, is ignored
     * without logging.
     */
    internal fun processMessageAckResponse(
        response: GTResponse,
        command: GTCommand?,
        commandTimeoutTracker: GTCommandTimeoutTracker
    ) {
        if (command != null && !command.responseReceived) {
            commandTimeoutTracker.invalidateTimeout(command)
            command.responseReceived = true
            // The listener runs later on the SDK main handler, after the timeout is cancelled and
            // the flag is set.
            TaldeRa.taldeRaMainHandler.post {
                command.responseListener?.onResponse(response)
            }
        }
    }

    /**
     * Delivers a POSITIVE or NEGATIVE reply to the response listener. A negative reply goes to the
     * response listener too, not the error listener, carrying the decoded nackError.
     */
    private fun processNormalResponse(
        response: GTResponse,
        command: GTCommand,
        logText: String
    ) {
        Logger.i("%s - RESPONSE %s", command.name, logText)
        Logger.d("RESPONSE INFO: %s", response.toString())

        // nackError is written only for NEGATIVE replies; for POSITIVE ones it keeps whatever
        // value the response already holds.
        if (response.responseCode == GTResponseCode.NEGATIVE) {
            response.nackError = checkErrorNackResponses(command.commandType, response)
            Logger.d("Error Nack in command: " + command.commandType + " with value " + response.nackError)
        }

        // For GET_MESSAGE the listener runs on the calling thread before processResponse returns.
        // Every other command type is posted to the main handler, so its listener runs later.
        if (command.commandType == GTCommandType.GET_MESSAGE) {
            command.responseListener?.onResponse(response)
        } else {
            TaldeRa.taldeRaMainHandler.post { command.responseListener?.onResponse(response) }
        }
    }

    /**
     * Posts a fresh GTError.invalidDataError to the error listener; the received response is not
     * passed on, and logText is used only for the log line.
     */
    private fun processInvalidDataErrorForCommand(command: GTCommand, logText: String) {
        Logger.i(String.format("%s - RESPONSE %s", command.name, logText))
        TaldeRa.taldeRaMainHandler.post {
            val errorListener = command.errorListener
            errorListener?.onError(GTError.invalidDataError())
        }
    }

    /**
     * Only PRIVATE_MESSAGE waits for a mesh ack; BROADCAST_MESSAGE ends on its first positive
     * reply.
     */
    private fun shouldWaitForMessageAck(command: GTCommand): Boolean =
        command.commandType == GTCommandType.PRIVATE_MESSAGE

    /**
     * Restarts the command's timeout as a mesh-ack wait, unless its ack has already come. The
     * response listener is not called here. It is called later by processMessageAckResponse with
     * the ack response.
     */
    private fun waitForMeshAck(
        command: GTCommand,
        response: GTResponse,
        commandTimeoutTracker: GTCommandTimeoutTracker,
        timeoutInSeconds: Int = 60
    ) {
        // The ack can arrive while the bandwidth query is in flight; processMessageAckResponse has
        // then already ended the command, so the timeout is not restarted.
        if (command.responseReceived) return
        Logger.i("%s - RESPONSE POSITIVE", command.commandType.commandName)
        Logger.d("RESPONSE INFO: %s", response.toString())
        Logger.i("MESH MESSAGE TRANSMIT SUCCESS.")

        // The countdown started when the command was written is cancelled first, so the restart
        // replaces it instead of running alongside it.
        commandTimeoutTracker.invalidateTimeout(command)
        // The tracker works in milliseconds: an ackTimeoutInSeconds of 30 gives 30000, and the
        // 60-second default gives 60000.
        command.commandTimeout = timeoutInSeconds * 1000L
        commandTimeoutTracker.initiateWriteTimeoutCountdown(command)
    }

    /**
     * Hex-encodes the slice that ByteUtils.safeSubData returns for offset arguments 1 and 2 of the
     * reply data. It returns null only when the reply carries no data, and processResponse then
     * skips registering the ack.
     */
    private fun extractMessageId(response: GTResponse): String? =
        response.data?.let { data ->
            val payload = ByteUtils.safeSubData(
                data,
                1,
                2
            )
            ByteUtils.bytesToHexString(payload)
        }

    /**
     * Decodes responseCodeValue into a GTNackError, using a separate set of accepted codes for
     * each command type. Codes are compared by their numeric value, so the same number can mean
     * different errors under different command types. A code not listed for the type, or a type
     * with no branch, gives NONE.
     */
    private fun checkErrorNackResponses(commandType: GTCommandType, response: GTResponse): GTNackError =
        when (commandType) {
            GTCommandType.SET_TOKEN -> when (response.responseCodeValue) {
                GTNackError.TOKEN_INVALID.value -> GTNackError.TOKEN_INVALID
                GTNackError.TOKEN_WRITE.value -> GTNackError.TOKEN_WRITE
                else -> GTNackError.NONE
            }
            // SET_PROPERTY also accepts GET_PROPERTY_INVALID_PROP. In each list the first branch
            // whose value matches wins, so if two listed errors share a value the earlier one is
            // returned.
            GTCommandType.SET_PROPERTY -> when (response.responseCodeValue) {
                GTNackError.SET_PROPERTY_INVALID.value -> GTNackError.SET_PROPERTY_INVALID
                GTNackError.SET_PROPERTY_CHAN_SPEC.value -> GTNackError.SET_PROPERTY_CHAN_SPEC
                GTNackError.SET_PROPERTY_TX_POWER.value -> GTNackError.SET_PROPERTY_TX_POWER
                GTNackError.SET_PROPERTY_LED.value -> GTNackError.SET_PROPERTY_LED
                GTNackError.SET_PROPERTY_GEO_REGION.value -> GTNackError.SET_PROPERTY_GEO_REGION
                GTNackError.SET_PROPERTY_NET_MODE.value -> GTNackError.SET_PROPERTY_NET_MODE
                GTNackError.GET_PROPERTY_INVALID_PROP.value -> GTNackError.GET_PROPERTY_INVALID_PROP
                else -> GTNackError.NONE
            }
            // Only one code is recognised for GET_PROPERTY; any other negative code is reported as
            // NONE.
            GTCommandType.GET_PROPERTY -> when (response.responseCodeValue) {
                GTNackError.GET_PROPERTY_INVALID_PROP.value -> GTNackError.GET_PROPERTY_INVALID_PROP
                else -> GTNackError.NONE
            }
            // For GET_SYSTEM_INFO the recognised codes are the antenna-quality levels, from bad
            // through good plus unknown.
            GTCommandType.GET_SYSTEM_INFO -> when (response.responseCodeValue) {
                GTNackError.GET_SYSTEMINFO_ANTENNA_QUALITY_BAD_LIMIT.value -> GTNackError.GET_SYSTEMINFO_ANTENNA_QUALITY_BAD_LIMIT
                GTNackError.GET_SYSTEMINFO_ANTENNA_QUALITY_POOR_LIMIT.value -> GTNackError.GET_SYSTEMINFO_ANTENNA_QUALITY_POOR_LIMIT
                GTNackError.GET_SYSTEMINFO_ANTENNA_QUALITY_AVERAGE_LIMIT.value -> GTNackError.GET_SYSTEMINFO_ANTENNA_QUALITY_AVERAGE_LIMIT
                GTNackError.GET_SYSTEMINFO_ANTENNA_QUALITY_GOOD_LIMIT.value -> GTNackError.GET_SYSTEMINFO_ANTENNA_QUALITY_GOOD_LIMIT
                GTNackError.GET_SYSTEMINFO_ANTENNA_QUALITY_UNKNOWN.value -> GTNackError.GET_SYSTEMINFO_ANTENNA_QUALITY_UNKNOWN
                else -> GTNackError.NONE
            }
            GTCommandType.SET_GID -> when (response.responseCodeValue) {
                GTNackError.SET_GID_INVALID_LENGTH.value -> GTNackError.SET_GID_INVALID_LENGTH
                GTNackError.SET_GID_WRITE_ERROR.value -> GTNackError.SET_GID_WRITE_ERROR
                GTNackError.SET_GID_INVALID_TOKEN.value -> GTNackError.SET_GID_INVALID_TOKEN
                else -> GTNackError.NONE
            }
            GTCommandType.RESET_GIDS -> when (response.responseCodeValue) {
                GTNackError.RESET_GID_INVALID_TOKEN.value -> GTNackError.RESET_GID_INVALID_TOKEN
                GTNackError.RESET_GID_ERASE_ERROR.value -> GTNackError.RESET_GID_ERASE_ERROR
                else -> GTNackError.NONE
            }
            GTCommandType.DELETE_GID -> when (response.responseCodeValue) {
                GTNackError.DELETE_GID_INVALID_PARAM.value -> GTNackError.DELETE_GID_INVALID_PARAM
                GTNackError.DELETE_GID_ERASE_ERROR.value -> GTNackError.DELETE_GID_ERASE_ERROR
                else -> GTNackError.NONE
            }
            // The three firmware steps each have their own list, so a code from one step is not
            // recognised in another.
            GTCommandType.FIRMWARE_INITIALIZE -> when (response.responseCodeValue) {
                GTNackError.FW_INIT_INVALID_LENGTH.value -> GTNackError.FW_INIT_INVALID_LENGTH
                GTNackError.FW_INIT_NACK_ERROR.value -> GTNackError.FW_INIT_NACK_ERROR
                else -> GTNackError.NONE
            }
            GTCommandType.FIRMWARE_DOWNLOAD -> when (response.responseCodeValue) {
                GTNackError.FW_DOWNLOAD_NACK_ERROR.value -> GTNackError.FW_DOWNLOAD_NACK_ERROR
                else -> GTNackError.NONE
            }
            GTCommandType.FIRMWARE_FINALIZE -> when (response.responseCodeValue) {
                GTNackError.FW_FINALIZE_INVALID_PARAM.value -> GTNackError.FW_FINALIZE_INVALID_PARAM
                GTNackError.FW_FINALIZE_NACK_ERROR.value -> GTNackError.FW_FINALIZE_NACK_ERROR
                else -> GTNackError.NONE
            }
            // Broadcast and private messages accept the same twelve send-message codes; each list
            // is written out in full, so a change to one is not applied to the other.
            GTCommandType.BROADCAST_MESSAGE -> when (response.responseCodeValue) {
                GTNackError.SEND_MESSAGE_OPERATION_MODE_INVALID.value -> GTNackError.SEND_MESSAGE_OPERATION_MODE_INVALID
                GTNackError.SEND_MESSAGE_TPORT_DUPLICATE_MSG.value -> GTNackError.SEND_MESSAGE_TPORT_DUPLICATE_MSG
                GTNackError.SEND_MESSAGE_TPORT_INVALID_HEADER.value -> GTNackError.SEND_MESSAGE_TPORT_INVALID_HEADER
                GTNackError.SEND_MESSAGE_TPORT_RATE_LIMIT.value -> GTNackError.SEND_MESSAGE_TPORT_RATE_LIMIT
                GTNackError.SEND_MESSAGE_TPORT_CONGESTION_LIMIT.value -> GTNackError.SEND_MESSAGE_TPORT_CONGESTION_LIMIT
                GTNackError.SEND_MESSAGE_PORT_INVALID_TOKEN.value -> GTNackError.SEND_MESSAGE_PORT_INVALID_TOKEN
                GTNackError.SEND_MESSAGE_TPORT_INVALID_GID.value -> GTNackError.SEND_MESSAGE_TPORT_INVALID_GID
                GTNackError.SEND_MESSAGE_NET_CFG_TRANSMIT_ORIG_DISABLE.value -> GTNackError.SEND_MESSAGE_NET_CFG_TRANSMIT_ORIG_DISABLE
                GTNackError.SEND_MESSAGE_NET_QUEUE_FULL.value -> GTNackError.SEND_MESSAGE_NET_QUEUE_FULL
                GTNackError.SEND_MESSAGE_NET_MESSAGE_OVERRUN.value -> GTNackError.SEND_MESSAGE_NET_MESSAGE_OVERRUN
                GTNackError.SEND_MESSAGE_NET_PRIORITY_DROP.value -> GTNackError.SEND_MESSAGE_NET_PRIORITY_DROP
                GTNackError.SEND_MESSAGE_MAC_TEMP_THRESHOLD_BACKOFF.value -> GTNackError.SEND_MESSAGE_MAC_TEMP_THRESHOLD_BACKOFF
                else -> GTNackError.NONE
            }
            // Same codes as the broadcast list above.
            GTCommandType.PRIVATE_MESSAGE -> when (response.responseCodeValue) {
                GTNackError.SEND_MESSAGE_OPERATION_MODE_INVALID.value -> GTNackError.SEND_MESSAGE_OPERATION_MODE_INVALID
                GTNackError.SEND_MESSAGE_TPORT_DUPLICATE_MSG.value -> GTNackError.SEND_MESSAGE_TPORT_DUPLICATE_MSG
                GTNackError.SEND_MESSAGE_TPORT_INVALID_HEADER.value -> GTNackError.SEND_MESSAGE_TPORT_INVALID_HEADER
                GTNackError.SEND_MESSAGE_TPORT_RATE_LIMIT.value -> GTNackError.SEND_MESSAGE_TPORT_RATE_LIMIT
                GTNackError.SEND_MESSAGE_TPORT_CONGESTION_LIMIT.value -> GTNackError.SEND_MESSAGE_TPORT_CONGESTION_LIMIT
                GTNackError.SEND_MESSAGE_PORT_INVALID_TOKEN.value -> GTNackError.SEND_MESSAGE_PORT_INVALID_TOKEN
                GTNackError.SEND_MESSAGE_TPORT_INVALID_GID.value -> GTNackError.SEND_MESSAGE_TPORT_INVALID_GID
                GTNackError.SEND_MESSAGE_NET_CFG_TRANSMIT_ORIG_DISABLE.value -> GTNackError.SEND_MESSAGE_NET_CFG_TRANSMIT_ORIG_DISABLE
                GTNackError.SEND_MESSAGE_NET_QUEUE_FULL.value -> GTNackError.SEND_MESSAGE_NET_QUEUE_FULL
                GTNackError.SEND_MESSAGE_NET_MESSAGE_OVERRUN.value -> GTNackError.SEND_MESSAGE_NET_MESSAGE_OVERRUN
                GTNackError.SEND_MESSAGE_NET_PRIORITY_DROP.value -> GTNackError.SEND_MESSAGE_NET_PRIORITY_DROP
                GTNackError.SEND_MESSAGE_MAC_TEMP_THRESHOLD_BACKOFF.value -> GTNackError.SEND_MESSAGE_MAC_TEMP_THRESHOLD_BACKOFF
                else -> GTNackError.NONE
            }
            // For GET_MESSAGE, the decoded code travels with the response that
            // processNormalResponse passes to the listener on the calling thread.
            GTCommandType.GET_MESSAGE -> when (response.responseCodeValue) {
                GTNackError.GET_FIRST_STORED_MSG_NO_MSG.value -> GTNackError.GET_FIRST_STORED_MSG_NO_MSG
                GTNackError.GET_FIRST_STORED_MSG_NO_DATA.value -> GTNackError.GET_FIRST_STORED_MSG_NO_DATA
                GTNackError.GET_FIRST_STORED_MSG_TOO_BIG.value -> GTNackError.GET_FIRST_STORED_MSG_TOO_BIG
                else -> GTNackError.NONE
            }
            // The two delete-stored-message commands each recognise only their own no-message
            // code.
            GTCommandType.DELETE_FIRST_STORED_MESSAGE -> when (response.responseCodeValue) {
                GTNackError.DELETE_FIRST_STORED_MSG_NO_MSG.value -> GTNackError.DELETE_FIRST_STORED_MSG_NO_MSG
                else -> GTNackError.NONE
            }
            GTCommandType.DELETE_ALL_STORED_MESSAGES -> when (response.responseCodeValue) {
                GTNackError.DELETE_ALL_STORED_MSG_NO_MSG.value -> GTNackError.DELETE_ALL_STORED_MSG_NO_MSG
                else -> GTNackError.NONE
            }
            GTCommandType.GET_NOTIFICATION -> when (response.responseCodeValue) {
                GTNackError.NOTIFICATION_SYSTEM_ERROR.value -> GTNackError.NOTIFICATION_SYSTEM_ERROR
                GTNackError.GET_NOTIFICATION_INVALID_CMD.value -> GTNackError.GET_NOTIFICATION_INVALID_CMD
                else -> GTNackError.NONE
            }
            // For GET_DEVICE_ALERT the recognised codes include the alert kinds as well as the
            // length and no-alert errors.
            GTCommandType.GET_DEVICE_ALERT -> when (response.responseCodeValue) {
                GTNackError.GT_ALERT_JAMMED_CHANNEL.value -> GTNackError.GT_ALERT_JAMMED_CHANNEL
                GTNackError.GT_ALERT_BACK_PRESSURE.value -> GTNackError.GT_ALERT_BACK_PRESSURE
                GTNackError.GT_ALERT_DROP_MSG.value -> GTNackError.GT_ALERT_DROP_MSG
                GTNackError.GT_ALERT_ANTENNA_QUALITY.value -> GTNackError.GT_ALERT_ANTENNA_QUALITY
                GTNackError.GT_ALERT_INVALID.value -> GTNackError.GT_ALERT_INVALID
                GTNackError.GET_DEVICE_ALERT_INVALID_LENGTH.value -> GTNackError.GET_DEVICE_ALERT_INVALID_LENGTH
                GTNackError.GET_DEVICE_ALERT_NO_ALERT.value -> GTNackError.GET_DEVICE_ALERT_NO_ALERT
                else -> GTNackError.NONE
            }
            GTCommandType.IF_TEST -> when (response.responseCodeValue) {
                GTNackError.IF_TEST_INVALID_LENGTH.value -> GTNackError.IF_TEST_INVALID_LENGTH
                GTNackError.IF_TEST_INVALID_MODE.value -> GTNackError.IF_TEST_INVALID_MODE
                GTNackError.IF_TEST_INVALID_SIZE.value -> GTNackError.IF_TEST_INVALID_SIZE
                GTNackError.IF_TEST_INVALID_DATA.value -> GTNackError.IF_TEST_INVALID_DATA
                else -> GTNackError.NONE
            }
            GTCommandType.DO_CHANNEL_SCAN -> when (response.responseCodeValue) {
                GTNackError.CHANNEL_SCAN_INVALID_LENGTH.value -> GTNackError.CHANNEL_SCAN_INVALID_LENGTH
                else -> GTNackError.NONE
            }
            // Six codes are recognised for channel scan data, covering length, data, readiness,
            // staleness, scan errors and a scan that was never started.
            GTCommandType.GET_CHANNEL_SCAN_DATA -> when (response.responseCodeValue) {
                GTNackError.GET_CHANNEL_SCAN_DATA_INVALID_LENGTH.value -> GTNackError.GET_CHANNEL_SCAN_DATA_INVALID_LENGTH
                GTNackError.GET_CHANNEL_SCAN_DATA_INVALID_DATA.value -> GTNackError.GET_CHANNEL_SCAN_DATA_INVALID_DATA
                GTNackError.GET_CHANNEL_SCAN_DATA_DATA_NOT_READY.value -> GTNackError.GET_CHANNEL_SCAN_DATA_DATA_NOT_READY
                GTNackError.GET_CHANNEL_SCAN_DATA_DATA_STALE.value -> GTNackError.GET_CHANNEL_SCAN_DATA_DATA_STALE
                GTNackError.GET_CHANNEL_SCAN_DATA_SCAN_ERROR.value -> GTNackError.GET_CHANNEL_SCAN_DATA_SCAN_ERROR
                GTNackError.GET_CHANNEL_SCAN_DATA_SCAN_NOT_INITIATED.value -> GTNackError.GET_CHANNEL_SCAN_DATA_SCAN_NOT_INITIATED
                else -> GTNackError.NONE
            }
            else -> GTNackError.NONE
        }
}
