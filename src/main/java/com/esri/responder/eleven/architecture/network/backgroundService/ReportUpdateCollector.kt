/*
 * A report emission only marks the notification icon as transceiving. The report value is ignored
 * and not passed on through sendResult.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import com.esri.responder.eleven.architecture.database.entity.mission.Report
import kotlinx.coroutines.flow.FlowCollector

internal class ReportUpdateCollector(private val service: ResponderService) : FlowCollector<Report> {

    override suspend fun emit(value: Report) {
        service.setNotificationIconAsTransceiving()
    }
}
