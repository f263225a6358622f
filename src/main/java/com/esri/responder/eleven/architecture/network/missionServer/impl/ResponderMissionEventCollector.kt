/*
 * Lets mission events through to the same shared mission event stream only while the status is
 * ResponderServer. Together with the peer-to-peer collector, this check decides which source feeds
 * that stream.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus

import kotlinx.coroutines.flow.FlowCollector

class ResponderMissionEventCollector(private val aggregateServer: AggregateServer) :
    FlowCollector<MissionEvent> {
    override suspend fun emit(value: MissionEvent) {
        if (aggregateServer.statusStream.value is ServerStatus.ResponderServer) aggregateServer.missionEventStream.emit(
            value
        )
    }
}
