package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.frequency.GTFrequencyChannel

/**
 * Callback for a frequency channel list request. Failures arrive through the inherited error
 * callback, and entries in the list may be null.
 */
interface GTFrequencyChannelResponseListener : GTErrorListener {

    /**
     * Response to successfully retrieving a list of [GTFrequencyChannel].
     *
     * @param frequencyChannels a list of frequency channels.
     */
    fun onResponse(frequencyChannels: List<GTFrequencyChannel?>)
}
