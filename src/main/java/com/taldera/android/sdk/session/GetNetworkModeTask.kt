/*
 * Reads the network mode: run() queues a get-network-mode command, and the response listener
 * builds a GTNetMode from the first payload byte and hands it to networkModeListener. Null data
 * yields a NACK error, a non-positive code a failed-to-process error, and transport errors are
 * forwarded as they arrive.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.session.properties.GTNetMode
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTNetworkModeResponseListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

/**
 * Will get the network mode of the taldeRa.
 */
internal class GetNetworkModeTask(private val commandCenter: GTCommandCenter,
                                  private val networkModeListener: GTNetworkModeResponseListener) : Runnable {
    override fun run() {
        val commandBuilder = commandCenter.commandBuilder
        val command = commandBuilder.buildGetNetworkModeProperty(object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {
                when (response.responseCode) {
                    GTResponseCode.POSITIVE -> {
                        val data = response.data
                        // Declared nullable, but on the path that reaches onResponse it has been
                        // set from data, since the null branch returns first.
                        val netMode: GTNetMode?
                        if (data != null) {
                            // The signed byte value is passed straight to GTNetMode, so 0x02 gives
                            // 2; an empty array throws ArrayIndexOutOfBoundsException here.
                            netMode = GTNetMode(data[0].toInt())
                        } else {
                            networkModeListener.onError(GTError.nackError())
                            return
                        }

                        networkModeListener.onResponse(netMode)
                    }
                    else -> {
                        networkModeListener.onError(GTError.taldeRaFailedToProcessCommand())
                    }
                }
            }
        },
                object : GTErrorListener {
                    override fun onError(error: GTError) {
                        networkModeListener.onError(error)
                    }
                })


        commandCenter.commandQueue.queueCommand(command)
    }
}
