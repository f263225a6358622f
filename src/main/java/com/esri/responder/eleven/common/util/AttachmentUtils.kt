/*
 * Helpers that link the attachment id sets on messages, tasks and reports to stored and server
 * attachments. Ids containing "PlaceHolder_" mark local files that are not yet on the server, and
 * all other ids are treated as server ids qualified through Attachment.getSourcedId. Each
 * syncAttachments extension calls syncAttachmentsByIds, which decides whether a network refetch is
 * needed. When it returns a result, the extension writes the attachments and then the updated
 * entity back through the database mediator.
 */
package com.esri.responder.eleven.common.util

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Companion.getUnSourcedId
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import java.io.File
import java.util.UUID

fun Message.attachmentSource(): Attachment.Source = Attachment.Source.Message(id)

fun Task.attachmentSource(): Attachment.Source = Attachment.Source.Task(id)

/**
 * Placeholder ids pass through unchanged, every other id is qualified with this task's source, and
 * duplicates collapse in the set.
 */
fun Task.attachmentSourcedIds() = attachments
    .map { if (it.contains("PlaceHolder_")) it else Attachment.getSourcedId(it, attachmentSource()) }
    .toSet()

/**
 * Unlike messages and tasks, a report's source also carries its reportFormId.
 */
fun Report.attachmentSource(): Attachment.Source = Attachment.Source.Report(id, reportFormId)

/**
 * Unlike tasks, placeholder ids lose their prefix here, so "PlaceHolder_x" becomes "x"; other ids
 * are qualified with the report's source.
 */
fun Report.attachmentSourcedIds() = attachments
    .map { if (it.contains("PlaceHolder_")) it.replace("PlaceHolder_", "") else Attachment.getSourcedId(it, attachmentSource()) }
    .toSet()

/**
 * Creates a local attachment from the given [File] with a unique placeholder id.
 *
 * @param missionId Mission id this attachment belongs to.
 * @return Local attachment with a placeholder id.
 */
fun File.toLocalAttachment(missionId: String) = Attachment(
    "PlaceHolder_${UUID.randomUUID()}",
    missionId,
    name,
    FileType.getTypeFromFile(this),
    length(),
    Attachment.Source.Local(absolutePath)
)

/**
 * Only placeholder ids are looked up, so server ids in the input are dropped.
 */
fun ResponderDatabaseMediator.getLocalAttachments(attachments: Set<String>): Set<Attachment> {
    val localAttachmentIds = attachments
        .filter { it.contains("PlaceHolder_") }
        .toSet()

    return attachmentDao.getByIds(localAttachmentIds).toSet()
}

/**
 * This filter and the next split an id set by the placeholder marker, so each id lands in exactly
 * one of them.
 */
fun Set<String>.getServerAttachmentsSet(): Set<String> =
    filter { !it.contains("PlaceHolder_") }.toSet()

fun Set<String>.getLocalAttachmentsSet(): Set<String> =
    filter { it.contains("PlaceHolder_") }.toSet()

/**
 * With a non-null sync result, the attachments are stored before the message carrying their
 * unsourced ids; with null, the message is returned unchanged and nothing is written.
 */
suspend fun Message.syncAttachments(initialSync: Boolean = false) = let {
    val databaseMediator = KoinInjector.koin().get<ResponderDatabaseMediator>()

    it.attachments.syncAttachmentsByIds(it.missionId, it.attachmentSource(), initialSync)?.let { attachments ->
        it.copy(attachments = attachments.map { attachment -> attachment.getUnSourcedId() }.toSet()).also { message ->
            databaseMediator.attachmentDao.insertOrReplace(attachments)
            databaseMediator.messageDao.insertOrReplace(message)
        }
    } ?: it
}

/**
 * Same flow as for messages, but the entity is written to the report table.
 */
suspend fun Report.syncAttachments(initialSync: Boolean = false) = let {
    val databaseMediator = KoinInjector.koin().get<ResponderDatabaseMediator>()

    it.attachments.syncAttachmentsByIds(it.missionId, it.attachmentSource(), initialSync)?.let { attachments ->
        it.copy(attachments = attachments.map { attachment -> attachment.getUnSourcedId() }.toSet()).also { report ->
            databaseMediator.attachmentDao.insertOrReplace(attachments)
            databaseMediator.reportDao.insertOrReplace(report)
        }
    } ?: it
}

/**
 * Same flow as for messages, but the entity is written to the task table.
 */
suspend fun Task.syncAttachments(initialSync: Boolean = false) = let {
    val databaseMediator = KoinInjector.koin().get<ResponderDatabaseMediator>()

    it.attachments.syncAttachmentsByIds(it.missionId, it.attachmentSource(), initialSync)?.let { attachments ->
        it.copy(attachments = attachments.map { attachment -> attachment.getUnSourcedId() }.toSet()).also { task ->
            databaseMediator.attachmentDao.insertOrReplace(attachments)
            databaseMediator.taskDao.insertOrReplace(task)
        }
    } ?: it
}

/**
 * Fetches the latest attachment details from the server when an update is needed
 * (initial sync, or any of the ids isn't cached yet) and appends the local attachments.
 * Returns null when no update is needed or the request fails.
 */
suspend fun Set<String>.syncAttachmentsByIds(
    missionId: String,
    source: Attachment.Source,
    initialSync: Boolean
): List<Attachment>? {
    // Both mediators are looked up from Koin on every call.
    val databaseMediator = KoinInjector.koin().get<ResponderDatabaseMediator>()
    val networkMediator = KoinInjector.koin().get<ResponderNetworkMediator>()

    // Attachments already stored in the database
    val existingAttachments = databaseMediator.attachmentDao.getByIds(this)

    // Local attachments
    val localAttachments = existingAttachments.filter { it.source is Attachment.Source.Local }

    // Outside an initial sync, each id is qualified with the source and checked against the
    // unsourced ids of the cached rows, so ids {a, b} with only a cached give true. An empty set
    // skips the query and gives false, since any on an empty set is false.
    val isAttachmentUpdateRequired = if (initialSync) true else map { Attachment.getSourcedId(it, source) }
        .toSet()
        .takeIf { it.isNotEmpty() }
        ?.let { databaseMediator.attachmentDao.getByIds(it).toSet() }
        .orEmpty()
        .map { it.getUnSourcedId() }
        .let { cachedAttachmentIds -> any { it !in cachedAttachmentIds } }

    // Null tells callers to keep the entity as it is. A failed fetch is logged and also returns
    // null, so callers then leave the stored rows untouched.
    return if (!isAttachmentUpdateRequired) {
        // Nothing to update
        null
    } else {
        // Request updated attachments from the backend
        runCatching { networkMediator.getAttachments(missionId, source, false).toList() }
            .fold(onSuccess = { it + localAttachments }, onFailure = { it.logError(); null })
    }
}
