/*
 * Fetches the device's frequency channel list: run() builds a get-channel-spec command and queues
 * it, and the response listener decodes the payload into GTFrequencyChannel objects for
 * channelListener. A missing payload is reported as a NACK error, a non-positive code as a
 * failed-to-process error, and transport errors are passed through unchanged.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.extensions.toBoolean
import com.taldera.android.sdk.frequency.GTFrequencyChannel
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTFrequencyChannelResponseListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

import java.nio.ByteBuffer

/**
 * Will get the list of frequency channels from the device
 */
internal class GetFrequencyChannelsTask(private val commandCenter: GTCommandCenter,
                                        private val channelListener: GTFrequencyChannelResponseListener) : Runnable {

    override fun run() {
        val commandBuilder = commandCenter.commandBuilder
        val command = commandBuilder.buildGetChannelSpecProperty(object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {
                when (response.responseCode) {
                    GTResponseCode.POSITIVE -> {
                        val data = response.data
                        if (data == null) {
                            channelListener.onError(GTError.nackError())
                            return
                        }

                        // Payload layout read here is one count byte, then per channel a 4-byte
                        // int frequency and a 1-byte flag, so a count of 2 needs 1 + 2 × 5 = 11
                        // bytes; fewer makes ByteBuffer throw BufferUnderflowException.
                        val buffer = ByteBuffer.wrap(data)
                        val numChannels = buffer.get().toInt()
                        val frequencyChannelList = ArrayList<GTFrequencyChannel>(numChannels)
                        for (index in 0 until numChannels) {

                            // ByteBuffer.wrap reads big-endian by default, so bytes 00 00 01 00
                            // give 256.
                            val channelFreq = buffer.int
                            val isByte = buffer.get().toBoolean()
                            val channel = GTFrequencyChannel(channelFreq, isByte)
                            frequencyChannelList.add(channel)
                        }

                        // The listener is called once with the whole list, and only after every
                        // channel has been parsed.
                        channelListener.onResponse(frequencyChannelList)
                    }
                    else -> {
                        channelListener.onError(GTError.taldeRaFailedToProcessCommand())
                    }
                }
            }
        },
                object : GTErrorListener {
                    override fun onError(error: GTError) {
                        channelListener.onError(error)
                    }
                })


        commandCenter.commandQueue.queueCommand(command)
    }
}
