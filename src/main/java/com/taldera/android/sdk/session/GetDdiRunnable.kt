/*
 * Queues a command that fetches DDI at a caller-chosen priority and parses the reply into a
 * DdiResponse. On a positive reply with data, the command center's listener is told first and then
 * the optional caller listener's onSuccess. Non-positive codes and transport errors reach only the
 * caller listener, through onFailure.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.logs.ddi.DdiResponse
import com.taldera.android.sdk.logs.ddi.GTDdiResponseListener
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

/**
 * Runnable that gets DDI
 */
internal class GetDdiRunnable(private val commandCenter: GTCommandCenter,
                              private val ddiResponseListener: GTDdiResponseListener?,
                              private val queuePriority: QueuePriority)
    : Runnable {

    override fun run() {
        val command = commandCenter.commandBuilder
                .buildGetDdiCommand(object : GTCommandResponseListener {

                    override fun onResponse(response: GTResponse) {
                        when (response.responseCode) {

                            // POSITIVE response
                            GTResponseCode.POSITIVE -> {
                                val data = response.data
                                // A positive reply with null data notifies neither listener, so
                                // the caller gets no callback at all.
                                if (data != null) {
                                    val ddiResponse = DdiResponse(data)
                                    // The command center's listener is notified even when
                                    // ddiResponseListener is null.
                                    commandCenter.listener.onDetailDebugInfoAvailable(ddiResponse)
                                    ddiResponseListener?.onSuccess(ddiResponse)
                                }
                            }
                            // Any other response
                            else -> {
                                // The response code is not forwarded; any non-positive reply
                                // becomes an invalid data error.
                                ddiResponseListener?.onFailure(GTError.invalidDataError())
                            }
                        }
                    }
                }, object:GTErrorListener{
                    override fun onError(error: GTError) {
                        ddiResponseListener?.onFailure(error)
                    }

                })
        commandCenter.commandQueue.queueCommand(command, queuePriority)
    }
}
