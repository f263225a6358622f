/*
 * Carries chat-details actions, opening a team's or a member's details, through a shared flow that
 * collectors observe.
 */
package com.esri.responder.eleven.screen.chat.chatDetails

import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.mvi.MviIntent
import kotlinx.coroutines.flow.MutableSharedFlow

class ChatDetailsIntent : MviIntent<ChatDetailsIntent.Action> {
    sealed class Action : MviIntent.Action {
        class ViewTeamDetails(val team: Team): Action()
        class ViewMemberDetails(val member: Member): Action()
    }

    /**
     * With no replay or buffer, any action emitted while nothing is collecting is lost.
     */
    override val intentActionStream: MutableSharedFlow<Action> = MutableSharedFlow()
}
