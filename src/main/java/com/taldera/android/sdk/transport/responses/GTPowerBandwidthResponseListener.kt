package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.frequency.GTBandwidth
import com.taldera.android.sdk.frequency.GTPowerLevel

/**
 * Callback returning power level and bandwidth together from one request. Failures arrive through
 * the inherited error callback.
 */
interface GTPowerBandwidthResponseListener : GTErrorListener {

    /**
     * Response to successfully retrieving [GTPowerLevel] and [GTBandwidth].
     *
     * @param powerLevel power level
     * @param bandwidth  bandwidth
     */
    fun onResponse(powerLevel: GTPowerLevel, bandwidth: GTBandwidth)
}
