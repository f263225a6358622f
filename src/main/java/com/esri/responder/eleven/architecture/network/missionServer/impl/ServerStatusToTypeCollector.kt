/*
 * Translates each server status into the matching ServerType and passes it to the aggregate
 * server's location track tool, so location tracking follows the active server.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerType

import kotlinx.coroutines.flow.FlowCollector

class ServerStatusToTypeCollector(private val aggregateServer: AggregateServer) :
    FlowCollector<ServerStatus> {
    override suspend fun emit(value: ServerStatus) {
        // The when is used as an expression and must cover every status case, so a new status type
        // needs a branch here. Disconnected is matched by equality, not by type.
        val serverType = when (value) {
            is ServerStatus.ResponderServer -> ServerType.MISSION_SERVER
            is ServerStatus.P2PServer -> ServerType.LOCAL_IP_SERVER
            ServerStatus.Disconnected -> ServerType.DISCONNECTED
        }
        // If no location track tool is set, the computed type is simply discarded.
        aggregateServer.locationTrackTool?.updateServer(serverType)
    }
}
