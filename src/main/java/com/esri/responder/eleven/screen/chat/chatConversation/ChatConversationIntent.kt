/*
 * Declares each user action the chat conversation screen can raise, as a sealed hierarchy sent
 * through a shared flow. Actions cover editing or filtering participants, opening sketch or
 * participant screens, and sending or resending a chat.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class ChatConversationIntent: MviIntent<ChatConversationIntent.Action> {

    sealed class Action: MviIntent.Action {
        class AddMember(val member: Member): Action()
        class AddTeam(val team: Team): Action()
        class AddBySearchTerm(val searchTerm: String): Action()
        class RemoveMember(val member: Member): Action()
        class RemoveTeam(val team: Team): Action()
        class SetParticipants(val memberUsernames: Collection<String>, val teamIds: Collection<String>): Action()
        class FilterByName(val searchTerm: String): Action()
        object ClearFilter: Action()
        class ViewCreateSketch(val isCreatePoint: Boolean): Action()
        object ViewChooseNewParticipants: Action()
        object ViewChatParticipants: Action()
        class SendChat(val messageText: String, val attachmentLocalFilePaths: Set<String>): Action()
        class ReSendChat(val message: Message): Action()
    }

    /**
     * Default MutableSharedFlow settings mean no replay and no buffer: emit suspends until
     * subscribers take each action, and actions emitted while nobody collects are dropped.
     */
    override val intentActionStream = MutableSharedFlow<Action>()

}
