/*
 * Describes an attachment stored as a row in a Room table, linking each file to a mission and to a
 * Source that records whether it came from a message, task, report or local file path. Source
 * variants compare by their ids. The companion builds an id prefixed with the remote source's id
 * and can strip that prefix again.
 */
package com.esri.responder.eleven.architecture.database.entity.common.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.ATTACHMENT_TABLE
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import kotlinx.serialization.Serializable

@Entity(tableName = ATTACHMENT_TABLE)
data class Attachment(
    @PrimaryKey val id: String,
    val missionId: String,
    val title: String,
    val fileType: FileType,
    val fileSizeInBytes: Long,
    val source: Source,
) {
    @Serializable
    sealed class Source {
        @Serializable
        class Message(val messageId: String) : Source()

        @Serializable
        class Task(val taskId: String) : Source()

        @Serializable
        class Report(val reportId: String, val reportFormId: String) : Source()

        @Serializable
        class Local(val filePath: String) : Source()

        /**
         * Hashes only by the variant class, so two equal sources always share a hash, since equals
         * returns true only for matching variants.
         */
        override fun hashCode(): Int {
            return javaClass.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return if (this is Message && other is Message) {
                this.messageId == other.messageId
            } else if (this is Task && other is Task) {
                this.taskId == other.taskId
            } else if (this is Report && other is Report) {
                this.reportId == other.reportId && this.reportFormId == other.reportFormId
            } else if (this is Local && other is Local) {
                this.filePath == other.filePath
            } else {
                false
            }
        }

        override fun toString(): String = when (this) {
            is Message -> "Message(messageId:${this.messageId})"
            is Task -> "Task(taskId:${this.taskId})"
            is Report -> "Report(reportId:${this.reportId})"
            is Local -> "Local(filePath:${this.filePath})"
        }
    }

    /**
     * For example, item a7 from Task t3 gets the id t3_a7.
     */
    companion object {
        // Prefixes the item id with the id of its remote source; local items keep their id.
        fun getSourcedId(
            itemId: String, source: Source,
        ) = when (source) {
            is Source.Message -> "${source.messageId}_$itemId"
            is Source.Task -> "${source.taskId}_$itemId"
            is Source.Report -> "${source.reportId}_$itemId"
            is Source.Local -> itemId
        }

        /**
         * Remote ids keep only the text after their last underscore, which undoes getSourcedId: id
         * m1_a7 with a Message source gives a7. An item id that itself contained an underscore
         * comes back only as its final part.
         */
        fun Attachment.getUnSourcedId() = when (source) {
            is Source.Message -> id.split("_").last()
            is Source.Task -> id.split("_").last()
            is Source.Report -> id.split("_").last()
            is Source.Local -> id
        }
    }
}
