/*
 * Presence statuses, each with an integer code, which fromCode turns back into a status.
 */
package com.esri.responder.eleven.architecture.database.entity.common.enums

enum class PresenceStatus(
    val integerCode: Int
) {
    AVAILABLE(1),
    AWAY(2),
    CONNECTED(0),
    DISCONNECTED(3);

    companion object {
        fun fromCode(
            code: Int
        ): PresenceStatus {
            // The codes do not follow declaration order, and any code outside 0–3, such as 7 or
            // -1, decodes as DISCONNECTED.
            return when (code) {
                AVAILABLE.integerCode -> AVAILABLE
                AWAY.integerCode -> AWAY
                CONNECTED.integerCode -> CONNECTED
                DISCONNECTED.integerCode -> DISCONNECTED
                else -> DISCONNECTED
            }
        }
    }
}
