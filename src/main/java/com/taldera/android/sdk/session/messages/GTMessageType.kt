package com.taldera.android.sdk.session.messages

/**
 * Each type maps to a fixed byte from 0 to 3. Only BROADCAST skips the reserved-GID check.
 */
enum class GTMessageType(internal val value: Byte) {

    /**
     * Private message type
     */
    PRIVATE(0),

    /**
     * Group message type
     */
    GROUP(1),

    /**
     * Broadcast message type
     */
    BROADCAST(2),

    /**
     * Emergency message type
     */
    EMERGENCY(3)
}
