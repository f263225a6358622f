/*
 * Stores a task received from the server once its attachments are synced, then emits the stored
 * task and a task-added-or-updated event, both on the network dispatcher.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.syncAttachments

internal suspend fun MissionServer.syncTaskMessage(task: Task, missionInfo: MissionInfo) {
    val newTask = task
        .syncAttachments(true) as Task

    db.taskDao.insertOrReplace(newTask)

    // The task is emitted before the event is emitted.
    receivedTasks.emitWithContext(newTask, CoroutineDispatchers.NETWORK)

    receivedEvents.emitWithContext(
        MissionEvent.TaskAddedOrUpdated(
            title = newTask.title ?: task.title,
            missionId = missionInfo.missionId,
            taskId = newTask.id,
            status = newTask.status,
            priority = newTask.priority
        ), CoroutineDispatchers.NETWORK
    )
}
