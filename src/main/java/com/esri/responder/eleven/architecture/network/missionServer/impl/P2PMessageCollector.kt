/*
 * Relays each message to the aggregate server's message stream only while its current status is
 * P2PServer, and drops messages that arrive under any other status instead of queuing them.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus

import kotlinx.coroutines.flow.FlowCollector

class P2PMessageCollector(private val aggregateServer: AggregateServer) : FlowCollector<Message> {
    override suspend fun emit(value: Message) {
        if (aggregateServer.statusStream.value is ServerStatus.P2PServer) aggregateServer.messageStream.emit(value)
    }
}
