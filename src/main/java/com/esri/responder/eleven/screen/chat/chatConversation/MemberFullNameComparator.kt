/*
 * Orders members by fullName through compareValues, and updateToolbar uses it to sort toolbar
 * members.
 */
package com.esri.responder.eleven.screen.chat.chatConversation

import com.esri.responder.eleven.architecture.database.entity.mission.Member

/**
 * A comparator of members by [Member.fullName].
 */
internal class MemberFullNameComparator : Comparator<Member> {
    override fun compare(o1: Member, o2: Member) = compareValues(o1.fullName, o2.fullName)
}
