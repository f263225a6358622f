/*
 * Applies the same status-to-ServerType mapping as ServerStatusToTypeCollector and pushes the
 * result to the location track tool whenever a status arrives.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerType

import kotlinx.coroutines.flow.FlowCollector

class ServerStatusToTypeCollector2(private val aggregateServer: AggregateServer) :
    FlowCollector<ServerStatus> {
    override suspend fun emit(value: ServerStatus) {
        // ResponderServer maps to MISSION_SERVER, P2PServer to LOCAL_IP_SERVER and Disconnected to
        // DISCONNECTED. The exhaustive when means a new status case must be added here.
        val serverType = when (value) {
            is ServerStatus.ResponderServer -> ServerType.MISSION_SERVER
            is ServerStatus.P2PServer -> ServerType.LOCAL_IP_SERVER
            ServerStatus.Disconnected -> ServerType.DISCONNECTED
        }
        // The safe call skips the update when the aggregate server has no location track tool.
        aggregateServer.locationTrackTool?.updateServer(serverType)
    }
}
