package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.session.properties.GTNetMode

/**
 * Callback for a network mode request. Failures arrive through the inherited error callback.
 */
interface GTNetworkModeResponseListener : GTErrorListener {

    /**
     * Response to successfully retrieving a [GTNetMode]
     *
     * @param networkMode net mode.
     */
    fun onResponse(networkMode: GTNetMode)
}
