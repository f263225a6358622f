package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.responder.eleven.architecture.database.entity.mission.Member

/**
 * A class that groups aggregated fields of users' member data.
 */
data class MemberSet(
    val total: Int,
    val start: Int,
    val num: Int,
    val nextStart: Int,
    val owner: Member,
    val users: List<MemberResult>
) {
    data class MemberResult(val username: String, val fullName: String) {
        /**
         * Passes fullName before username, so this order must match the two-argument toMember it
         * calls.
         */
        fun toMember() = toMember(fullName, username)
    }
}
