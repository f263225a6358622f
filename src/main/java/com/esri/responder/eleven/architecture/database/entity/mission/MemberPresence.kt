/*
 * Records a member's reported presence as a Room row: role, availability, connection path, report
 * time, optional location track and a server-storage flag. Keying on user name keeps one row per
 * member, while id gets a fresh random UUID by default.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.MEMBER_PRESENCE_TABLE
import java.time.Instant
import java.util.UUID

/**
 * Represents the presence reported by a member of the mission.
 */
@Entity(tableName = MEMBER_PRESENCE_TABLE)
data class MemberPresence (
    val id: String = UUID.randomUUID().toString(),

    @PrimaryKey @ColumnInfo(name = "USER_NAME") val memberUserName: String = "",
    val memberType: MemberType = MemberType.NONE,

    val memberState: MemberState = MemberState.NONE,
    val memberConnectionType: MemberConnectionType = MemberConnectionType.NONE,

    val timeStamp: Instant = Instant.now(),

    val locationTrack: LocationTrack? = null,

    val isStoredOnServer: Boolean = false

) {
    /**
     * NONE is the default for each of the three enum fields when no value is given.
     */
    enum class MemberType { RESPONDER, MANAGER, BOTH, NONE }
    enum class MemberState { AVAILABLE, AWAY, NONE }
    enum class MemberConnectionType { SERVER, P2P, DISCONNECTED, NONE }
}
