package com.taldera.android.sdk.transport

/**
 * An enum that represents a notification state
 * changed during connection
 */
enum class GTConnectionNotification {
    WRITE_ERROR_OCCURRED,
    CONNECTION_LOST,
    /**
     * Sent by GTScanAndConnector only after the echo confirmation succeeds.
     */
    CONNECTION_ESTABLISHED,
    DISCONNECTED
}
