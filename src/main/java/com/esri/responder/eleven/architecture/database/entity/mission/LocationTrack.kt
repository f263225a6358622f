/*
 * Room entity for one mission member's location report, holding position, motion, accuracy and
 * battery readings with a timestamp and a stale time. The mission id and username columns are
 * named explicitly, and the other columns take their property names.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.LOCATION_TRACK_TABLE
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType

import java.time.Instant

/**
 * isStoredOnServer defaults to false, so a newly built track reads as not stored; speed, course
 * and both accuracies may be null.
 */
@Entity(tableName = LOCATION_TRACK_TABLE)
data class LocationTrack(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "MISSION_ID") val missionId: String,
    @ColumnInfo(name = "USER_NAME") val memberUsername: String,
    val memberType: MemberType,
    val timestamp: Instant,
    val staleTime: Instant,
    val location: Location,
    val speed: Double?,
    val course: Double?,
    val horizontalAccuracy: Double?,
    val verticalAccuracy: Double?,
    val batteryPercentage: Int,
    val isStoredOnServer: Boolean = false,
) {
    enum class BatteryState {
        UNKNOWN,
        UNPLUGGED,
        CHARGING,
        FULLY_CHARGED
    }

    enum class UserActivity {
        UNKNOWN,
        STATIONARY,
        WALKING,
        RUNNING,
        CYCLING,
        AUTOMOTIVE
    }
}
