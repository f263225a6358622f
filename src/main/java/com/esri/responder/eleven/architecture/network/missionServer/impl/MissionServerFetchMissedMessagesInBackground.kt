/*
 * Fetches missed messages for a mission in a coroutine on the given scope, logging any failure
 * instead of letting it propagate.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.common.util.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Ensure messages updated in current mission
fun MissionServer.fetchMissedMessagesInBackground(scope: CoroutineScope, mission: Mission) = scope.launch {
    try {
        fetchMissedMessages(mission)
    } catch (e: Throwable) { e.logError() }
}
