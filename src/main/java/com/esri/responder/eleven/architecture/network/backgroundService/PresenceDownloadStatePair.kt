/*
 * Calling an instance like a function builds the Pair of presence and avatar download state that
 * MemberPresenceNotificationCollector consumes. It holds no state.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence

internal class PresenceDownloadStatePair {

    suspend operator fun invoke(memberPresence: MemberPresence, avatarDownloadState: DownloadState) =
        Pair(memberPresence, avatarDownloadState)
}
