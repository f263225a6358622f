package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.entity.sealed.ChatMessageException
import com.esri.responder.eleven.common.util.logError
import com.esri.responder.eleven.common.util.logErrorAndToast
import okhttp3.WebSocketListener

class MissionServer : WebSocketListener(), MissionServerMediator {

    /**
     * Every exception carries the partial result. Sent and synced are set only when neither error
     * is present.
     */
    override suspend fun sendMessage(message: Message): Message {
        val sendMessageResult = sendMessageWithAttachments(message)
        when {
            // Checked first because each single-error branch below would also match when both
            // errors are set and would hide the combined failure.
            sendMessageResult.dataError != null && sendMessageResult.attachmentError != null -> {
                throw ChatMessageException.MessageAndAttachmentUpdateException(
                        result = sendMessageResult.result,
                        message = "[Chat] Both update & attachments upload failed..."
                ).also { it.logError() }
            }
            sendMessageResult.dataError != null -> {
                throw ChatMessageException.MessageUpdateException(
                        result = sendMessageResult.result,
                        message = when (!sendMessageResult.uploadedAttachments.isNullOrEmpty()) {
                            true -> "[Chat] Attachments uploaded, but update failed..."
                            false -> "[Chat] Update failed..."
                        }
                ).also { it.logError() }
            }
            sendMessageResult.attachmentError != null -> {
                throw ChatMessageException.AttachmentUploadException(
                        result = sendMessageResult.result,
                        message = "[Chat] Update succeeded but attachments upload failed..."
                ).also {
                    // Only this branch also shows a toast; the other failures are just logged.
                    it.logErrorAndToast(
                            toastPrefix = "Message System",
                            toastMessage = "[Chat] Update succeeded but attachments upload failed..."
                    )
                }
            }
        }
        // Both the update and the attachment upload succeeded: mark the message accordingly
        return sendMessageResult.result.copy(sent = true, synced = true)
    }
}
