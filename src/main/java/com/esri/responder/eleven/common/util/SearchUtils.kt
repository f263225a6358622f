/*
 * Filters teams, members and member states in memory. Name searches ignore case and strip spaces
 * from the search term. Team searches keep the entries whose user name is in the team's member
 * list.
 */
package com.esri.responder.eleven.common.util

import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.common.view.recyclerView.MembersAndTeamsAdapter.MemberState

fun Collection<Team>.searchTeamsByName(searchTerm: String): List<Team> {
    return filter {
        // Spaces are stripped from both the title and the term, so "Team A" matches "teama".
        it.title.replace(" ", "").contains(searchTerm.replace(" ", ""), true)
    }
}

/**
 * First and last name are joined without a space, so "josmith" matches Jo Smith.
 */
fun Collection<Member>.searchMembersByName(searchTerm: String): List<Member> {
    return filter {
        "${it.firstName}${it.lastName}".contains(searchTerm.replace(" ", ""), true)
    }
}

fun Collection<Member>.searchMembersByTeam(team: Team): List<Member> {
    return filter {
        team.members.contains(it.userName)
    }
}

fun Collection<MemberState>.searchMemberStatesByName(searchTerm: String): List<MemberState> {
    return filter {
        "${it.member.firstName}${it.member.lastName}".contains(searchTerm.replace(" ", ""), true)
    }
}

fun Collection<MemberState>.searchMemberStatesByTeam(team: Team): List<MemberState> {
    return filter {
        team.members.contains(it.member.userName)
    }
}
