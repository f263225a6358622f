/*
 * Runs the presence stale-time monitor as a coroutine in the given scope, returning its Job.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun MissionServer.launchPresenceStaleTimesMonitor(scope: CoroutineScope) = scope.launch {
    monitorPresenceStaleTimes()
}
