/*
 * Wraps the command center's combined bandwidth and power command, and turns its two callback
 * paths into a simple success or failure listener. The command center is read from the connection
 * manager once, at construction, and reused for every call. Each call to setPowerAndBandwidthLevel
 * creates its own anonymous listeners, so calls share no per-request state here.
 */
package com.taldera.android.sdk.frequency

import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.session.GTCommandCenter
import com.taldera.android.sdk.transport.GTConnectionManager
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

/**
 * Used to set the power and bandwidth level on the connected taldeRa.
 */
class PowerLevelInteractor(private val connectionManager: GTConnectionManager) {
    private val gtCommandCenter: GTCommandCenter = connectionManager.commandCenter
    fun setPowerAndBandwidthLevel(powerLevel: GTPowerLevel, bandwidth: GTBandwidth, powerLevelListener: PowerLevelListener) {
        gtCommandCenter.sendBandwidthAndPowerLevelCommands(bandwidth, powerLevel,
                object : GTCommandResponseListener {
                    override fun onResponse(response: GTResponse) {
                        // Only a POSITIVE response code counts as success. Any other code, and any
                        // transport error below, both reach onSetPowerFailure, so callers cannot
                        // tell them apart.
                        if (response.responseCode === GTResponseCode.POSITIVE) {
                            Logger.d("Successfully set power level")
                            powerLevelListener.onSetPowerSuccess()
                        } else {
                            Logger.w("Failed to set power level")
                            powerLevelListener.onSetPowerFailure()
                        }
                    }
                },
                object : GTErrorListener {
                    override fun onError(error: GTError) {
                        Logger.w(error.toString())
                        powerLevelListener.onSetPowerFailure()
                    }
                })
    }

    /**
     * Receives the outcome of setPowerAndBandwidthLevel.
     */
    interface PowerLevelListener {
        fun onSetPowerSuccess()
        fun onSetPowerFailure()
    }
}
