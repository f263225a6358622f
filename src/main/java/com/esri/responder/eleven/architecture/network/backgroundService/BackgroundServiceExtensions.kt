/*
 * Moves values into and out of Android Bundles so that ResponderService commands, results and
 * payloads can pass between components. For each PayloadType, putPayloadValue picks a storage
 * form: Serializable or Parcelable for state, receiver and errors, a long for result ids, and a
 * JSON string for everything else, using Gson, kotlinx Json or custom serializers. getPayloadValue
 * must be called with the same PayloadType to read the value back in that form. Server status has
 * its own list-based JSON format, written by serialize and read by deserializeServerStatus.
 */
package com.esri.responder.eleven.architecture.network.backgroundService

import android.os.Bundle
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Report.Companion.deserializeReport
import com.esri.responder.eleven.architecture.database.entity.mission.Report.Companion.serialize
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.eleven.common.system.SystemUtils
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Throws NullPointerException when the Bundle has no "COMMAND" entry, so call it only on bundles
 * known to carry one.
 */
fun Bundle.getCommandType(): Serializable {
    return getSerializable("COMMAND")!!
}

fun Bundle.getResultType(): Serializable {
    return getSerializable("RESULT")!!
}

/**
 * Also throws when "PAYLOAD" is absent; the nested Bundle is the one that putPayloadValue fills.
 */
fun Bundle.getPayload(): Bundle {
    return getBundle("PAYLOAD")!!
}

/**
 * Each branch casts value and throws ClassCastException on a mismatch, for example a String passed
 * for RESULT_ID. The key is payloadType.name, so a second put of the same type replaces the first.
 * The same Bundle is returned so that calls can be chained.
 */
fun Bundle.putPayloadValue(payloadType: ResponderService.PayloadType, value: Any): Bundle {
    when (payloadType) {
        ResponderService.PayloadType.SERVICE_STATE -> putSerializable(payloadType.name, value as ResponderService.State)
        ResponderService.PayloadType.SERVICE_RECEIVER -> putParcelable(payloadType.name, value as ResponderServiceReceiver)
        ResponderService.PayloadType.ERROR -> putSerializable(payloadType.name, value as Throwable)
        ResponderService.PayloadType.NOTIFICATION_STATE -> putString(payloadType.name, SystemUtils.gson.toJson(value as ResponderService.NotificationState))
        ResponderService.PayloadType.MISSION ->  putString(payloadType.name, SystemUtils.gson.toJson(value as Mission))
        ResponderService.PayloadType.MISSION_NETWORK_SERVER_SETTINGS ->  putString(payloadType.name, SystemUtils.gson.toJson(value as ServerSettings))
        // Uses the serialize extension below rather than Gson, so reading must go through
        // deserializeServerStatus.
        ResponderService.PayloadType.MISSION_NETWORK_SERVER_STATUS -> putString(payloadType.name, (value as AggregateServerMediator.ServerStatus).serialize())
        ResponderService.PayloadType.MISSION_NETWORK_MEMBER_PRESENCE -> putString(payloadType.name, SystemUtils.gson.toJson(value as Set<MemberPresence>))
        // MissionEvent is encoded with kotlinx serialization and not Gson; the read branch decodes
        // it with the matching Json call.
        ResponderService.PayloadType.MISSION_EVENT ->  putString(payloadType.name, Json.encodeToString(value as MissionEvent))
        ResponderService.PayloadType.MISSION_MESSAGE -> putString(payloadType.name, SystemUtils.gson.toJson(value as Message))
        ResponderService.PayloadType.MISSION_TASK -> putString(payloadType.name, SystemUtils.gson.toJson(value as Task))
        // Report uses its companion serialize, which is paired with deserializeReport on read.
        ResponderService.PayloadType.MISSION_REPORT -> putString(payloadType.name, (value as Report).serialize())
        ResponderService.PayloadType.RESULT_ID -> putLong(payloadType.name, value as Long)
        ResponderService.PayloadType.MEMBER_PRESENCE -> putString(payloadType.name, SystemUtils.gson.toJson(value as MemberPresence))
    }
    return this
}

/**
 * The result is an unchecked cast to T, so a wrong T fails only where the caller uses the value.
 * String-backed types throw if their key is missing, while SERVICE_STATE and ERROR can return
 * null.
 */
fun <T> Bundle.getPayloadValue(payloadType: ResponderService.PayloadType): T {
    return when (payloadType) {
        ResponderService.PayloadType.SERVICE_STATE -> getSerializable(payloadType.name)
        ResponderService.PayloadType.SERVICE_RECEIVER -> getParcelable(payloadType.name)!!
        ResponderService.PayloadType.ERROR -> getSerializable(payloadType.name)
        ResponderService.PayloadType.NOTIFICATION_STATE -> SystemUtils.gson.fromJson(getString(payloadType.name)!!, ResponderService.NotificationState::class.java)
        ResponderService.PayloadType.MISSION ->  SystemUtils.gson.fromJson(getString(payloadType.name)!!, Mission::class.java)
        ResponderService.PayloadType.MISSION_NETWORK_SERVER_SETTINGS ->  SystemUtils.gson.fromJson(getString(payloadType.name)!!, ServerSettings::class.java)
        ResponderService.PayloadType.MISSION_NETWORK_SERVER_STATUS -> deserializeServerStatus(getString(payloadType.name)!!)
        // The TypeToken keeps the generic Set<MemberPresence> type that erasure would drop, so
        // Gson builds MemberPresence elements instead of maps.
        ResponderService.PayloadType.MISSION_NETWORK_MEMBER_PRESENCE -> SystemUtils.gson.fromJson(getString(payloadType.name)!!, object: TypeToken<Set<MemberPresence>>(){}.type)
        ResponderService.PayloadType.MISSION_EVENT -> Json.decodeFromString<MissionEvent>(getString(payloadType.name)!!)
        ResponderService.PayloadType.MISSION_MESSAGE -> SystemUtils.gson.fromJson(getString(payloadType.name)!!, Message::class.java)
        ResponderService.PayloadType.MISSION_TASK -> SystemUtils.gson.fromJson(getString(payloadType.name)!!, Task::class.java)
        ResponderService.PayloadType.MISSION_REPORT -> getString(payloadType.name)!!.deserializeReport()
        // getLong returns 0 when the key is absent instead of throwing.
        ResponderService.PayloadType.RESULT_ID -> getLong(payloadType.name)
        ResponderService.PayloadType.MEMBER_PRESENCE -> SystemUtils.gson.fromJson(getString(payloadType.name)!!, MemberPresence::class.java)
    } as T
}

// Expects a JSON list whose first entry names the status type and whose second entry, if present, is the mission JSON.
fun deserializeServerStatus(value: String): AggregateServerMediator.ServerStatus {
    // The outer list holds only strings, so each mission is JSON nested inside a string and is
    // parsed a second time below.
    val serializedServerState = SystemUtils.gson.fromJson<MutableList<String>>(value, object: TypeToken<MutableList<String>>(){}.type)
    // first() throws NoSuchElementException on an empty list.
    val serializedType = serializedServerState.first()
    return when (serializedType) {
        "ResponderServer" -> {
            // Index 1 must exist for this status; for example, ["ResponderServer","{...}"] yields
            // ResponderServer with the parsed mission, and a one-entry list throws
            // IndexOutOfBoundsException.
            AggregateServerMediator.ServerStatus.ResponderServer(
                SystemUtils.gson.fromJson<Mission>(serializedServerState[1], Mission::class.java)
            )
        }
        "P2PServer" -> {
            AggregateServerMediator.ServerStatus.P2PServer(
                SystemUtils.gson.fromJson<Mission>(serializedServerState[1], Mission::class.java)
            )
        }
        "Disconnected" -> AggregateServerMediator.ServerStatus.Disconnected
        else -> throw Exception("Could not parse serialized string for ServerState: $value")
    }
}

// Writes the status as a JSON list: the type name, followed by the mission JSON where there is one.
fun AggregateServerMediator.ServerStatus.serialize(): String {
    // For example, Disconnected becomes ["Disconnected"] and P2PServer becomes
    // ["P2PServer","<escaped mission JSON>"].
    val serializedArray = ArrayList<String>()
    val serialized = when(this) {
        is AggregateServerMediator.ServerStatus.ResponderServer -> {
            serializedArray.add("ResponderServer")
            serializedArray.add(SystemUtils.gson.toJson(mission))
            SystemUtils.gson.toJson(serializedArray)
        }
        is AggregateServerMediator.ServerStatus.P2PServer -> {
            serializedArray.add("P2PServer")
            serializedArray.add(SystemUtils.gson.toJson(mission))
            SystemUtils.gson.toJson(serializedArray)
        }
        // This status has no mission entry, so deserializeServerStatus reads only index 0 for it.
        AggregateServerMediator.ServerStatus.Disconnected -> {
            serializedArray.add("Disconnected")
            SystemUtils.gson.toJson(serializedArray)
        }
    }
    return serialized
}
