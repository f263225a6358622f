/*
 * Chat message failures form a closed hierarchy in which each subclass only passes its Message and
 * text up to the base exception.
 */
package com.esri.responder.eleven.architecture.network.responderNetwork.entity.sealed

import com.esri.responder.eleven.architecture.database.entity.mission.Message

/**
 * Sealed, so a when over these three subclasses can be exhaustive without an else branch.
 */
sealed class ChatMessageException(val updatedMessage: Message, override val message: String? = null) : Exception(message) {

    class AttachmentUploadException(
        updatedMessage: Message,
        message: String?
    ) : ChatMessageException(updatedMessage, message)

    class MessageUpdateException(
        updatedMessage: Message,
        message: String?
    ) : ChatMessageException(updatedMessage, message)

    class MessageAndAttachmentUpdateException(
        updatedMessage: Message,
        message: String?
    ) : ChatMessageException(updatedMessage, message)
}
