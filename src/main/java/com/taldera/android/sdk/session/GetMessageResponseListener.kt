package com.taldera.android.sdk.session

import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode

/**
 * Response listener for the get message command. This object lets the listener know what to do
 * when we get a message back
 *
 * @param commandCenter  The command center that this listener is associated with
 * @param deleteLastMessage A Kotlin Unit function that will be run after a successful response is
 * returned to this listener, but before the response is handled by the command center.
 */
internal class GetMessageResponseListener(private val commandCenter: GTCommandCenter,
                                          private val deleteLastMessage: () -> Unit) : GTCommandResponseListener {

    override fun onResponse(response: GTResponse) {

        // Only a non-positive response clears shouldBlockNotificationGet; the positive path leaves
        // it set.
        when (response.responseCode) {

            // If we have a positive response, delete the last message and let the command center handle the response
            GTResponseCode.POSITIVE -> {
                // Deletion and handling are posted together, so they run in this order on the
                // handler's thread rather than on the thread that delivered the response.
                commandCenter.handler.post {
                    deleteLastMessage.invoke()
                    try {
                        // Exceptions from handling are logged here so they do not escape the
                        // posted block.
                        commandCenter.handleGetMessageResponse(response)
                    } catch (e: Exception) {
                        Logger.e(e)
                    }
                }
            }
            // If the response wasn't positive, we can allow new notifications once again
            else -> commandCenter.shouldBlockNotificationGet = false
        }
    }
}
