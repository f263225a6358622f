/*
 * Emits each report to the aggregate server's report stream only while the current status is
 * ResponderServer. Reports received in any other status are silently discarded.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus

import kotlinx.coroutines.flow.FlowCollector

class ResponderReportCollector(private val aggregateServer: AggregateServer) :
    FlowCollector<Report> {
    override suspend fun emit(value: Report) {
        if (aggregateServer.statusStream.value is ServerStatus.ResponderServer) aggregateServer.reportStream.emit(value)
    }
}
