/*
 * Wraps a picked member in an AddMember action and hands it to the conversation view's
 * performAction.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.database.entity.mission.Member

class AddMemberHandler(
    private val view: ChatConversationView
) : (Member) -> Unit {

    override fun invoke(member: Member) {
        view.performAction(ChatConversationIntent.Action.AddMember(member))
    }
}
