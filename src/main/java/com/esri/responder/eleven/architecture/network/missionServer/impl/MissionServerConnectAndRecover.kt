package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.network.responderNetwork.entity.sealed.MissionException
import com.esri.responder.eleven.common.util.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Try connecting.
// If unavailable, kick out of mission
// In case of other errors, try reconnecting
fun MissionServer.connectAndRecover(scope: CoroutineScope, mission: Mission, member: Member) = scope.launch {
    // Errors never leave this job. DISCONNECTED is emitted only when connecting throws, after the
    // boot or reconnect attempt returns.
    try {
        connectToMissionServer(mission, member)
    } catch (e: Throwable) {
        when (e) {
            is MissionException.Unavailable ->
                // Kick current user out of mission
                MainCoordinator.bootFromMission(mission)
            else -> {
                e.logError()
                // The reconnect attempt finishes before DISCONNECTED is emitted below.
                tryReconnect(mission, member)
            }
        }
        // Mark the server connection as disconnected
        serverConnectionState.emit(ConnectionState.DISCONNECTED)
    }
}
