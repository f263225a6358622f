/*
 * After 90 seconds, treats the keep-alive as expired: it disconnects, then reconnects with the
 * mission and self user read just before.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log

import kotlinx.coroutines.delay

internal suspend fun MissionServer.processKeepAliveStaleCheck() {
    delay(90_000L)
    Log.d("MissionServer", "Expired: Keep Alive • MISSION SERVER")
    val mission = this.mission!!
    val member = this.selfUser!!
    disconnect()
    tryReconnect(mission, member)
}
