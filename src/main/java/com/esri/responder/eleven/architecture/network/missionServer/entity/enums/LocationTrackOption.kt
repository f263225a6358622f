/*
 * Maps the numeric string codes of location broadcast settings to enum values. An unrecognised
 * code falls back to always broadcasting in the background.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.enums

enum class LocationTrackOption(val code: String) {

    BROADCAST_BACKGROUND_ALWAYS("100"),
    BROADCAST_BACKGROUND_PHONE_OPEN("200"),
    BROADCAST_WHEN_USING_APP("300"),
    BROADCAST_DISABLED("400");

    companion object {

        /**
         * Matching is exact string equality. For example, "250" or " 100" both reach the else
         * branch and return BROADCAST_BACKGROUND_ALWAYS.
         */
        fun fromCode(code: String): LocationTrackOption =
            when (code) {
                BROADCAST_BACKGROUND_ALWAYS.code -> BROADCAST_BACKGROUND_ALWAYS
                BROADCAST_BACKGROUND_PHONE_OPEN.code -> BROADCAST_BACKGROUND_PHONE_OPEN
                BROADCAST_WHEN_USING_APP.code -> BROADCAST_WHEN_USING_APP
                BROADCAST_DISABLED.code -> BROADCAST_DISABLED
                else -> BROADCAST_BACKGROUND_ALWAYS
            }
    }
}
