/*
 * Queues a command that reads the device's current alerts, decodes them through the native
 * interface and publishes them to the command center's listener. Decoding takes two steps on the
 * same reply bytes: getPropExtractAlerts must return the ordinal of POSITIVE before
 * getDeviceAlerts is called. If the decoded data reports back pressure, the command center's
 * back-pressure timer is started with the reported pacing. No caller is notified, and failures are
 * either logged or ignored.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.transport.responses.DeviceAlertData
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

/**
 * Runnable to get the device's current alerts/errors
 */
internal class GetDeviceAlertRunnable(private val commandCenter: GTCommandCenter)
    : Runnable {

    override fun run() {

        val command = commandCenter.commandBuilder.buildGetDeviceAlertCommand(object : GTCommandResponseListener {

            override fun onResponse(response: GTResponse) {

                when (response.responseCode) {

                    // POSITIVE response
                    GTResponseCode.POSITIVE -> {
                        val data = response.data
                        if (data != null) {
                            try {
                                // Step 1: extract alerts
                                val getPropExtractAlertsReturned = commandCenter.nativeInterface.deviceAlerts.getPropExtractAlerts(data, data.size)

                                // The native result is an Int compared with the enum's position,
                                // so a return equal to GTResponseCode.POSITIVE.ordinal means
                                // success; any other value skips the rest silently.
                                if(getPropExtractAlertsReturned == GTResponseCode.POSITIVE.ordinal) {
                                    // Step 2: get device alerts from extract
                                    val deviceAlertData: DeviceAlertData = commandCenter.nativeInterface.deviceAlerts.getDeviceAlerts(data)

                                    Logger.d("Device Alert Data:\n$getPropExtractAlertsReturned")

                                    // The listener is notified before the back-pressure check, so
                                    // it sees the alerts even when the timer is then started.
                                    commandCenter.listener.onDeviceAlertAvailable(deviceAlertData)

                                    // Let's see if need to trigger backpressure
                                    if (deviceAlertData.backPressure != null && deviceAlertData.backPressure!!.hasBackPressure) {
                                        commandCenter.startBackPressureTimer(deviceAlertData.backPressure!!.backPressurePacing)
                                    }
                                }
                            } catch (ex: Exception) {
                                // Exceptions from either native call, the listener or the timer
                                // start are caught here and only logged, so they do not leave this
                                // callback.
                                Logger.w("Error parsing device alert data: ${ex.localizedMessage}")
                            }
                        } else {
                            Logger.w("No data getting Device Alert")
                        }
                    }
                    // Any other response
                    else -> {
                        Logger.w("Error getting Device Alert: ${response.responseCodeValue}")
                    }
                }
            }
        },
                object : GTErrorListener {
                    override fun onError(error: GTError) {
                        Logger.w("Error getting Device Alert: $error")
                    }
                })
        commandCenter.commandQueue.queueCommand(command)
    }
}
