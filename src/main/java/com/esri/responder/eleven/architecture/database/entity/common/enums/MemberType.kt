package com.esri.responder.eleven.architecture.database.entity.common.enums

enum class MemberType(
    val appId: String,
) {
    RESPONDER(RESPONDER_APP_ID),
    MANAGER(MANAGER_APP_ID),
    UNKNOWN("");

    companion object {
        const val RESPONDER_APP_ID = "arcgisMissionResponder"
        const val MANAGER_APP_ID = "arcgisMissionManager"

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
