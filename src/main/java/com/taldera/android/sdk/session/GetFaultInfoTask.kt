/*
 * Requests fault info from the device and queues the command at the priority the caller picked. A
 * positive reply with data becomes a FaultInfoResponse, reported to the command center's listener
 * and then to the optional caller listener; other response codes and transport errors reach only
 * the caller's onFailure.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.logs.bdi.FaultInfoResponse
import com.taldera.android.sdk.logs.bdi.GTFaultInfoResponseListener
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

/**
 * Requests general fault info from the device
 */
internal class GetFaultInfoTask(private val commandCenter: GTCommandCenter,
                                private val faulInfoResponseListener: GTFaultInfoResponseListener?,
                                private val queuePriority: QueuePriority) : Runnable {

    override fun run() {

        val commandBuilder = commandCenter.commandBuilder
        val command = commandBuilder.buildGetFaultInfoCommand(object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {

                when (response.responseCode) {
                    GTResponseCode.POSITIVE -> {
                        val data = response.data
                        // If a positive reply carries null data, the let block is skipped and no
                        // listener is called at all.
                        data?.let {
                            val faultInfoResponse = FaultInfoResponse(data)
                            // As for DDI, the command center's listener is told first.
                            commandCenter.listener.onFaultInfoAvailable(faultInfoResponse)
                            faulInfoResponseListener?.onSuccess(faultInfoResponse)

                        }

                    }
                    else -> {
                        // The error text is the response's toString and the code is the raw
                        // responseCodeValue, so callers see what the device returned.
                        faulInfoResponseListener?.onFailure(GTError(response.toString(), response.responseCodeValue))
                    }
                }
            }
        }, object : GTErrorListener {
            override fun onError(error: GTError) {
                faulInfoResponseListener?.onFailure(error)
            }
        })

        commandCenter.commandQueue.queueCommand(command, queuePriority)
    }
}
