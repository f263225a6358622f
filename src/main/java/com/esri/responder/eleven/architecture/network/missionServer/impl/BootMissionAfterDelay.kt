/*
 * Waits one second, suspending the calling coroutine, then boots the main coordinator from the
 * given mission.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import kotlinx.coroutines.delay

internal suspend fun bootMissionAfterDelay(mission: Mission) {
    delay(1000)
    MainCoordinator.bootFromMission(mission)
}
