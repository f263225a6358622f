package com.esri.responder.eleven.architecture.network.backgroundService

import kotlinx.coroutines.flow.FlowCollector

internal class MissionMemberPresenceUpdateCollector(private val service: ResponderService) :
    FlowCollector<Set<MissionNetworkMemberPresence>> {

    /**
     * The whole set goes out in one sendResult call, so receivers get every member's presence
     * together.
     */
    override suspend fun emit(value: Set<MissionNetworkMemberPresence>) {
        service.apply {
            setNotificationIconAsTransceiving()
            sendResult(
                ResponderService.AggregateServerResult.MISSION_MEMBER_PRESENCE_UPDATE,
                ResponderService.PayloadType.MISSION_NETWORK_MEMBER_PRESENCE,
                value
            )
        }
    }
}
