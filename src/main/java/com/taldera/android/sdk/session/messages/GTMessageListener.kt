/*
 * Callback for received mesh messages; the message passed in may be null.
 */
package com.taldera.android.sdk.session.messages

/**
 * Listens for messages received from the mesh (see GTConnectionManager.addMessageListener).
 */
interface GTMessageListener {
    fun onReceiveMessage(message: GTMessage?)
}
