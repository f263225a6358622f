/*
 * Fetches member presence for a mission in a coroutine and emits it as a set, logging any failure.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.common.util.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun MissionServer.refreshMissionMemberPresence(scope: CoroutineScope, mission: Mission) = scope.launch {
    try {
        // toSet() drops duplicate entries before emitting.
        missionMemberPresence.emit(network.getMemberPresence(mission.id).toSet())
    } catch (e: Throwable) {
        e.logError()
    }
}
