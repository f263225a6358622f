package com.taldera.android.sdk.session.messages

/**
 * Only messageType is required. The target GID defaults to 0L and priority to NORMAL. isTextOnly
 * marks a payload of UTF-8 text, which a receiver gets as a [GTTextOnlyMessage].
 */
data class GTMessageMetaData(
    val messageType: GTMessageType,
    val targetGID: Long = 0L,
    val isPeriodic: Boolean = false,
    val priority: GTMessagePriority = GTMessagePriority.NORMAL,
    val isTextOnly: Boolean = false
)
