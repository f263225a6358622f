/*
 * Maps the raw source string of an event to an EventSource, returning UNKNOWN when no key matches.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.enums

enum class EventSource(val key: String) {

    GROUP("group"),
    MISSION("mission"),
    ITEM("item"),
    UNKNOWN("");

    companion object {

        const val SOURCE_KEY = "source"

        /**
         * Exact, case-sensitive scan in declaration order.
         */
        fun fromKey(key: String): EventSource =
            values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}
