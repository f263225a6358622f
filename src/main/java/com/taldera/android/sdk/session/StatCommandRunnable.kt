/*
 * When run, builds a stat command for the given type and queues it without an explicit priority.
 * It translates the command's response into a success or failure call on an optional
 * GTStatResponseListener. null is passed as the second listener argument, so only the response
 * listener here reports outcomes.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.logs.stat.GTStatResponseListener
import com.taldera.android.sdk.logs.stat.StatCommadType
import com.taldera.android.sdk.logs.stat.StatInfoResponse
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

class StatCommandRunnable internal constructor(private val center: GTCommandCenter,
                                               private val statCommandType: StatCommadType,
                                               private val statResponseListener: GTStatResponseListener?) : Runnable {

    override fun run() {
        val command = center.commandBuilder.buildStatCommand(statCommandType, object : GTCommandResponseListener {
            override fun onResponse(response: GTResponse) {
                when (response.responseCode) {
                    GTResponseCode.POSITIVE -> {
                        val data = response.data
                        // A positive response with no data, or a null listener, calls nothing. Any
                        // code other than POSITIVE calls onFailure when a listener is present.
                        if (data != null && statResponseListener != null) {
                            statResponseListener.onSuccess(StatInfoResponse(data))
                        }
                    }
                    else -> statResponseListener?.onFailure()
                }
            }
        }, null)

        center.commandQueue.queueCommand(command)
    }
}
