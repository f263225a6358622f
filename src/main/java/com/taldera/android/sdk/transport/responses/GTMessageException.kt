/*
 * Wraps a GTError in an exception with a fixed message.
 */
package com.taldera.android.sdk.transport.responses

internal data class GTMessageException(val error: GTError) : Exception("Message contains error")
