/*
 * Models one page of a group's member listing, with paging counters, the owner and the users, and
 * converts each member into a mission Member.
 */
package com.esri.responder.eleven.architecture.network.retrofit.data

import com.esri.responder.eleven.architecture.database.entity.mission.Member

data class GroupMemberResultSet(
    val total: Int,
    val start: Int,
    val num: Int,
    val nextStart: Int,
    val owner: MemberResult,
    val users: List<MemberResult>,
) {

    data class MemberResult(
        val username: String,
        val fullName: String,
    ) {

        /**
         * Splits fullName on single spaces and passes the first two pieces as the second and third
         * Member arguments, using empty strings when pieces are missing. For example, "Ana Maria
         * Lopez" gives "Ana" and "Maria", while fullName itself is passed whole.
         */
        fun toMissionMember(missionId: String): Member {
            val names = fullName.split(" ")
            return Member(
                username,
                names.getOrNull(0) ?: "",
                names.getOrNull(1) ?: "",
                fullName,
            )
        }
    }

}
