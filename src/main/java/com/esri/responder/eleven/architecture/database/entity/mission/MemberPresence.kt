package com.esri.responder.eleven.architecture.database.entity.mission

import java.time.Instant
import java.util.UUID

/**
 * Represents the presence reported by a member of the mission.
 */
data class MemberPresence (
    val id: String = UUID.randomUUID().toString(),

    val memberUserName: String = "",
    val memberType: MemberType = MemberType.NONE,

    val memberState: MemberState = MemberState.NONE,
    val memberConnectionType: MemberConnectionType = MemberConnectionType.NONE,

    val timeStamp: Instant = Instant.now(),

    val locationTrack: LocationTrack? = null,

    val isStoredOnServer: Boolean = false

) {
    /**
     * NONE is the constructor default for all three enums, so an unset presence reports none of
     * them.
     */
    enum class MemberType { RESPONDER, MANAGER, BOTH, NONE }
    enum class MemberState { AVAILABLE, AWAY, NONE }
    /**
     * DISCONNECTED is a reported value, distinct from the unset NONE.
     */
    enum class MemberConnectionType { SERVER, P2P, DISCONNECTED, NONE }
}
