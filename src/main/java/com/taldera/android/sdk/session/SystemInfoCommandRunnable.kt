/*
 * When run, wraps one GTSystemInfoResponseListener in a response listener and an error listener,
 * builds a get-system-info command with them, and queues it at the given priority. Every outcome
 * reaches the caller's single listener: either a parsed SystemInfoResponseData or a GTError.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode
import com.taldera.android.sdk.transport.responses.GTSystemInfoResponseListener
import com.taldera.android.sdk.transport.responses.SystemInfoResponseData

class SystemInfoCommandRunnable internal constructor(private val center: GTCommandCenter, private val systemInfoResponseListener: GTSystemInfoResponseListener, private val queuePriority: QueuePriority) : Runnable {

    override fun run() {
        val systemInfoCommandListener = object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {
                // There are three outcomes. A positive response with data is parsed. A positive
                // response without data is reported as a nack error. Any other code is reported as
                // a failure to process the command.
                if (response.responseCode == GTResponseCode.POSITIVE) {
                    val data = response.data
                    if (data != null) {
                        val systemInfoResponseData = SystemInfoResponseData(data)
                        systemInfoResponseListener.onResponse(systemInfoResponseData)
                    } else {
                        systemInfoResponseListener.onError(GTError.nackError())
                    }
                } else {
                    systemInfoResponseListener.onError(GTError.taldeRaFailedToProcessCommand())
                }
            }
        }

        val systemInfoErrorListener = object : GTErrorListener {
            override fun onError(error: GTError) {
                // Errors raised outside a response, such as a command timeout, are forwarded
                // unchanged.
                systemInfoResponseListener.onError(error)
            }
        }

        val command = center.commandBuilder.buildGetSystemInfoCommand(systemInfoCommandListener, systemInfoErrorListener)
        center.commandQueue.queueCommand(command, queuePriority)
    }
}
