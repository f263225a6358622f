/*
 * Combining function that pairs the latest member and team lists unchanged, so a collector
 * receives both as one value.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Team

class ChatConversationModelObserveActions41: suspend (List<Member>, List<Team>) -> Pair<List<Member>, List<Team>> {
    override suspend operator fun invoke(members: List<Member>, teams: List<Team>): Pair<List<Member>, List<Team>> {
        return members to teams
    }
}
