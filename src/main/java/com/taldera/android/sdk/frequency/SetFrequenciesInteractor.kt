/*
 * Sends a list of frequency channels to the connected device through the command center and
 * reports plain success or failure. The init block fetches the command center from the connection
 * manager once, and every later call reuses it. Each call supplies its own response and error
 * listeners, which pass the outcome to the caller's SetTaldeRaFrequenciesListener.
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
 * Used to set the list of frequency channels on the connected taldeRa.
 */
class SetFrequenciesInteractor(connectionManager: GTConnectionManager) {
    private val gtCommandCenter: GTCommandCenter
    fun setTaldeRaFrequencies(frequencyChannelList: List<GTFrequencyChannel>, setTaldeRaFrequenciesListener: SetTaldeRaFrequenciesListener) {
        gtCommandCenter.sendSetFrequencyChannels(frequencyChannelList,
                object : GTCommandResponseListener {
                    override fun onResponse(response: GTResponse) {
                        // A POSITIVE code is the only success path. Other codes fail without a log
                        // entry, while transport errors below are logged before failing.
                        if (response.responseCode === GTResponseCode.POSITIVE) {
                            setTaldeRaFrequenciesListener.onFrequenciesSetSuccessfully()
                        } else {
                            setTaldeRaFrequenciesListener.onFrequenciesSetFailure()
                        }
                    }
                },
                object : GTErrorListener {
                    override fun onError(error: GTError) {
                        Logger.w(error.toString())
                        setTaldeRaFrequenciesListener.onFrequenciesSetFailure()
                    }
                })
    }

    /**
     * Receives the outcome of setTaldeRaFrequencies.
     */
    interface SetTaldeRaFrequenciesListener {
        fun onFrequenciesSetSuccessfully()
        fun onFrequenciesSetFailure()
    }

    init {
        gtCommandCenter = connectionManager.commandCenter
    }
}
