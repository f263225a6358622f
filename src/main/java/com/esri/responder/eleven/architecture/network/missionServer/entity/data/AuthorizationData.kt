/*
 * Gson model of a mission server authorization message carrying an action, a token and an expiry
 * value. The action stays a raw string, and the nested Action enum turns it into a typed value on
 * request.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AuthorizationData(@SerializedName("action")
                             @Expose val action: String,
                             @SerializedName("token")
                             @Expose val token: String,
                             @SerializedName("expires")
                             @Expose val expirationTimeInMs: Long) {
    enum class Action(val rawSource: String) {
        UPDATE("update"), UNKNOWN("");

        companion object {
            /**
             * The scan is exact and case-sensitive, so "Update" or any unlisted text yields
             * UNKNOWN rather than throwing.
             */
            fun fromRawSource(rawSource: String): Action {
                for (action in values()) {
                    if (action.rawSource == rawSource) {
                        return action
                    }
                }
                return UNKNOWN
            }
        }
    }
}
