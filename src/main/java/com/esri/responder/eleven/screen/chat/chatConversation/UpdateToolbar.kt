/*
 * Rebuilds the toolbar title, subtitle and avatar from a single view state, leaving the user's own
 * entry out of the member list.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import android.widget.TextView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.common.view.imageView.AvatarView

/**
 * Reflects last [ChatConversationModel.ViewState] on toolbar.
 */
internal suspend fun ChatConversationView.updateToolbar(viewState: ChatConversationModel.ViewState) {
    // The self user is removed before sorting by full name, so the lists passed below hold only
    // other members, in name order. Each view!! throws if the view is gone.
    val members = viewState.memberStates
        .minus(viewState.selfUser)
        .map { it.member }
        .sortedWith(MemberFullNameComparator())

    val teams = viewState.teamStates
        .map { it.team }

    // Update title
    view!!.findViewById<TextView>(R.id.chat_conversation_toolbar_title_textView)
        .text = getTitleText(teams, members, viewState.nonTeams, viewState.nonMembers)

    // Update sub-title
    view!!.findViewById<TextView>(R.id.chat_conversation_toolbar_subTitle_textView)
        .text = getSubTitleText(viewState.selfUser.member, teams, members)

    // Update avatar
    view!!.findViewById<AvatarView>(R.id.chat_conversation_toolbar_avatarView)
        .setParticipants(members, teams, viewState.nonMembers, viewState.nonTeams)
}
