/*
 * A Room entity stores chat messages and geomessages in one table: shared columns are always
 * filled, and the nullable chat or geomessage columns hold values only for their own kind.
 * MessageType is selected at the message level and maps to integer codes through its companion,
 * while GeomessageType names the drawn shape. The local-management flags default to false for a
 * new row. isStale compares staleTime with the current clock each time it is read.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.responder.eleven.architecture.database.impl.room.MESSAGE_TABLE
import com.esri.responder.eleven.architecture.database.entity.common.data.ColorRGBA
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import java.time.Instant

@Entity(tableName = MESSAGE_TABLE)
data class Message(
        @PrimaryKey val id: String,
        @ColumnInfo(name = "MISSION_ID") val missionId: String,
        val messageId: String,
        val senderMemberType: MemberType,
        val messageType: MessageType,
        val senderUserName: String,
        val messageUserNames: Set<String>,
        val messageTeamInfo: Set<TeamInfo>,
        val timeStamp: Instant,
        // Chat messages
        val chatText: String? = null,
        val chatConversationKey: String? = null,
        // Geo messages
        val geomessageTitle: String? = null,
        val geomessageComments: String? = null,
        val geomessageSketchJson: String? = null,
        val geomessageType: GeomessageType? = null,
        val geomessageColor: ColorRGBA? = null,
        val staleTime: Instant,
        val creatorUsername: String,
        val createdDate: Instant,
        val lastEditedUserName: String,
        val lastEditedDate: Instant,
        val location: Location?,
        val attachments: Set<String> = emptySet(),
        // Local management
        val isUnread: Boolean = false,
        val isMessageStoredOnServer: Boolean = false,
        val isAttachmentStoredOnServer: Boolean = false
) {
        
        enum class MessageType {
                CHAT,
                GEOMESSAGE;
                
                /**
                 * fromCode and toCode are inverses over 0 and 1. Any other code, such as 2, throws
                 * instead of returning a default.
                 */
                companion object {
                        // == For code ==
                        fun fromCode(code: Int) = when (code) {
                                0 -> CHAT
                                1 -> GEOMESSAGE
                                else -> throw Exception("No message type available for type code: $code")
                        }
                        
                        /**
                         * Being an extension declared inside the companion, toCode is callable
                         * only where the companion is in scope.
                         */
                        fun MessageType.toCode() = when (this) {
                                CHAT -> 0
                                GEOMESSAGE -> 1
                        }
                }
        }
        
        /**
         * No integer code mapping is defined for these values, unlike MessageType.
         */
        enum class GeomessageType {
                POINT,
                LINE,
                FREE_HAND,
                POLYGON,
                CIRCLE,
                RECTANGLE,
                UNKNOWN
        }
        
        /**
         * Having no backing field, this is recomputed on every read and counts a message stale up
         * to a minute early. For example, a staleTime 30 seconds ahead is already stale, while one
         * 90 seconds ahead is not.
         */
        val isStale
                get() = staleTime < Instant.now().plusSeconds(60) // 1 min
        
}
