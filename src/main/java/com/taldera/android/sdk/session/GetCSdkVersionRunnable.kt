/*
 * Queues a command that reads the C-SDK version and reports it to the given listener. The response
 * listener builds a GTCSdkVersion from the reply bytes, and the error listener relays transport
 * errors unchanged.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.transport.GTCSdkVersion
import com.taldera.android.sdk.transport.responses.GTCSdkVersionResponseListener
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

/**
 * Runnable that gets C-SDK version
 */
internal class GetCSdkVersionRunnable(private val commandCenter: GTCommandCenter,
                                      private val cSdkVersionResponseListener: GTCSdkVersionResponseListener)
    : Runnable {

    override fun run() {
        // Queued with QueuePriority.HIGH rather than the queue's default priority.
        commandCenter.commandQueue.queueCommand(commandCenter.commandBuilder.buildGetCSdkVersionProperty(
                object : GTCommandResponseListener {
                    override fun onResponse(response: GTResponse) {
                        if (response.responseCode == GTResponseCode.POSITIVE) {
                            val gtSdkVersion = response.data?.let {
                                // Bytes 0, 1 and 2 become the three version fields; Byte.toInt()
                                // sign-extends, so 0x05 gives 5 but 0xFF gives -1, and fewer than
                                // three bytes throws an index exception.
                                GTCSdkVersion(it[0].toInt(), it[1].toInt(), it[2].toInt())
                            }
                            if (gtSdkVersion != null) {
                                cSdkVersionResponseListener.onResponse(gtSdkVersion)
                            } else {
                                // A positive reply without data is reported as a NACK error.
                                cSdkVersionResponseListener.onError(GTError.nackError())
                            }
                        } else {
                            // Every non-positive response code maps to the same failed-to-process
                            // error, and the actual code is not passed on.
                            cSdkVersionResponseListener.onError(GTError.taldeRaFailedToProcessCommand())
                        }
                    }
                }, object : GTErrorListener {
            override fun onError(error: GTError) {
                cSdkVersionResponseListener.onError(error)
            }
        }), QueuePriority.HIGH)
    }
}
