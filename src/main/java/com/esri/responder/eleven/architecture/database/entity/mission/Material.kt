package com.esri.responder.eleven.architecture.database.entity.mission

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.MATERIAL_TABLE
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import java.time.Instant

/**
 * Represents a mission material (file).
 */
@Entity(tableName = MATERIAL_TABLE)
data class Material (
    @PrimaryKey val id: String,
    @ColumnInfo(name = "MISSION_ID") val missionId: String,
    val title: String,
    val description: String,
    val createdDate: Instant,
    val modifiedDate: Instant,
    val type: FileType,
    val fileSizeBytes: Long,
    val isUnread: Boolean = true
)
