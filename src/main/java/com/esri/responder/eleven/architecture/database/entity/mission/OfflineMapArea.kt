/*
 * Room stores each offline map area as one row in OFFLINE_MAP_AREA_TABLE. The row is tied to a
 * mission and a map by identifier columns and also holds timestamps and a byte size.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.OFFLINE_MAP_AREA_TABLE
import java.time.Instant

/**
 * MISSION_ID and MAP_ID are plain columns with no declared foreign keys, so Room does not check
 * them against other tables.
 */
@Entity(tableName = OFFLINE_MAP_AREA_TABLE)
data class OfflineMapArea(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "MISSION_ID") val missionId: String,
    @ColumnInfo(name = "MAP_ID") val mapId: String,
    val title: String,
    val summary: String,
    val description: String,
    val createdDate: Instant,
    val modifiedDate: Instant,
    val fileSizeBytes: Long
)
