/*
 * Handles each incoming mission message in a fixed order. It marks the icon as transceiving and
 * sends the message on through sendResult. It then drops hidden conversations and empty messages
 * before building a grouped sub-notification. Because sendResult runs before both filters,
 * listeners still receive messages that never produce a notification.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import android.graphics.Bitmap
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.common.util.getGeomessageTypeDrawable
import com.esri.responder.eleven.common.util.syncAttachments
import kotlinx.coroutines.flow.FlowCollector

internal class MessageNotificationCollector(private val service: ResponderService) : FlowCollector<Message> {

    override suspend fun emit(value: Message) {
        service.apply {
            val payload = value
            setNotificationIconAsTransceiving()

            // Broadcast this mission message to anyone who cares to listen.
            sendResult(
                ResponderService.AggregateServerResult.MESSAGE_UPDATE,
                ResponderService.PayloadType.MISSION_MESSAGE,
                payload
            )

            // Skip all notification behavior and bail out early if the conversation is filtered out.
            if (notificationState.conversationKeyHideFilters.contains(payload.chatConversationKey)) return@emit

            // Skip all notification behavior and bail out early if this is an empty message.
            if (payload.chatText.isNullOrBlank() && payload.geomessageSketchJson.isNullOrBlank() &&
                payload.attachments.isNullOrEmpty()) return@emit

            // Everything below reads the message returned by syncAttachments. Only the deep link
            // is built from the original value.
            payload.syncAttachments().let {
                val hasAttachments = !it.attachments.isNullOrEmpty()

                // Use the attachment icon for chats with attachments, or the GeoMessage type icon.
                val icon: Bitmap? = when (it.messageType) {
                    Message.MessageType.CHAT -> {
                        if (hasAttachments) {
                            AppCompatResources.getDrawable(this, R.drawable.ic_attachment_image)?.toBitmap()
                        } else {
                            null
                        }
                    }
                    Message.MessageType.GEOMESSAGE -> {
                        val geoMessageType = it.geomessageType
                        if (geoMessageType != null) {
                            getGeomessageTypeDrawable(geoMessageType, it.geomessageColor)?.toBitmap()
                        } else {
                            null
                        }
                    }
                }

                // Branches are checked in order, so non-blank chat text always wins. A geomessage
                // without text reads as a sketch. For three attachments, the third branch is
                // skipped and sent_number_of_photos is formatted with "3".
                val messageText = when {
                    !it.chatText.isNullOrBlank() -> it.chatText
                    it.messageType == Message.MessageType.GEOMESSAGE -> getString(R.string.sent_a_sketch)
                    hasAttachments && (it.attachments.count() == 1) -> getString(R.string.sent_one_photo)
                    hasAttachments && (it.attachments.count() > 1) -> getString(R.string.sent_number_of_photos, it.attachments.count().toString())
                    else -> getString(R.string.sent_a_message)
                }

                // The small icon depends only on message type, unlike the optional large icon
                // above.
                val icon2 = when (it.messageType) {
                    Message.MessageType.CHAT -> R.drawable.ic_chat
                    Message.MessageType.GEOMESSAGE -> R.drawable.ic_geomessage_create
                }

                // The sender is shown by full name when a member row matches the user name.
                // Otherwise the raw user name is used.
                val sender = db.memberDao.getById(it.senderUserName)?.let { member ->
                    member.fullName
                } ?: it.senderUserName

                addSubNotificationToGroup(icon2, sender, messageText, icon, createDeepLink(value))
            }
        }
    }
}
