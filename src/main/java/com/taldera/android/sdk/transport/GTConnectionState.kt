package com.taldera.android.sdk.transport

/**
 * An enum that represents the device connection state
 */
enum class GTConnectionState {
    DISCONNECTED,
    SCANNING,
    CONNECTING,
    /**
     * Reported by GTScanAndConnector only after the token and echo steps both succeed.
     */
    CONNECTED
}
