/*
 * Turns each pair of a member presence and its avatar download state into the service's persistent
 * notification content. The mission and self member are fixed at construction, so every emission
 * uses the same mission title and member. Each emission picks an avatar drawable from the download
 * state and maps connection type and member state to a status string. It then passes that text,
 * the mission title and an avatar bitmap to updateNotificationText.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import android.graphics.drawable.Drawable
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.common.view.imageView.AvatarView
import kotlinx.coroutines.flow.FlowCollector

internal class MemberPresenceNotificationCollector(
    private val service: ResponderService,
    private val mission: Mission,
    private val selfUser: Member
) : FlowCollector<Pair<MemberPresence, DownloadState>> {

    override suspend fun emit(value: Pair<MemberPresence, DownloadState>) {
        service.apply {
            val (memberPresence, avatarDownloadState) = value
            // The avatar stays null while the file is only available or still downloading.
            // DOWNLOADED and UPDATE_AVAILABLE both carry a filePath and load it.
            // Drawable.createFromPath can itself return null if the file cannot be decoded.
            // Because this when is an expression over a sealed type, adding a DownloadState
            // subtype breaks compilation until it is handled here.
            val avatarDrawable = when (avatarDownloadState) {
                is DownloadState.DOWNLOAD_AVAILABLE, is DownloadState.DOWNLOADING -> null
                is DownloadState.DOWNLOADED -> Drawable.createFromPath(avatarDownloadState.filePath)
                is DownloadState.UPDATE_AVAILABLE -> Drawable.createFromPath(avatarDownloadState.filePath)
            }
            // Connection type picks the branch and member state refines it only for SERVER and
            // P2P. For example, P2P with AWAY gives connection_state_peer_to_peer_away.
            // DISCONNECTED ignores the state, and NONE on either axis gives the unknown string.
            val connectionText = when (memberPresence.memberConnectionType) {
                MemberPresence.MemberConnectionType.SERVER -> when (memberPresence.memberState) {
                    MemberPresence.MemberState.AVAILABLE -> getString(R.string.connection_state_connected_available)
                    MemberPresence.MemberState.AWAY -> getString(R.string.connection_state_connected_away)
                    MemberPresence.MemberState.NONE -> getString(R.string.unknown)
                }
                MemberPresence.MemberConnectionType.P2P -> when (memberPresence.memberState) {
                    MemberPresence.MemberState.AVAILABLE -> getString(R.string.connection_state_peer_to_peer_available)
                    MemberPresence.MemberState.AWAY -> getString(R.string.connection_state_peer_to_peer_away)
                    MemberPresence.MemberState.NONE -> getString(R.string.unknown)
                }
                MemberPresence.MemberConnectionType.DISCONNECTED -> getString(R.string.connection_state_disconnected)
                MemberPresence.MemberConnectionType.NONE -> getString(R.string.unknown)
            }
            service.updateNotificationText(
                connectionText,
                mission.title,
                AvatarView.getAvatarBitmap(service, selfUser, memberPresence, avatarDrawable, true)
            )
        }
    }
}
