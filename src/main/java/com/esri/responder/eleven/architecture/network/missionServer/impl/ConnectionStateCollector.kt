/*
 * Turns each pair of connection states into updates on the shared AggregateServer streams. The
 * first element being connected alone yields ResponderServer status, and the second alone yields
 * P2PServer, both for this mission. When both are connected it publishes nothing and calls
 * disconnect on p2pServer instead.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectionStateCollector(
        private val server: AggregateServer,
        private val mission: Mission
) : FlowCollector<Pair<ConnectionState, ConnectionState>> {

    override suspend fun emit(value: Pair<ConnectionState, ConnectionState>) {
        // Every branch compares against CONNECTED and DISCONNECTED only, so a pair holding any
        // other state falls to the empty else branch and leaves every stream untouched.
        when {
            (value.first == ConnectionState.DISCONNECTED) && (value.second == ConnectionState.DISCONNECTED) -> {

                // The member set and own presence are reset before Disconnected is published on
                // statusStream.
                server.missionMembersPresenceStream.emit(emptySet())
                server.presenceStream.emit(MemberPresence(memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED))

                server.statusStream.emit(ServerStatus.Disconnected)
            }
            (value.first == ConnectionState.CONNECTED) && (value.second == ConnectionState.DISCONNECTED) -> {

                // For example (CONNECTED, DISCONNECTED) lands here; the member and presence
                // collectors read this status to decide which side they forward.
                server.statusStream.emit(ServerStatus.ResponderServer(mission))
            }
            (value.first == ConnectionState.DISCONNECTED) && (value.second == ConnectionState.CONNECTED) -> {

                // The mirror case (DISCONNECTED, CONNECTED) makes the P2P-gated collectors start
                // forwarding.
                server.statusStream.emit(ServerStatus.P2PServer(mission))
            }
            (value.first == ConnectionState.CONNECTED) && (value.second == ConnectionState.CONNECTED) -> {
                // both servers connected to the mission at once - drop the P2P connection
                server.p2pServer.disconnect()
            }
            else -> {
            }
        }
    }
}
