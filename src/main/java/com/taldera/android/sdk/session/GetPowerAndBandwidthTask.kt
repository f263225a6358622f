/*
 * Reads the power level and bandwidth together: run() queues a get-power-and-bandwidth command,
 * and the response listener maps byte 0 to a GTPowerLevel and byte 1 to a GTBandwidth, reporting
 * both in one onResponse call. Null data yields a NACK error, a non-positive code a
 * failed-to-process error, and transport errors are forwarded unchanged.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.frequency.GTBandwidth
import com.taldera.android.sdk.frequency.GTPowerLevel
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTPowerBandwidthResponseListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

/**
 * Will get the power and bandwidth levels from the device
 */
internal class GetPowerAndBandwidthTask(private val commandCenter: GTCommandCenter,
                                        private val powerBandwidthListener: GTPowerBandwidthResponseListener) : Runnable {
    override fun run() {
        val commandBuilder = commandCenter.commandBuilder
        val command = commandBuilder.buildGetPowerAndBandwithProperty(object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {
                when (response.responseCode) {
                    GTResponseCode.POSITIVE -> {
                        val data = response.data
                        val powerLevel: GTPowerLevel?
                        val bandwidth: GTBandwidth?

                        if (data == null) {
                            powerBandwidthListener.onError(GTError.nackError())
                            return
                        }

                        // The payload must hold at least two bytes; with only one, data[1] below
                        // throws ArrayIndexOutOfBoundsException before the listener is called.
                        val firstByte = data[0]

                        // Each byte is sign-extended and matched against the enum's value, so
                        // payload [1, 2] gives the power level with value 1 and the bandwidth with
                        // value 2; a byte matching no constant makes first throw
                        // NoSuchElementException.
                        powerLevel = GTPowerLevel.values().first { it.value == firstByte.toInt() }
                        bandwidth = GTBandwidth.values().first { it.value == data[1].toInt() }
                        powerBandwidthListener.onResponse(powerLevel, bandwidth)
                    }
                    else -> {
                        powerBandwidthListener.onError(GTError.taldeRaFailedToProcessCommand())
                    }
                }
            }
        },
                object : GTErrorListener {
                    override fun onError(error: GTError) {
                        powerBandwidthListener.onError(error)
                    }
                })

        commandCenter.commandQueue.queueCommand(command)
    }
}
