package com.taldera.android.sdk.frequency

/**
 * Exception class to represent an invalid frequency channel
 */
class GTInvalidFrequencyChannelException(
    message: String,
    val isWarning: Boolean = false
) : Exception(message)
