package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.Portal
import com.esri.responder.eleven.architecture.network.retrofit.data.MissionServerHealthCheck
import com.esri.responder.eleven.common.util.logError

/**
 * Runs the given health check and publishes its isRunning value to the Mission Server state flow.
 * Any thrown error is logged and reported as false instead.
 */
internal suspend fun reportServerHealth(
    getServerHealthCheck: suspend (Portal) -> MissionServerHealthCheck,
    portal: Portal
) {
    // Errors such as a missing Mission Server from fetchServerHealthCheck are caught here, so they
    // become false rather than propagating.
    runCatching {
        getServerHealthCheck(portal)
    }.onSuccess {
        SyncedPortal.missionServerStateFlow.emit(it.isRunning)
    }.onFailure {
        it.logError()
        SyncedPortal.missionServerStateFlow.emit(false)
    }
}
