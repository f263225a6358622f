/*
 * Drops a local attachment's file path from the picked-path set, treating a null set as empty;
 * non-local attachments leave the set unchanged.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment

suspend fun ChatConversationView.removeLocalAttachmentPath(attachment: Attachment) {
    if (attachment.source !is Attachment.Source.Local) return

    addAttachmentsResult.emit(
        (addAttachmentsResult.value ?: emptySet()) - attachment.source.filePath
    )
}
