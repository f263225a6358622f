/*
 * Callback for a C SDK version request: onResponse delivers the version, and errors go through
 * GTErrorListener.
 */
package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.transport.GTCSdkVersion

interface GTCSdkVersionResponseListener : GTErrorListener {
    fun onResponse(cSdkVersion: GTCSdkVersion)

    override fun onError(error: GTError) {
        super.onError(error)
    }
}
