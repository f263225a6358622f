/*
 * Forwards every location track this collector receives, unchanged and unfiltered, to the
 * aggregate server's sendLocationTrack.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack

import kotlinx.coroutines.flow.FlowCollector

class ConnectLocationTrackCollector(private val aggregateServer: AggregateServer) :
    FlowCollector<LocationTrack> {
    override suspend fun emit(value: LocationTrack) {
        aggregateServer.sendLocationTrack(value)
    }
}
