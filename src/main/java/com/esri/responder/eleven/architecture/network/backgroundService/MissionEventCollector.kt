/*
 * Handles each mission event by first marking the notification icon as transceiving. It then calls
 * displayNotification with the event. Only after that is the event passed to sendResult as
 * MISSION_EVENT_UPDATE with payload type MISSION_EVENT.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import kotlinx.coroutines.flow.FlowCollector

internal class MissionEventCollector(private val service: ResponderService) : FlowCollector<MissionEvent> {

    override suspend fun emit(value: MissionEvent) {
        service.apply {
            setNotificationIconAsTransceiving()
            displayNotification(value)
            sendResult(
                ResponderService.AggregateServerResult.MISSION_EVENT_UPDATE,
                ResponderService.PayloadType.MISSION_EVENT,
                value
            )
        }
    }
}
