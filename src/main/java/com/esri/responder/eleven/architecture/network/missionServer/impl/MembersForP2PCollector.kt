/*
 * Forwards member presence sets into the shared missionMembersPresenceStream only while the
 * aggregate status is P2PServer.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import kotlinx.coroutines.flow.FlowCollector

internal class MembersForP2PCollector(private val server: AggregateServer) : FlowCollector<Set<MemberPresence>> {

    override suspend fun emit(value: Set<MemberPresence>) {
        // Status is checked on every emit, so sets arriving under any other status are dropped,
        // not held back.
        if (server.statusStream.value is ServerStatus.P2PServer)
            server.missionMembersPresenceStream.emit(value)
    }
}
