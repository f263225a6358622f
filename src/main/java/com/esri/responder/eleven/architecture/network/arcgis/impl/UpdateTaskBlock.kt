/*
 * Updates a task on the server, first uploading any place-holder attachments and swapping their
 * ids for the uploaded ones. The outcome is not returned. The updated task or the upload error
 * goes to the supplied continuation. If no place-holder id matches a stored attachment, the task
 * is sent unchanged.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment.Companion.getUnSourcedId
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.entity.TransferResult
import com.esri.responder.eleven.common.util.attachmentSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.collect

internal class UpdateTaskBlock(
    private val task: Task,
    private val impl: PortalNetworkImpl,
    private val cont: Continuation<Task>,
    private val missionId: String
) {

    /**
     * Uploads the place holder [Attachment]s of the [Task], replaces them with the uploaded ones and
     * updates the [Task] on the server. The updated [Task] or the upload error is passed to [cont].
     */
    suspend operator fun invoke() {
        // Place-holder ids are found by substring match, and the set drops duplicate ids.
        val loc = task.attachments.filter { it.contains("PlaceHolder_") }.toSet()
        // If the dao finds none of those ids, the unchanged task is updated and the continuation
        // resumed at once.
        val photos = impl.db.attachmentDao.getByIds(loc).takeIf { it.isNotEmpty() }
            ?: return cont.resume(impl.updateTaskOnServer(missionId, task))

        // Each found attachment must have a Local source, since the cast below throws otherwise.
        impl.fileTransferMediator.attachmentFileUploader
            .upload(
                task.missionId,
                task.attachmentSource(),
                photos.map { it.source as Attachment.Source.Local }.map { it.filePath }.toSet()
            )
            .collect {
                // Only Result and Error emissions act. Any other emission is ignored.
                if (it is TransferResult.Result) {
                    // For example, attachments {a, PlaceHolder_1} and one uploaded attachment r
                    // give {a, r's unsourced id}.
                    val attachments = task.attachments
                        .filter { !it.contains("PlaceHolder_") }
                        .toMutableSet()
                        .apply {
                            addAll(it.result.map { res -> res.getUnSourcedId() })
                        }
                    // The uploaded attachments are stored locally before the server update.
                    impl.db.attachmentDao.insertOrReplace(it.result.toList())
                    val updated = impl.updateTaskOnServer(task.missionId, task.copy(attachments = attachments))
                    // The flag is set on the returned copy.
                    cont.resume(updated.copy(isStoredOnServer = true))
                } else if (it is TransferResult.Error) {
                    // The upload error is wrapped in a Throwable and resumed as an exception.
                    cont.resumeWithException(Throwable(it.error))
                }
            }
    }
}
