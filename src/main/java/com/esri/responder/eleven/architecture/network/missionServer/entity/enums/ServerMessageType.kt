/*
 * Maps the raw type string of a server message to a ServerMessageType.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.enums

enum class ServerMessageType(val key: String) {

    SUBSCRIPTION("subscription"),
    CHAT("chat"),
    ATTACHMENT("attachment"),
    REPORT("report"),
    TASK("task"),
    TRACK("track"),
    EVENT("event"),
    SERVER("server"),
    PRESENCE("presence"),
    AUTHORIZATION("authorization"),
    UNKNOWN("");

    companion object {

        /**
         * Exact, case-sensitive match over all values in declaration order. For example, "Chat" or
         * any unlisted string returns UNKNOWN.
         */
        fun fromRawSource(key: String): ServerMessageType =
            values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}
