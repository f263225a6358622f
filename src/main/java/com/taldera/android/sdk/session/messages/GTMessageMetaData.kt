package com.taldera.android.sdk.session.messages

/**
 * Only messageType is required. Destination defaults to 0L and priority to NORMAL.
 */
data class GTMessageMetaData(
    val messageType: GTMessageType,
    val destination: Long = 0L,
    val isPeriodic: Boolean = false,
    val priority: GTMessagePriority = GTMessagePriority.NORMAL
)
