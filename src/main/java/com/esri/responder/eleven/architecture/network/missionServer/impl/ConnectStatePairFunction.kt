/*
 * Packs a network state and a Boolean into a Pair, in argument order, giving the
 * Pair<NetworkState, Boolean> shape that ConnectMissionStatusCollector consumes.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.common.system.tool.ConnectivityStatusTool.NetworkState

class ConnectStatePairFunction : suspend (NetworkState, Boolean) -> Pair<NetworkState, Boolean> {
    override suspend fun invoke(
        p1: NetworkState,
        p2: Boolean
    ): Pair<NetworkState, Boolean> = Pair(p1, p2)
}
