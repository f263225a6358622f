package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Team
import java.time.Instant
import java.time.temporal.ChronoUnit

internal class TeamThumbnailExpiry(
    private val impl: ResponderFileTransferImpl
) : (Team) -> Instant {
    /**
     * The returned instant is always 30 seconds before the time of the call.
     */
    override fun invoke(team: Team): Instant {
        impl.fileRepo.getFileInfo(
            team.id,
            impl.teamType,
            listOf(impl.thumbnailSubType)
        )?.timeStamp?.plus(1, ChronoUnit.DAYS)
        // The stored timestamp is not used; the thumbnail is always treated as already expired.
        return Instant.now().minus(30, ChronoUnit.SECONDS)
    }
}
