/*
 * Switches a mission between the mission server and the peer-to-peer server, based on each pair of
 * network state and mission-server reachability it receives.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.common.system.tool.ConnectivityStatusTool.NetworkState

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ConnectMissionStatusCollector(
    private val aggregateServer: AggregateServer,
    private val mission: Mission
) :
    FlowCollector<Pair<NetworkState, Boolean>> {

    override suspend fun emit(value: Pair<NetworkState, Boolean>) {
        val networkStateType = value.first.type
        val isMissionLtsServerReachable = value.second

        // Falls back to peer-to-peer unless the network is Wi-Fi or cellular and the server is
        // reachable, so (WIFI, false) and (any other type, true) both take this branch.
        if (!(networkStateType == NetworkState.Type.WIFI || networkStateType == NetworkState.Type.CELL) || !isMissionLtsServerReachable) {
            aggregateServer.missionServer.disconnect()
            aggregateServer.p2pServer.connect(mission)
        } else {
            // The peer-to-peer link stays up during this 2500 ms pause and is dropped only just
            // before the mission server connect starts.
            delay(2500)
            aggregateServer.p2pServer.disconnect()
            aggregateServer.missionServer.connect(mission)
        }
    }
}
