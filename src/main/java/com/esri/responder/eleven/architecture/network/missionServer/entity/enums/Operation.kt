/*
 * Lists the operations a server payload can carry, each keyed by its JSON string. Lookup by key
 * returns UNKNOWN as the fallback.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.enums

enum class Operation(val key: String) {
    ADD("add"),
    UPDATE("update"),
    DELETE("delete"),
    REMOVE("remove"),
    REMOVE_USERS("removeUsers"),
    ADD_USERS("addUsers"),
    SHARE("share"),
    /**
     * The key differs from the constant name.
     */
    UNSHARE("unshareItems"),
    UNKNOWN("");

    companion object {

        const val OPERATION_KEY = "operation"

        fun fromKey(key: String): Operation =
            values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}
