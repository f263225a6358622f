/*
 * Passes mission events into the aggregate server's shared mission event stream only while the
 * status is P2PServer. The status is read again for each event, so a server switch applies from
 * the next event on.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus

import kotlinx.coroutines.flow.FlowCollector

class P2PMissionEventCollector(private val aggregateServer: AggregateServer) :
    FlowCollector<MissionEvent> {
    override suspend fun emit(value: MissionEvent) {
        if (aggregateServer.statusStream.value is ServerStatus.P2PServer) aggregateServer.missionEventStream.emit(value)
    }
}
