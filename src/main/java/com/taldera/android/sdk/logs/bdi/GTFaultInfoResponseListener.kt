/*
 * Receives a decoded FaultInfoResponse on success or a GTError on failure.
 */
package com.taldera.android.sdk.logs.bdi

import com.taldera.android.sdk.transport.responses.GTError

interface GTFaultInfoResponseListener {

    fun onSuccess(faultInfoResponse: FaultInfoResponse)
    fun onFailure(error: GTError)
}
