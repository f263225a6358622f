/*
 * Packs two connection states into a Pair, keeping argument order, as a suspend two-argument
 * function usable wherever such a combining function is expected.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState

class ConnectionStatePairFunction : suspend (ConnectionState, ConnectionState) -> Pair<ConnectionState, ConnectionState> {
    override suspend fun invoke(
        p1: ConnectionState,
        p2: ConnectionState
    ): Pair<ConnectionState, ConnectionState> = Pair(p1, p2)
}
