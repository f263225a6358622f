/*
 * Queues a command that fetches RSSI channel scan data and hands the outcome to an optional
 * RssiChannelScanListener. A positive reply is wrapped in an RssiScanResult, a non-positive reply
 * goes as the raw GTResponse to onRetrievalFailure, and transport errors go to onError. When the
 * listener is null the command still runs and its outcome is dropped.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode
import com.taldera.android.sdk.transport.responses.RssiChannelScanListener
import com.taldera.android.sdk.transport.responses.RssiScanResult

/**
 * Runnable that gets the channel scan data
 */
internal class GetChannelScanDataRunnable(private val commandCenter: GTCommandCenter,
                                          private val rssiChannelScanListener: RssiChannelScanListener?) : Runnable {

    override fun run() {

        val command = commandCenter.commandBuilder.buildGetChannelScanDataCommand(object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {

                // A positive reply with null data throws NullPointerException inside this callback
                // instead of calling any listener method.
                when (response.responseCode) {

                    // POSITIVE response
                    GTResponseCode.POSITIVE -> {
                        // Get listener and notify it
                        val rssiScanResult = RssiScanResult(response.data ?: throw NullPointerException())
                        rssiChannelScanListener?.onRssiResultRetrieved(rssiScanResult)
                    }
                    // Any other response
                    else -> {
                        rssiChannelScanListener?.onRetrievalFailure(response)
                    }
                }
            }

        }, object : GTErrorListener{
            // Transport errors, such as a timeout, reach rssiChannelScanListener unchanged.
            override fun onError(error: GTError) {
                rssiChannelScanListener?.onError(error)
            }
        })
        // The single-argument queueCommand is used, so the queue's default priority applies here,
        // unlike the C-SDK version read.
        commandCenter.commandQueue.queueCommand(command)
    }
}
