/*
 * Receives a decoded DdiResponse on success or a GTError on failure.
 */
package com.taldera.android.sdk.logs.ddi

import com.taldera.android.sdk.transport.responses.GTError

interface GTDdiResponseListener {

    fun onSuccess(ddiResponse: DdiResponse)
    fun onFailure(error: GTError)
}
