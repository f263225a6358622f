package com.taldera.android.sdk.transport.responses

/**
 * Callback for an RSSI channel scan. It has a failure path that takes a GTResponse, alongside the
 * inherited error callback.
 */
interface RssiChannelScanListener : GTErrorListener {

    /**
     * Called with a [RssiScanResult] if the retrieval was successful
     *
     * @param rssiScanResult
     */
    fun onRssiResultRetrieved(rssiScanResult: RssiScanResult)

    /**
     * Called when the retrieval has failed
     *
     * @param response The GTResponse object which contains error data
     */
    fun onRetrievalFailure(response: GTResponse)
}
