/*
 * Queues a get-emergency-beacon-state command on the command center; replies go to the two
 * listener objects built here, and run() itself returns nothing.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTPropertyStateListener

/**
 * Will get the emergency beacon state of the taldeRa.
 */
internal class GetEmergencyBeaconStateTask(private val commandCenter: GTCommandCenter,
                                           val beaconModeListener: GTPropertyStateListener) : Runnable {

    override fun run() {
        val commandBuilder = commandCenter.commandBuilder
        // Both listeners receive this task, which exposes beaconModeListener publicly; nothing
        // else in this class calls that listener.
        val command = commandBuilder.buildGetEmergencyBeaconStateProperty(
                EmergencyBeaconStateResponseListener(this),
                EmergencyBeaconStateErrorListener(this))
        commandCenter.commandQueue.queueCommand(command)
    }
}
