package com.taldera.android.sdk.transport

/**
 * A data class that represents the error state of a connection
 * Provides details on why a connection process
 * was disconnected, if any
 *
 * @param errorState The state of an error that causes
 * a disconnection, if any
 * @param detailString A detailed error string, if any
 */
data class GTConnectionError(
        val errorState: GTConnectionErrorState? = null,
        val detailString: String? = null)
