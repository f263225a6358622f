package com.esri.responder.eleven.architecture.database.entity.common.enums

// File-level, so the enum entries can read them before the companion object exists.
const val RESPONDER_APP_ID = "arcgisMissionResponder"
const val MANAGER_APP_ID = "arcgisMissionManager"

enum class MemberType(
    val appId: String,
) {
    RESPONDER(RESPONDER_APP_ID),
    MANAGER(MANAGER_APP_ID),
    UNKNOWN("");

    companion object {
        /**
         * Exact match on app ID; anything else gives UNKNOWN instead of throwing.
         */
        fun fromAppId(appId: String): MemberType {
            val memberType = when (appId) {
                RESPONDER_APP_ID -> RESPONDER
                MANAGER_APP_ID -> MANAGER
                else -> UNKNOWN
            }
            return memberType
        }
    }
}
