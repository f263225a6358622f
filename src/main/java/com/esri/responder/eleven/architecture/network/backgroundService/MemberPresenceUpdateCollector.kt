/*
 * Takes each single member presence and marks the notification icon as transceiving. It then hands
 * the presence unchanged to sendResult, tagged PRESENCE_STATE_UPDATE with payload type
 * MEMBER_PRESENCE. The notification text itself is not changed.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import kotlinx.coroutines.flow.FlowCollector

internal class MemberPresenceUpdateCollector(private val service: ResponderService) : FlowCollector<MemberPresence> {

    override suspend fun emit(value: MemberPresence) {
        service.apply {
            setNotificationIconAsTransceiving()
            sendResult(
                ResponderService.AggregateServerResult.PRESENCE_STATE_UPDATE,
                ResponderService.PayloadType.MEMBER_PRESENCE,
                value
            )
        }
    }
}
