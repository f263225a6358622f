/*
 * Forwards member presence sets into the shared missionMembersPresenceStream only while the
 * aggregate status is ResponderServer.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import kotlinx.coroutines.flow.FlowCollector

internal class MembersForResponderCollector(private val server: AggregateServer) : FlowCollector<Set<MemberPresence>> {

    override suspend fun emit(value: Set<MemberPresence>) {
        // The status is read fresh for each set, so sets emitted while P2PServer or Disconnected
        // is current are discarded.
        if (server.statusStream.value is ServerStatus.ResponderServer) {
            server.missionMembersPresenceStream.emit(value)
        }
    }
}
