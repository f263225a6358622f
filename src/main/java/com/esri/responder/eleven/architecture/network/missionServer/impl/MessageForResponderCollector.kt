/*
 * Passes each incoming Message to the shared messageStream only while the aggregate status is
 * ResponderServer.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import kotlinx.coroutines.flow.FlowCollector

internal class MessageForResponderCollector(private val server: AggregateServer) : FlowCollector<Message> {

    override suspend fun emit(value: Message) {
        // The check runs per message, so messages emitted under any other status are silently
        // dropped.
        if (server.statusStream.value is ServerStatus.ResponderServer)
            server.messageStream.emit(value)
    }
}
