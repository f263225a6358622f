/*
 * When run, builds a get-power-and-bandwidth property command and queues it without an explicit
 * priority. It passes itself to both listeners, which can reach powerBandwidthListener through it.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.transport.responses.GTPowerBandwidthResponseListener

class PowerAndBandwidthRunnable internal constructor(private val center: GTCommandCenter, internal val powerBandwidthListener: GTPowerBandwidthResponseListener) : Runnable {

    override fun run() {
        val command = center.commandBuilder.buildGetPowerAndBandwithProperty(
                GetPowerAndBandwidthResponseListener(this),
                GetPowerAndBandwidthErrorListener(this)
        )
        center.commandQueue.queueCommand(command)
    }
}
