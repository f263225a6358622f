/*
 * A message record whose fields map to JSON keys through Gson annotations. The raw wire fields
 * stay private, and public computed properties turn them into a type, an Instant and receiver
 * info. Each computed property re-derives its value on every access. The optional "results" object
 * inside the data payload is handled separately: dataJson leaves it out, getResults parses it, and
 * hasError and getError build on getResults.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity

import com.esri.responder.eleven.architecture.network.arcgis.serverMessageGson
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.time.Instant

data class ServerMessage(
    @Expose @SerializedName(
        UID_KEY
    ) val id: String,
    @Expose @SerializedName(
        RESOURCE_ID_KEY
    ) val resourceId: String,
    @Expose @SerializedName(
        TYPE_KEY
    ) private val rawTypeString: String,
    @Expose @SerializedName(
        WHEN_KEY
    ) private val rawTimeStampInMs: Long,
    @Expose @SerializedName(
        FROM_KEY
    ) val senderUserName: String,
    @Expose @SerializedName(
        TO_KEY
    ) private val rawReceiversString: String = BROADCAST_TO_ALL_VALUE,
    @Expose @SerializedName(
        DATA_KEY
    ) private val rawData: JsonObject
) {

    companion object {
        private const val UID_KEY = "uid"
        private const val RESOURCE_ID_KEY = "resourceId"
        private const val TYPE_KEY = "type"
        private const val WHEN_KEY = "when"
        private const val FROM_KEY = "from"
        private const val TO_KEY = "to"
        private const val DATA_KEY = "data"

        /**
         * A "to" value equal to this marks a broadcast; any other value is read as a
         * comma-separated list of user names.
         */
        private const val BROADCAST_TO_ALL_VALUE = "*"
    }

    val type: ServerMessageType
        get() = ServerMessageType.fromRawSource(rawTypeString)

    val dataJson: String
        get() = if (rawData.has("results")) {
            rawData.deepCopy().apply { remove("results") }.toString()
        } else {
            rawData.toString()
        }

    /**
     * Parses again on every call and returns null when the key is absent or Gson throws while
     * mapping the object.
     */
    fun getResults(): Results? {
        return if (rawData.has("results")) {
            val resultsJson = rawData.get("results").asJsonObject
            try {
                serverMessageGson.fromJson(resultsJson.toString(), Results::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    val timeStamp: Instant
        get() = Instant.ofEpochMilli(rawTimeStampInMs)

    val receiverInfo: ReceiverInfo
        get() {
            val isBroadcast = rawReceiversString == BROADCAST_TO_ALL_VALUE
            return ReceiverInfo(
                isBroadcast = isBroadcast,
                receiverUserNames = if (isBroadcast) emptySet() else rawReceiversString.split(",").toSet()
            )
        }


    /**
     * Is false when there are no results, so only an explicit success of false counts as an error.
     */
    fun hasError(): Boolean = getResults()?.isSuccessful == false
    fun getError(): ServerMessageException? {
        return getErrorMessage()?.let { ServerMessageException(it) }
    }

    private fun getErrorMessage(): String? {
        getResults()?.error?.let { error ->
            val code = error.code
            val message = error.message
            val description = error.description
            // Each detail goes on its own line indented by two spaces; a null list prints
            // "Unavailable".
            val details = error.details?.joinToString("\n  ") ?: "Unavailable"
            return "Server Error: " +
                    "\nCode: $code" +
                    "\nMessage: $message" +
                    "\n${if (description == null) "" else "Description: $description\n"}" +
                    "Details:" +
                    "\n  $details"
        }
        return null
    }


    data class Results(
        @Expose @SerializedName(
            "objectId"
        ) val objectId: Long? = null,
        @Expose @SerializedName("globalId") val id: String? = null,
        @Expose @SerializedName("success") val isSuccessful: Boolean,
        @Expose @SerializedName("error") val error: Error? = null
    ) {

        data class Error(
            @Expose @SerializedName("code") val code: Int,
            @Expose @SerializedName("message") val message: String,
            @Expose @SerializedName("details") val details: Collection<String>? = null,
            @Expose @SerializedName("description") val description: String? = null
        )

    }


    data class ReceiverInfo(
        val isBroadcast: Boolean,
        val receiverUserNames: Set<String>
    )

    class ServerMessageException(override val message: String? = null) : Exception(message)

}
