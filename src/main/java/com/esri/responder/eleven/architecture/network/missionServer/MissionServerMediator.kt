package com.esri.responder.eleven.architecture.network.missionServer

import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.SyncState
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Represents a server capable of broadcasting [MemberPresence] updates and mission entities
 * representing tactical instructions, situation reports and other supporting data.
 */
interface MissionServerMediator {

    /**
     * As a StateFlow it always holds a value, and a new collector immediately receives the latest
     * connection state. The received* flows below only deliver later emissions.
     */
    val serverConnectionState: StateFlow<ConnectionState>
    /**
     * Also a StateFlow, so the latest sync progress can be read at any time without waiting for a
     * new emission.
     */
    val serverSyncProgress: StateFlow<SyncState>
    /**
     * The [Mission] to which this instance is currently connected (for peer-to-peer) or which is currently hosted by a remote
     * aggregate Responder server.
     */
    val connectedMission: Mission?

    /**
     * Present fresh data for all received entities related to the specified [Mission].
     */
    fun connect(mission: Mission)
    /**
     * Stop broadcasting/listening, disconnect from any remote aggregate Responder server
     * and tear down any other related connections.
     */
    fun disconnect()

    /**
     * The state of the connection of the local population's presence to the [Mission] to which the
     * server is connected.
     */
    val presenceState: StateFlow<MemberPresence>

    /**
     * A flow that emits updated [MissionEvent] instances that are received by the server.  Provider
     * implementations are responsible for filtering received elements to ensure that only those
     * related to the connected [Mission] are included.
     */
    val receivedEvents: Flow<MissionEvent>
    /**
     * A flow that emits updated [MemberPresence] state instances that are received by the server and apply to the connected [Mission].
     */
    val missionMemberPresence: StateFlow<Set<MemberPresence>>

    /**
     * A flow that emits [Message] instances that are received by the server and apply to the connected [Mission].
     */
    val receivedMessages: Flow<Message>

    /**
     * A flow that emits [Report] instances that are received by the server and belong to the connected [Mission].
     */
    val receivedReports: Flow<Report>

    /**
     * A flow that emits [Task] instances that are received by the server and belong to the connected [Mission].
     */
    val receivedTasks: Flow<Task>

    /**
     * A flow that emits [LocationTrack] instances that are received by the server and belong to the connected [Mission].
     */
    val receivedLocationTracks: Flow<LocationTrack>

    /**
     * Sends the supplied [Task] via whatever discrete protocol interfaces are supported by each
     * implementation.
     */
    suspend fun sendTask(task: Task): Task

    /**
     * Send a [Task] to the device population of the [Mission] to which the server is connected and
     * also sends the specified [Report] in broadcast elements of the same [Task].
     */
    suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task, Report>

    /**
     * Sends the supplied [Message] via whatever discrete protocol interfaces are supported by each
     * implementation.
     */
    suspend fun sendMessage(message: Message): Message

    /**
     * Sends the supplied [Report] via whatever discrete protocol interfaces are supported by each
     * implementation.
     */
    suspend fun sendReport(report: Report): Report

    /**
     * Sends the supplied [LocationTrack] via whatever discrete protocol interfaces are supported by each
     * implementation.
     */
    suspend fun sendLocationTrack(locationTrack: LocationTrack): LocationTrack

    /**
     * Sends the supplied [MemberPresence] via whatever discrete protocol interfaces are supported by each
     * implementation.
     */
    suspend fun sendMemberPresence(presence: MemberPresence): MemberPresence
}
