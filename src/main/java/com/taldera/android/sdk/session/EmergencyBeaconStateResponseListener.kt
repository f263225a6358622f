/*
 * Turns the reply to the emergency beacon state command into a GTOnOffState for the owning task's
 * beaconModeListener. A positive reply with data yields a state, and every other outcome goes to
 * the same listener's onError.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.session.properties.Properties
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

internal class EmergencyBeaconStateResponseListener(
    private val outer: GetEmergencyBeaconStateTask
) : GTCommandResponseListener {

    override fun onResponse(response: GTResponse) {

        when (response.responseCode) {

            // POSITIVE response
            GTResponseCode.POSITIVE -> {
                val data = response.data
                if (data != null) {
                    // Only the first byte is used, matched against each GTOnOffState value;
                    // first() throws if data is empty or no value matches.
                    val gtOnOffState = Properties.GTOnOffState.values().first {it.value==data.first().toInt() }

                    outer.beaconModeListener.onResponse(gtOnOffState)
                } else {
                    outer.beaconModeListener.onError(GTError.nackError())
                }
            }
            // Any other response
            else -> outer.beaconModeListener.onError(GTError.taldeRaFailedToProcessCommand())
        }
    }
}
