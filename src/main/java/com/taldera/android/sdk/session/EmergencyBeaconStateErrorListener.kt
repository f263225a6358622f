/*
 * Forwards transport errors from the emergency beacon state command, unchanged, to the owning
 * task's beaconModeListener.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener

internal class EmergencyBeaconStateErrorListener(
    private val outer: GetEmergencyBeaconStateTask
) : GTErrorListener {
    override fun onError(error: GTError) = outer.beaconModeListener.onError(error)
}
