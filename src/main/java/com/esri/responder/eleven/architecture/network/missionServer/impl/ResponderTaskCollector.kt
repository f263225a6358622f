/*
 * Emits each task to the aggregate server's task stream only while the current status is
 * ResponderServer. Tasks received in any other status are silently discarded.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus

import kotlinx.coroutines.flow.FlowCollector

class ResponderTaskCollector(private val aggregateServer: AggregateServer) : FlowCollector<Task> {
    override suspend fun emit(value: Task) {
        if (aggregateServer.statusStream.value is ServerStatus.ResponderServer) aggregateServer.taskStream.emit(value)
    }
}
