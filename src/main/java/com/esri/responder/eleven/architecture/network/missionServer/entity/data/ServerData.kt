/*
 * Carries a status reply from the mission server: a numeric code, a message, detail strings and an
 * expiry in milliseconds that is null when absent.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ServerData(
        @Expose @SerializedName("code") val code: Int,
        @Expose @SerializedName("message") val message: String,
        @Expose @SerializedName("details") val details: List<String>,
        @Expose @SerializedName("expires") val expirationTimeInMs: Long?
)
