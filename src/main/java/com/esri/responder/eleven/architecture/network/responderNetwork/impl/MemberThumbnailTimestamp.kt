package com.esri.responder.eleven.architecture.network.responderNetwork.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Member
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Gives each member an update time 30 seconds before the call, so repeated calls keep moving
 * forward.
 */
internal class MemberThumbnailTimestamp(private val owner: ResponderFileTransferImpl) : (Member) -> Instant {
    override fun invoke(it: Member): Instant {
        owner.fileRepo.getFileInfo(it.userName, owner.memberType, listOf(owner.thumbnailSubType))?.timeStamp?.plus(1, ChronoUnit.DAYS)
        // The stored timestamp is not used; the thumbnail is always treated as updated 30 seconds ago
        return Instant.now().minus(30, ChronoUnit.SECONDS)
    }
}
