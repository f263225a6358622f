package com.esri.responder.eleven.architecture.database.entity.mission

import java.time.Instant

/**
 * The file size is a Long, so sizes above 2 GB still fit.
 */
data class OfflineMapArea(
    val id: String,
    val missionId: String,
    val mapId: String,
    val title: String,
    val summary: String,
    val description: String,
    val createdDate: Instant,
    val modifiedDate: Instant,
    val fileSizeBytes: Long
)
