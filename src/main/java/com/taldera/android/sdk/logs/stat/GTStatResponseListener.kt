/*
 * Receives a StatInfoResponse on success, while onFailure carries no error detail.
 */
package com.taldera.android.sdk.logs.stat

interface GTStatResponseListener {

    fun onSuccess(statInfoResponse: StatInfoResponse)
    fun onFailure()
}
