package com.taldera.android.sdk.transport.responses

import com.taldera.android.sdk.session.properties.Properties

/**
 * Callback for an operation mode request. Failures arrive through the inherited error callback.
 */
interface GTOperationModeResponseListener : GTErrorListener {

    /**
     * Response to successfully retrieving a [Properties.GTOperationMode].
     *
     * @param operationMode the operation mode retrieved
     */
    fun onResponse(operationMode: Properties.GTOperationMode)
}
