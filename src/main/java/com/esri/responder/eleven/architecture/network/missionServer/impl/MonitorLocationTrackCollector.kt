/*
 * Passes each location track straight to the aggregate server's sendLocationTrack, with no status
 * check or change to the value.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack

import kotlinx.coroutines.flow.FlowCollector

class MonitorLocationTrackCollector(private val aggregateServer: AggregateServer) :
    FlowCollector<LocationTrack> {
    override suspend fun emit(value: LocationTrack) {
        aggregateServer.sendLocationTrack(value)
    }
}
