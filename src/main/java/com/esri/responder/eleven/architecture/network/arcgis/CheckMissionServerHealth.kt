package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.Portal
import com.esri.responder.eleven.architecture.network.retrofit.data.MissionServerHealthCheck
import com.esri.responder.eleven.common.util.logError

/**
 * Performs the API call to determine the current status of the mission server
 * and publishes it to the mission server state flow.
 */
private suspend fun checkMissionServerHealth(
    getServerHealthCheck: suspend (Portal) -> MissionServerHealthCheck,
    portal: Portal
) {
    // Each check emits exactly one value: isRunning on success, or false for any thrown error.
    runCatching {
        getServerHealthCheck(portal)
    }.onSuccess { missionServerHealthCheck ->
        SyncedPortal.missionServerStateFlow.emit(missionServerHealthCheck.isRunning)
    }.onFailure { exception ->
        SyncedPortal.missionServerStateFlow.emit(false)
        // Logged after the emission, so consumers see the stopped state first.
        exception.logError()
    }
}
