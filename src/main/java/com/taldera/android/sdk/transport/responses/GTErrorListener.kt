package com.taldera.android.sdk.transport.responses

/**
 * The interface class that defines the response for encountering a GTError.
 */
interface GTErrorListener {

    /**
     * The response block interface which gets executed with information sent back from taldeRa.
     *
     * @param error An error that has occurred to prevent the performing of an operation with taldeRa.
     */
    fun onError(error: GTError) {}
}
