/*
 * Reads the operation mode: run() queues a get-operation-mode command, and the response listener
 * turns the first payload byte into a Properties.GTOperationMode for operationModeListener. Null
 * data produces a NACK error, a non-positive code a failed-to-process error, and transport errors
 * are passed through.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.session.properties.Properties
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTOperationModeResponseListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

/**
 * Will get the operation mode of the taldeRa.
 */
internal class GetOperationModeTask(private val commandCenter: GTCommandCenter,
                                    private val operationModeListener: GTOperationModeResponseListener) : Runnable {
    override fun run() {
        val commandBuilder = commandCenter.commandBuilder
        val command = commandBuilder.buildGetOperationModeProperty(object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {
                when (response.responseCode) {
                    GTResponseCode.POSITIVE -> {
                        val data = response.data
                        // Assigned only after the null check has returned, so it is set once, on
                        // the success path.
                        val operationMode: Properties.GTOperationMode?

                        if (data == null) {
                            operationModeListener.onError(GTError.nackError())
                            return
                        }

                        // An empty array makes first() throw NoSuchElementException; bytes after
                        // the first are ignored.
                        val firstByte = data.first()
                        // The lookup compares each constant's value with the sign-extended byte,
                        // so 0x03 matches value 3; no match throws NoSuchElementException and the
                        // listener is not called.
                        operationMode = Properties.GTOperationMode.values().first { it.value == firstByte.toInt() }
                        operationModeListener.onResponse(operationMode)
                    }
                    else -> {
                        operationModeListener.onError(GTError.taldeRaFailedToProcessCommand())
                    }
                }
            }
        },
                object : GTErrorListener {
                    override fun onError(error: GTError) {
                        operationModeListener.onError(error)
                    }
                })

        commandCenter.commandQueue.queueCommand(command)
    }
}
