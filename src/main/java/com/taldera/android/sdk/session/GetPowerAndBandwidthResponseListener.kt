/*
 * Handles the reply to the power and bandwidth query for one PowerAndBandwidthRunnable, passing
 * that runnable's listener either an error or the decoded power level and bandwidth.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.frequency.GTBandwidth
import com.taldera.android.sdk.frequency.GTPowerLevel
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

/**
 * Converts the power and bandwidth property response into calls on the runnable's
 * powerBandwidthListener: byte 0 is the power level, byte 1 the bandwidth.
 */
internal class GetPowerAndBandwidthResponseListener(
    private val outer: PowerAndBandwidthRunnable
) : GTCommandResponseListener {

    override fun onResponse(response: GTResponse) {
        // Read once into a local so the null check below smart-casts it for the indexing in the
        // last branch.
        val data = response.data
        // The response code is checked before the data, so a non-positive reply is reported as a
        // failed command even when it carries data; only a positive reply with null data becomes a
        // NACK error. Each byte is matched through its signed toInt, so 0x02 selects the enum
        // entry whose value is 2.
        when {
            response.responseCode != GTResponseCode.POSITIVE -> outer.powerBandwidthListener.onError(GTError.taldeRaFailedToProcessCommand())
            data == null -> outer.powerBandwidthListener.onError(GTError.nackError())
            else -> outer.powerBandwidthListener.onResponse(
                GTPowerLevel.values().first { it.value == data[0].toInt() },
                GTBandwidth.values().first { it.value == data[1].toInt() })
        }
    }
}
