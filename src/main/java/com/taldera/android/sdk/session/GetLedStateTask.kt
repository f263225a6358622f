/*
 * Reads the LED's on/off state: run() queues a get-LED-state command, and the response listener
 * maps the first payload byte to a Properties.GTOnOffState for ledResponseListener. A null payload
 * becomes a NACK error, a non-positive code a failed-to-process error, and transport errors are
 * forwarded unchanged.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.session.properties.Properties
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTPropertyStateListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

/**
 * Will get the LED's state property.
 */

internal class GetLedStateTask(private val commandCenter: GTCommandCenter,
                               private val ledResponseListener: GTPropertyStateListener) : Runnable {

    override fun run() {
        val commandBuilder = commandCenter.commandBuilder
        val command = commandBuilder.buildGetLedState(object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {
                when (response.responseCode) {
                    GTResponseCode.POSITIVE -> {
                        val data = response.data

                        if (data == null) {
                            ledResponseListener.onError(GTError.nackError())
                            return
                        }

                        // Only the first byte is read and extra bytes are ignored; an empty array
                        // makes first() throw NoSuchElementException.
                        val firstByte = data.first()
                        // Byte.toInt sign-extends, so 0x01 matches value 1 but 0xFF compares as
                        // -1; a byte matching no constant makes first throw
                        // NoSuchElementException.
                        val myLedMode = Properties.GTOnOffState.values().first { it.value == firstByte.toInt() }
                        ledResponseListener.onResponse(myLedMode)
                    }
                    else -> {
                        ledResponseListener.onError(GTError.taldeRaFailedToProcessCommand())
                    }
                }
            }
        },
                object : GTErrorListener {
                    override fun onError(error: GTError) {
                        ledResponseListener.onError(error)
                    }
                })


        commandCenter.commandQueue.queueCommand(command)
    }
}
