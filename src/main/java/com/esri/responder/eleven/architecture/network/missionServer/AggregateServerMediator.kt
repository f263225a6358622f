package com.esri.responder.eleven.architecture.network.missionServer

import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface defining a Responder mission server.
 */
interface AggregateServerMediator {

    /**
     * The current state of the mission server.
     */
    val serverStatus: StateFlow<ServerStatus>

    /**
     * Connects the server to the specified [Mission].
     */
    fun connect(mission: Mission)

    /**
     * Disconnects the server mission.
     */
    fun disconnect()

    /**
     * Sends a [Message] to the human population of the [Mission] to which the server is connected.
     */
    suspend fun sendMessage(message: Message): Message

    /**
     * Sends ancillary [Report] instances to the human population of the [Mission] to which the
     * server is connected.
     */
    suspend fun sendReport(report: Report): Report

    /**
     * Sends a [Task] to the device population of the [Mission] to which the server is connected.
     */
    suspend fun sendTask(task: Task): Task

    /**
     * Send a [Task] to the device population of the [Mission] to which the server is connected and
     * also sends the specified [Report] in broadcast elements of the same [Task].
     */
    suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task, Report>

    /**
     * Sends a [MemberPresence] state broadcast to the human population of the [Mission] to which
     * the server is connected.
     */
    suspend fun sendMemberPresence(presence: MemberPresence): MemberPresence

    /**
     * Emits a [Message] received from the human population of the [Mission] to which the server
     * is connected.
     */
    val missionMessages: Flow<Message>

    /**
     * Emits a [Report] received from the human population of the [Mission] to which the server
     * is connected.
     */
    val missionReports: Flow<Report>

    /**
     * The [MemberPresence] states received for the [Mission] to which the server is connected.
     */
    val missionMemberPresence: StateFlow<Set<MemberPresence>>

    /**
     * Emits one or more [MissionEvent] instances received from the human population of the [Mission]
     * to which the server is connected.
     */
    val missionEvents: Flow<MissionEvent>

    /**
     * Emits a [Task] received from the device population of the [Mission] to which the server is
     * connected.
     */
    val missionTasks: Flow<Task>

    /**
     * The state of the connection of the local population's presence to the [Mission] to which the
     * server is connected.
     */
    val presenceState: StateFlow<MemberPresence>

    /**
     * Various user-configurable settings that affect the operation of the mission server.
     */
    val settings: ServerSettings

    fun setSettings(settings: ServerSettings)

    /**
     * Represents the connection status of the local app to an aggregate Responder server
     * or directly to peers.
     */
    sealed class ServerStatus {
        /**
         * Indicates that the local device is connected to a specific [Mission]
         *  as a "client" of an "aggregate" Responder server.
         */
        class ResponderServer(val mission: Mission) : ServerStatus()

        /**
         * Indicates that the local device is connected to a specific [Mission]
         *  as a "client" of a specific peer device.
         */
        class P2PServer(val mission: Mission) : ServerStatus()

        /**
         * Indicates that the local device is not connected to a [Mission].
         */
        object Disconnected : ServerStatus()
    }
}
