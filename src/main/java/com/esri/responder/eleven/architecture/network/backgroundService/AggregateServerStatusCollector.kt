/*
 * Forwards each aggregate server status it receives to the responder service as a
 * server-status-update result carrying a mission-network server status payload.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator

import kotlinx.coroutines.flow.FlowCollector

class AggregateServerStatusCollector(private val service: ResponderService) :
    FlowCollector<AggregateServerMediator.ServerStatus> {
    override suspend fun emit(value: AggregateServerMediator.ServerStatus) {
        service.sendResult(
            resultCode = ResponderService.AggregateServerResult.SERVER_STATUS_UPDATE,
            payloadType = ResponderService.PayloadType.MISSION_NETWORK_SERVER_STATUS,
            payload = value
        )
    }
}
