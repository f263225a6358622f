/*
 * Single-method callback through which a GTResponse is handed to the caller.
 */
package com.taldera.android.sdk.transport.responses

interface GTCommandResponseListener {
    fun onResponse(response: GTResponse)
}
