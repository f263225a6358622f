package com.taldera.android.sdk.transport.responses

/**
 * Callback for a system info request. Failures arrive through the inherited error callback.
 */
interface GTSystemInfoResponseListener : GTErrorListener {

    /**
     * Response to successfully retrieving a [SystemInfoResponseData].
     *
     * @param systemInfoResponseData system info
     */
    fun onResponse(systemInfoResponseData: SystemInfoResponseData)
}
