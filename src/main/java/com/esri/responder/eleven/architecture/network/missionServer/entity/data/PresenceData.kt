/*
 * Holds one presence message from the mission server, which Gson fills from the layerUrl,
 * operation and feature fields. The nested feature keeps its attributes as a raw map. Each typed
 * property reads and converts its attribute again through getExpectedValue on every access, so
 * nothing is cached. The operation string stays private and becomes an Operation only when
 * getOperation is called.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.data

import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.common.enums.PresenceStatus
import com.esri.responder.eleven.architecture.network.arcgis.entity.feature.PresenceAttribute
import com.esri.responder.eleven.architecture.network.arcgis.getExpectedValue
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.time.Instant

data class PresenceData(
    @Expose @SerializedName("layerUrl") val layerUrl: String,
    @Expose @SerializedName("operation") private val rawOperation: String,
    @Expose @SerializedName("feature") val feature: FeatureData
)
{
    data class FeatureData(
        @Expose @SerializedName("attributes") val attributes: Map<String, Any>
    )
    {
        val id: String
            get()
        {
            return attributes.getExpectedValue(PresenceAttribute.CONNECTION_ID)
        }

        val eventTime: Instant
            get()
        {
            // Reads the TIMESTAMP attribute as a Long count of epoch milliseconds. For example,
            // 1500 becomes an Instant one and a half seconds after the epoch.
            return Instant.ofEpochMilli(attributes.getExpectedValue<Long>(PresenceAttribute.TIMESTAMP))
        }

        val presenceStatus: PresenceStatus
            get()
        {
            return PresenceStatus.fromCode(attributes.getExpectedValue(PresenceAttribute.STATUS))
        }

        val memberType: MemberType
            get()
        {
            return MemberType.fromAppId(attributes.getExpectedValue(PresenceAttribute.APP_ID))
        }

        val memberUserName: String
            get()
        {
            return attributes.getExpectedValue(PresenceAttribute.USERNAME)
        }
    }

    fun getOperation(): Operation = Operation.fromKey(rawOperation)
}
