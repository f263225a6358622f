package com.taldera.android.sdk.transport

/**
 * A data class that represents the USB check command data
 *
 * @property responseCode The response code
 * @property responseDataIndex The data index
 * @property responseSize The size of the response
 */
internal data class GTCheckCommand(internal val responseCode: Int, internal val responseDataIndex: Int, internal val responseSize: Int)
