/*
 * Uploads a message's locally stored attachments and resumes the given continuation with the
 * updated message. When there are files to send, it hands their paths to the attachment uploader
 * and lets AttachmentTransferCollector resume cont as results arrive. When there are none, it
 * resumes at once, marking the message as stored on the server.
 */
package com.esri.responder.eleven.architecture.network.arcgis.impl

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.common.util.attachmentSource
import kotlin.coroutines.Continuation

internal suspend fun PortalNetworkImpl.uploadMessageAttachments(
        localAttachments: List<Attachment>,
        message: Message,
        cont: Continuation<Message>,
        attachments: Set<String>
) {
    if (localAttachments.isNotEmpty()) {
        val transferListener = fileTransferMediator.attachmentFileUploader

        val source = message.attachmentSource()

        // Every entry must have a Local source, or the cast throws; toSet drops duplicate paths.
        val filePaths = localAttachments
                .map { (it.source as Attachment.Source.Local).filePath }
                .toSet()

        val flow = transferListener.upload(
                message.missionId,
                source,
                filePaths
        )

        flow.collect(AttachmentTransferCollector(attachments, this, message, cont))
    } else {
        val updatedMessage = message.copy(
                isAttachmentStoredOnServer = true
        )

        cont.resumeWith(Result.success(updatedMessage))
    }
}
