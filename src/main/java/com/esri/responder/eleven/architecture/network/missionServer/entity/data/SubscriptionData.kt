/*
 * Describes a subscription message: an action string and the raw names of the feeds it covers. The
 * nested enums map each raw name to a constant by exact, case-sensitive match and fall back to
 * UNKNOWN for any other string.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionData(
    @Expose @SerializedName("action") val action: String,
    @Expose @SerializedName("subscriptions") private val rawSubscriptions: Collection<String>
)
{
    enum class Subscription(val rawSource: String)
    {
        REPORT("report"),
        CHAT("chat"),
        TASK("task"),
        TRACK("track"),
        PRESENCE("presence"),
        ATTACHMENT("attachment"),
        EVENT("event"),
        UNKNOWN("");

        companion object
        {
            fun fromRawSource(rawSource: String): Subscription
            {
                return values().find { it.rawSource == rawSource } ?: UNKNOWN
            }
        }
    }

    enum class Action(val rawSource: String)
    {
        SUBSCRIBE("subscribe"),
        UNKNOWN("");

        companion object
        {
            fun fromRawSource(rawSource: String): Action
            {
                return values().find { it.rawSource == rawSource } ?: UNKNOWN
            }
        }
    }

    /**
     * Drops every name that matches no feed. For example, report, foo and chat give REPORT and
     * CHAT in that order, and duplicates are kept.
     */
    fun getSubscriptions(): List<Subscription>
    {
        return rawSubscriptions
            .map { Subscription.fromRawSource(it) }
            .filter { it != Subscription.UNKNOWN }
    }
}
