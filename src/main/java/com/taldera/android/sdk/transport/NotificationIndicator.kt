/*
 * Decodes an integer notification value from the device into six bit flags, then turns each set
 * flag into a follow-up request on a GTCommandCenter. The flags are decoded once at construction.
 * handleIfNeeded then issues the requests in a fixed order: message, alert, system info for
 * errors, detailed debugging data, fault data, and system info for charging state. toString
 * reports the flags for logging.
 */
package com.taldera.android.sdk.transport

import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.session.GTCommandCenter
import com.taldera.android.sdk.session.QueuePriority
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTSystemInfoResponseListener
import com.taldera.android.sdk.transport.responses.SystemInfoResponseData
import com.taldera.android.sdk.utils.ByteUtils
import java.util.Locale

class NotificationIndicator(notificationValue: Int) {

    internal val isEmpty: Boolean
    internal val hasMessageToPull: Boolean
    internal val hasAlertToPull: Boolean
    internal val hasErrorToPull: Boolean
    internal val hasDetailedDebuggingInfoToPull: Boolean
    internal val hasBasicDebuggingInfoToPull: Boolean
    internal val hasChargingStateChanged: Boolean

    // Each flag is one bit of the notification value, starting at bit 0
    init {
        // True only when no bit at all is set, including bits no flag reads, so a value of 64
        // leaves every flag false yet isEmpty false.
        this.isEmpty = notificationValue == 0
        this.hasMessageToPull = ByteUtils.hasActiveBit(notificationValue, 0)
        this.hasAlertToPull = ByteUtils.hasActiveBit(notificationValue, 1)
        this.hasErrorToPull = ByteUtils.hasActiveBit(notificationValue, 2)
        this.hasDetailedDebuggingInfoToPull = ByteUtils.hasActiveBit(notificationValue, 3)
        this.hasBasicDebuggingInfoToPull = ByteUtils.hasActiveBit(notificationValue, 4)
        this.hasChargingStateChanged = ByteUtils.hasActiveBit(notificationValue, 5)
    }

    /**
     * Each flag is checked on its own, so several set bits queue several commands, and nothing
     * returns early or consults isEmpty. Message and alert requests use the command center's
     * default priority, while system info, DDI and fault requests are queued at QueuePriority.LOW.
     */
    internal fun handleIfNeeded(commandCenter: GTCommandCenter) {
        if (hasMessageToPull) {
            Logger.d("ATTEMPTING TO SEND GET MESSAGE via Notification")
            commandCenter.sendGetMessageCommand()
        }

        if (hasAlertToPull) {
            Logger.d("SENDING PULL DEVICE ALERT via Notification")
            commandCenter.sendGetDeviceAlert()
        }

        if (hasErrorToPull) {
            Logger.d("SENDING SYSTEM INFO via Notification FOR ERROR")
            // On this error path the response is only logged; a failed request is silently dropped
            // by the empty onError.
            commandCenter.sendGetSystemInfoCommand(object : GTSystemInfoResponseListener {
                override fun onResponse(systemInfoResponseData: SystemInfoResponseData) {
                    Logger.d("SYSTEM INFO DUMP:\n%s", systemInfoResponseData.toString())
                }

                override fun onError(error: GTError) {

                }
            }, QueuePriority.LOW)
        }

        if (hasDetailedDebuggingInfoToPull) {
            Logger.d("SENDING GET DDI via Notification")
            commandCenter.sendGetDdi(queuePriority = QueuePriority.LOW)
        }

        if (hasBasicDebuggingInfoToPull) {
            Logger.d("SENDING GET FAULT via Notification")
            commandCenter.sendGetFaultInfo(queuePriority = QueuePriority.LOW)
        }

        if (hasChargingStateChanged) {
            Logger.d("SENDING SYSTEM INFO via Notification FOR CHARGING STATE")
            // Unlike the error path, the response's battery charge state is passed back to the
            // command center. If the request fails, the charging change is never reported.
            commandCenter.sendGetSystemInfoCommand(object : GTSystemInfoResponseListener {
                override fun onResponse(systemInfoResponseData: SystemInfoResponseData) {
                    Logger.d("SYSTEM INFO DUMP:\n%s", systemInfoResponseData.toString())
                    commandCenter.onChargingStateChanged(systemInfoResponseData.batteryChargeState)
                }

                override fun onError(error: GTError) {

                }
            }, QueuePriority.LOW)
        }
    }

    override fun toString(): String {
        // Locale.US keeps the output the same on any device locale; isEmpty is not included.
        return String.format(
                Locale.US,
                "hasMessageToPull: %b hasAlertToPull: %b hasErrorToPull: %b hasDetailedDebuggingInfoToPull: %b hasBasicDebuggingInfoToPull: %b hasChargingStateChanged: %b",
                hasMessageToPull,
                hasAlertToPull,
                hasErrorToPull,
                hasDetailedDebuggingInfoToPull,
                hasBasicDebuggingInfoToPull,
                hasChargingStateChanged
        )
    }
}
