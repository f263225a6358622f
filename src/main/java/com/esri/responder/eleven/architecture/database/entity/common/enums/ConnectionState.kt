/*
 * Holds a two-valued link state: either disconnected or connected.
 */
package com.esri.responder.eleven.architecture.database.entity.common.enums

enum class ConnectionState {
    DISCONNECTED,
    CONNECTED
}
