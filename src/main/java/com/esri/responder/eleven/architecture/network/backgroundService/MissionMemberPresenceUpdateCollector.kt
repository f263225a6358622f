/*
 * Each emission is the whole set of mission member presences. After the icon is marked as
 * transceiving, the set goes to sendResult as a single MISSION_MEMBER_PRESENCE_UPDATE result
 * rather than one result per member.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import kotlinx.coroutines.flow.FlowCollector

internal class MissionMemberPresenceUpdateCollector(private val service: ResponderService) :
    FlowCollector<Set<MemberPresence>> {

    override suspend fun emit(value: Set<MemberPresence>) {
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
