/*
 * Wraps a picked team in an AddTeam action and hands it to the conversation view's performAction.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.database.entity.mission.Team

class AddTeamHandler(
    private val view: ChatConversationView
) : (Team) -> Unit {

    override fun invoke(team: Team) {
        view.performAction(ChatConversationIntent.Action.AddTeam(team))
    }
}
