package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.common.util.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Resend stored tracks and drop them locally once the server reports a result
fun MissionServer.resendStoredTracks(
    scope: CoroutineScope,
    mission: Mission,
    storedTracks: List<LocationTrack>
) = scope.launch {
    try {
        val resentTracks = network.sendLocationTracks(mission.id, storedTracks, false)
        // An empty result keeps every stored track for a later resend. Any non-empty result
        // deletes only the returned tracks.
        if (resentTracks.isNotEmpty()) {
            // Delete the stored tracks the server confirmed
            db.locationTrackDao.deleteByIds(resentTracks.keys)
        }
    } catch (e: Throwable) {
        // Stored tracks stay when sending throws.
        e.logError()
    }
}
