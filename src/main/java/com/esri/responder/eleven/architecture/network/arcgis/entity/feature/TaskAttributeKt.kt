@file:JvmName("TaskAttributeKt")

package com.esri.responder.eleven.architecture.network.arcgis.entity.feature

import com.esri.responder.eleven.architecture.database.entity.mission.Task

/**
 * This value is currently assigned to a feature service domain value.
 *
 * This is used to update [Task.status] with its corresponding ArcGIS server enum value.
 *
 * @return [Task.Status] value that corresponds to each server enumerated code.
 */
fun Int.portalEnumToTaskStatus(): Task.Status = when (this) {
    // Status codes are not contiguous: 4, and any other unlisted code, becomes UNSUPPORTED.
    1 -> Task.Status.ASSIGNED
    2 -> Task.Status.IN_PROGRESS
    3 -> Task.Status.COMPLETED
    5 -> Task.Status.PAUSED
    else -> Task.Status.UNSUPPORTED
}

/**
 * This value is currently assigned to a feature service domain value.
 *
 * This is used to convert [Task.status] for ArcGIS server update.
 *
 * @return Int value that corresponds to each data source domain.
 */
fun Task.Status.toPortalEnum() = when (this) {
    // This must stay the inverse of portalEnumToTaskStatus; for example, PAUSED -> 5 -> PAUSED.
    Task.Status.ASSIGNED -> 1
    Task.Status.IN_PROGRESS -> 2
    Task.Status.PAUSED -> 5
    Task.Status.COMPLETED -> 3
    // -1 is not a listed domain code. It maps back to UNSUPPORTED.
    Task.Status.UNSUPPORTED -> -1
}

/**
 * This value is currently assigned to a feature service domain value.
 *
 * This is used to update [Task.priority] with its corresponding ArcGIS server enum value.
 *
 * @return [Task.Priority] value that corresponds to each server enumerated code.
 */
fun Int.portalEnumToTaskPriority(): Task.Priority = when (this) {
    // Priority codes run 0 to 4 without gaps. Anything else, including negatives, becomes
    // UNSUPPORTED.
    0 -> Task.Priority.NONE
    1 -> Task.Priority.LOW
    2 -> Task.Priority.MEDIUM
    3 -> Task.Priority.HIGH
    4 -> Task.Priority.CRITICAL
    else -> Task.Priority.UNSUPPORTED
}

/**
 * This value is currently assigned to a feature service domain value.
 *
 * This is used to convert [Task.priority] for ArcGIS server update.
 *
 * @return Int value that corresponds to each data source domain.
 */
fun Task.Priority.toPortalEnum() = when (this) {
    // This must stay the inverse of portalEnumToTaskPriority. UNSUPPORTED gives -1, which maps
    // back to UNSUPPORTED.
    Task.Priority.CRITICAL -> 4
    Task.Priority.HIGH -> 3
    Task.Priority.MEDIUM -> 2
    Task.Priority.LOW -> 1
    Task.Priority.NONE -> 0
    Task.Priority.UNSUPPORTED -> -1
}
