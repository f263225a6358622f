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
    fun onResponse(systemInfoResponseData: SystemInfoResponseData) = onResponse(true, systemInfoResponseData)

    /**
     * The same response in two parts: whether the radio answered (is in range) and its system
     * info. Listeners override one of the two forms.
     */
    fun onResponse(isInRange: Boolean, data: SystemInfoResponseData?) {}
}
