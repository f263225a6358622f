/*
 * Forwards transport errors from the power and bandwidth query to the listener of the
 * PowerAndBandwidthRunnable it was made for.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener

internal class GetPowerAndBandwidthErrorListener(
    private val outer: PowerAndBandwidthRunnable
) : GTErrorListener {
    /**
     * Transport errors are forwarded to the power and bandwidth listener unchanged.
     */
    override fun onError(error: GTError) = outer.powerBandwidthListener.onError(error)
}
