/*
 * Copies every MemberPresence value onto the shared presenceStream unconditionally, with no check
 * of the aggregate status.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import kotlinx.coroutines.flow.FlowCollector

internal class PresenceForwardCollector(private val server: AggregateServer) : FlowCollector<MemberPresence> {

    override suspend fun emit(value: MemberPresence) {
        server.presenceStream.emit(value)
    }
}
