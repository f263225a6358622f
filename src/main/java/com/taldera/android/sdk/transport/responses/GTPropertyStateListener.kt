package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.session.properties.Properties

/**
 * Callback for an on/off property request. Failures arrive through the inherited error callback.
 */
interface GTPropertyStateListener : GTErrorListener {

    /**
     * Response to successfully retrieving a [Properties.GTOnOffState].
     */
    fun onResponse(onOffState: Properties.GTOnOffState)
}
