/*
 * Defines the Room row for one mission task. Each row is stored in TASK_TABLE under its string id,
 * and the mission_id column links it to a mission. The nested Status and Priority enums pair each
 * constant with a text tag. Custom equals and hashCode replace the data-class defaults.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.TASK_TABLE
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import java.time.Instant

/**
 * Attachments default to an empty set, and isUnread and isStoredOnServer default to false, so
 * callers may omit them; a task whose only change is to its createdDate or lastEditedDate still
 * equals its earlier copy.
 */
@Entity(tableName = TASK_TABLE)
data class Task(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "mission_id") val missionId: String,
    val assigneeUserName: String?,
    val reportFormId: String?,
    val reportId: String?,
    val description: String,
    val notes: String?,
    val status: Status,
    val priority: Priority,
    val title: String?,
    val dueDate: Instant?,
    val staleTime: Instant,
    val creatorUsername: String,
    val createdDate: Instant,
    val lastEditedUserName: String,
    val lastEditedDate: Instant,
    val location: Location,
    val attachments: Set<String> = emptySet(),
    val isUnread: Boolean = false,
    val isStoredOnServer: Boolean = false
) {
    // Equality ignores createdDate and lastEditedDate
    override fun equals(other: Any?): Boolean =
        other is Task &&
            id == other.id &&
            missionId == other.missionId &&
            assigneeUserName == other.assigneeUserName &&
            creatorUsername == other.creatorUsername &&
            lastEditedUserName == other.lastEditedUserName &&
            reportFormId == other.reportFormId &&
            reportId == other.reportId &&
            description == other.description &&
            notes == other.notes &&
            status == other.status &&
            priority == other.priority &&
            title == other.title &&
            dueDate == other.dueDate &&
            staleTime == other.staleTime &&
            location == other.location &&
            attachments == other.attachments &&
            isUnread == other.isUnread &&
            isStoredOnServer == other.isStoredOnServer

    /**
     * Hashing only the id stays consistent with equals, because equal tasks always share an id;
     * tasks with the same id that differ in other fields only collide in hash-based collections.
     */
    override fun hashCode(): Int = id.hashCode()

    /**
     * Each status holds a text tag, for example IN_PROGRESS carries "In Progress", so a tag can
     * differ from the constant's name.
     */
    enum class Status(val tag: String) {
        ASSIGNED("Assigned"),
        PAUSED("Paused"),
        IN_PROGRESS("In Progress"),
        COMPLETED("Completed"),
        UNSUPPORTED("Unsupported");
    }

    enum class Priority(val tag: String) {
        CRITICAL("Critical"),
        HIGH("High"),
        MEDIUM("Medium"),
        LOW("Low"),
        NONE(""),
        UNSUPPORTED("Unsupported");
    }
}
