/*
 * Copies single presence updates onto the shared presenceStream only while the aggregate status is
 * P2PServer.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import kotlinx.coroutines.flow.FlowCollector

internal class PresenceForP2PCollector(private val server: AggregateServer) : FlowCollector<MemberPresence> {

    override suspend fun emit(value: MemberPresence) {
        // The status is read on each emit, so updates arriving under any other status are
        // discarded.
        if (server.statusStream.value is ServerStatus.P2PServer) {
            server.presenceStream.emit(value)
        }
    }
}
