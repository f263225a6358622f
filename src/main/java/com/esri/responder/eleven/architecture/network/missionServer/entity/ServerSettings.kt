/*
 * Holds the location-tracking and networking configuration as an immutable value. The reduce
 * methods return a changed copy, so callers must keep the returned instance. Report timings are
 * kept as separate private values for mission-server and peer-to-peer use and are read only
 * through accessors that choose one by ServerType. LOCAL_IP_SERVER and DISCONNECTED share the p2p
 * values.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity

import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.LocationReportingType
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.LocationTrackOption
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.LocationTrackState
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerType
import java.net.InetAddress

data class ServerSettings(
    val locationTrackState: LocationTrackState = LocationTrackState.INACTIVE,
    val locationTrackOption: LocationTrackOption = LocationTrackOption.BROADCAST_BACKGROUND_ALWAYS,
    val locationReportingType: LocationReportingType = LocationReportingType.STATIC,
    private val staticReportFrequencyInMilliseconds: Long = 5000,
    private val dynamicReportLowerBoundInMilliseconds: Long = 5000,
    private val dynamicReportUpperBoundInMilliseconds: Long = 180000,
    private val dynamicDistanceThresholdInMeters: Float = 15f,
    private val p2pStaticReportFrequencyInMilliseconds: Long = 3000,
    private val p2pDynamicReportLowerBoundInMilliseconds: Long = 3000,
    private val p2pDynamicReportUpperBoundInMilliseconds: Long = 30000,
    val multicastGroup: InetAddress = InetAddress.getByName("239.2.3.1"),
    val multicastReceivePort: Int = 6969,
    val unicastReceivePort: Int = 4242,
    val unicastBindingAddress: InetAddress = InetAddress.getByName("0.0.0.0"),
) {

    /**
     * Only the track state changes. Every timing and network field carries over through copy, and
     * the same holds for the two reducers below.
     */
    fun reduceLocationTrackState(locationTrackState: LocationTrackState): ServerSettings = copy(locationTrackState = locationTrackState)

    fun reduceLocationReportingType(locationReportingType: LocationReportingType): ServerSettings = copy(locationReportingType = locationReportingType)

    fun reduceLocationTrackOption(locationTrackOption: LocationTrackOption): ServerSettings = copy(locationTrackOption = locationTrackOption)

    /**
     * With the defaults, MISSION_SERVER gives 5000 and the other two types give 3000. The when has
     * no else, so adding a ServerType value stops compilation until a branch is added here and in
     * the two methods below.
     */
    fun staticReportFrequency(serverType: ServerType): Long = when (serverType) {
        ServerType.MISSION_SERVER -> staticReportFrequencyInMilliseconds
        ServerType.LOCAL_IP_SERVER -> p2pStaticReportFrequencyInMilliseconds
        ServerType.DISCONNECTED -> p2pStaticReportFrequencyInMilliseconds
    }

    /**
     * With the defaults, this lower bound is 5000 for MISSION_SERVER and 3000 for the p2p cases.
     */
    fun dynamicMinimumReportFrequency(serverType: ServerType): Long = when (serverType) {
        ServerType.MISSION_SERVER -> dynamicReportLowerBoundInMilliseconds
        ServerType.LOCAL_IP_SERVER -> p2pDynamicReportLowerBoundInMilliseconds
        ServerType.DISCONNECTED -> p2pDynamicReportLowerBoundInMilliseconds
    }

    /**
     * With the defaults, the upper bound is 180000 for MISSION_SERVER and 30000 for the p2p cases.
     * This makes the dynamic range much wider against a mission server.
     */
    fun dynamicMaximumReportFrequency(serverType: ServerType): Long = when (serverType) {
        ServerType.MISSION_SERVER -> dynamicReportUpperBoundInMilliseconds
        ServerType.LOCAL_IP_SERVER -> p2pDynamicReportUpperBoundInMilliseconds
        ServerType.DISCONNECTED -> p2pDynamicReportUpperBoundInMilliseconds
    }

    /**
     * The distance threshold is the same for every server type because it has no p2p counterpart.
     * It defaults to 15.
     */
    fun dynamicDistanceThresholdInMeters() = dynamicDistanceThresholdInMeters
}
