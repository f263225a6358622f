/*
 * Handles each task update by marking the notification icon as transceiving. It then passes the
 * task unchanged to sendResult, tagged TASK_UPDATE with payload type MISSION_TASK.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import com.esri.responder.eleven.architecture.database.entity.mission.Task
import kotlinx.coroutines.flow.FlowCollector

internal class TaskUpdateCollector(private val service: ResponderService) : FlowCollector<Task> {

    override suspend fun emit(value: Task) {
        service.apply {
            setNotificationIconAsTransceiving()
            sendResult(
                ResponderService.AggregateServerResult.TASK_UPDATE,
                ResponderService.PayloadType.MISSION_TASK,
                value
            )
        }
    }
}
