package com.esri.responder.eleven.architecture.database.entity.mission

import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import java.time.Instant

/**
 * Represents a mission material (file).
 */
data class Material (
    val id: String,
    val missionId: String,
    val title: String,
    val description: String,
    val createdDate: Instant,
    val modifiedDate: Instant,
    val type: FileType,
    val fileSizeBytes: Long,
    val isUnread: Boolean = true
)
