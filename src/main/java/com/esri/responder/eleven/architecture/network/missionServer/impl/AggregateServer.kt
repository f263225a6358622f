/*
 * Combines a Responder mission server and a peer-to-peer server behind one
 * AggregateServerMediator, picking the active one from their connection states. connect starts
 * coroutines under one ParentJob that derive statusStream from both servers, forward their
 * presence, members, messages, tasks, reports and events into this class's flows, and send
 * location tracks through sendLocationTrack. Each send method reads statusStream when called and
 * forwards to the matching server; on failure or disconnection it returns a copy flagged as not
 * stored on the server, except the peer path of sendReport, which rethrows. disconnect cancels
 * those coroutines, resets the status and presence flows and stops tracking.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.arcgis.SyncedPortal
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator.ServerStatus
import com.esri.responder.eleven.architecture.network.missionServer.LocationTrackTool
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.selfMember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class AggregateServer(
        val db: ResponderDatabaseMediator,
        val missionServer: MissionServerMediator,
        val p2pServer: MissionServerMediator)
    : AggregateServerMediator {

    /**
     * Owns every coroutine launched by connect and monitorConnections, so a single cancel stops
     * all of them.
     */
    private val parentJob = ParentJob()
    /**
     * Replaced on each connect after the previous tool is stopped, and set to null by disconnect;
     * it stays null until the first connect.
     */
    internal var locationTrackTool: LocationTrackTool? = null
    /**
     * The setter pushes each new value to the current tracking tool. When no tool exists yet, the
     * value is only stored, and connect applies it once it creates the tool.
     */
    private var serverSettings = ServerSettings()
        set(value) {
            field = value
            locationTrackTool?.updateSettings(value)
        }

    override val settings: ServerSettings
        get() = serverSettings

    override fun setSettings(settings: ServerSettings) {
        serverSettings = settings
    }

    /**
     * monitorConnections begins by cancelling parentJob, so it is called before the tracking and
     * reconnect jobs are launched here.
     */
    override fun connect(mission: Mission) {
        // Launch a job to monitor server
        monitorConnections(mission)

        // Launch a job to track the user location
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            // Start sending user location
            locationTrackTool?.stop()
            // The tool is built for this mission and the session's own member, looked up from the
            // Koin container at launch time.
            locationTrackTool = LocationTrackTool(mission,
                    KoinInjector.koin().get<ResponderSessionInfoRepository>().selfMember())

            // Apply the current settings
            locationTrackTool?.updateSettings(serverSettings)

            // Start location tracking
            locationTrackTool?.start()

            // Send every location track updated
            locationTrackTool?.locationTrackFlow?.collect { locationTrack ->
                sendLocationTrack(locationTrack)
            }
        }

        // Launch a job to connect the servers on connectivity changes
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            // combine emits only after both flows have produced a value, then again whenever
            // either one changes. The pair itself is never read; each emission just asks both
            // servers to connect to the mission again.
            combine(
                    SystemUtils.connectivityTool.connectivityStatus,
                    SyncedPortal.missionServerConnectivity
            ) { connectivityStatus, missionServerConnectivity ->
                connectivityStatus to missionServerConnectivity
            }.collect {
                missionServer.connect(mission)
                p2pServer.connect(mission)
            }
        }
    }

    /**
     * The status, presence and member flows are reset here as well as by the status watcher,
     * because that watcher is cancelled on the line below and would not see the Disconnected
     * status.
     */
    override fun disconnect() {

        parentJob.cancel()

        // Emitted on the network dispatcher through emitWithContext, so this non-suspending method
        // can still set the status flow.
        statusStream.emitWithContext(ServerStatus.Disconnected, CoroutineDispatchers.NETWORK)
        presenceStream.value = MemberPresence(memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED)
        missionMembersPresenceStream.value = setOf()

        // Only a server that reports a connected mission is told to disconnect.
        if (missionServer.connectedMission != null) {
            missionServer.disconnect()
        }

        if (p2pServer.connectedMission != null) {
            p2pServer.disconnect()
        }

        locationTrackTool?.stop()
        locationTrackTool = null
    }

    /**
     * The server is chosen from the status at the moment of the call. A failed send is not thrown;
     * it returns the presence with isStoredOnServer set to false.
     */
    override suspend fun sendMemberPresence(presence: MemberPresence): MemberPresence {
        return when (statusStream.value) {
            is ServerStatus.ResponderServer ->
                runCatching { missionServer.sendMemberPresence(presence) }
                        .getOrDefault(presence.copy(isStoredOnServer = false))
            is ServerStatus.P2PServer ->
                runCatching { p2pServer.sendMemberPresence(presence) }
                        .getOrDefault(presence.copy(isStoredOnServer = false))
            is ServerStatus.Disconnected -> presence.copy(isStoredOnServer = false)
        }
    }

    /**
     * Called by the tracking collectors for each track. It follows the same routing as
     * sendMemberPresence: the active server is chosen from the current status, and a failure
     * returns the track with isStoredOnServer false.
     */
    internal suspend fun sendLocationTrack(locationTrack: LocationTrack): LocationTrack {
        return when (statusStream.value) {
            is ServerStatus.ResponderServer ->
                runCatching { missionServer.sendLocationTrack(locationTrack) }
                        .getOrDefault(locationTrack.copy(isStoredOnServer = false))
            is ServerStatus.P2PServer ->
                runCatching { p2pServer.sendLocationTrack(locationTrack) }
                        .getOrDefault(locationTrack.copy(isStoredOnServer = false))
            is ServerStatus.Disconnected -> locationTrack.copy(isStoredOnServer = false)
        }
    }

    /**
     * On failure or when disconnected, the returned copy marks both the message and its attachment
     * as not stored on the server and sets isUnread to true.
     */
    override suspend fun sendMessage(message: Message): Message {
        return when (statusStream.value) {
            is ServerStatus.ResponderServer ->
                runCatching { missionServer.sendMessage(message) }
                        .getOrDefault(message.copy(isMessageStoredOnServer = false, isUnread = true, isAttachmentStoredOnServer = false))
            is ServerStatus.P2PServer ->
                runCatching { p2pServer.sendMessage(message) }
                        .getOrDefault(message.copy(isMessageStoredOnServer = false, isUnread = true, isAttachmentStoredOnServer = false))
            is ServerStatus.Disconnected -> message.copy(isMessageStoredOnServer = false, isUnread = true, isAttachmentStoredOnServer = false)
        }
    }

    /**
     * Routed like the other sends; a failure from either server is caught by runCatching, so the
     * caller always gets a Task back.
     */
    override suspend fun sendTask(task: Task): Task {
        return when (statusStream.value) {
            is ServerStatus.ResponderServer ->
                runCatching { missionServer.sendTask(task) }
                        .getOrDefault(task.copy(isStoredOnServer = false))
            is ServerStatus.P2PServer ->
                runCatching { p2pServer.sendTask(task) }
                        .getOrDefault(task.copy(isStoredOnServer = false))
            is ServerStatus.Disconnected -> task.copy(isStoredOnServer = false)
        }
    }

    /**
     * The Responder and disconnected paths never throw and report a sensor event with fromFallback
     * true when the report was not sent. The peer path emits the event only on success and, on
     * failure, emits its own event and rethrows.
     */
    override suspend fun sendReport(report: Report): Report {
        return when (statusStream.value) {
            is ServerStatus.ResponderServer ->
                try {
                    // On success the server's returned report is passed as result, so the event's
                    // mission id comes from what the server returned.
                    missionServer.sendReport(report).also { res ->
                        emitSensorReportSent(source = report, result = res, fromFallback = false)
                    }
                } catch (e: Exception) {
                    report.copy(isStoredOnServer = false).also { res ->
                        emitSensorReportSent(source = report, result = res, fromFallback = true)
                    }
                }
            is ServerStatus.P2PServer ->
                try {
                    // The also block after this try only runs when the send succeeds, because the
                    // catch branch always rethrows.
                    p2pServer.sendReport(report)
                } catch (e: Exception) {
                    // Notify the failed sensor report, then pass the error on
                    val form = db.reportFormDao.getById(report.reportFormId)
                    // Only reports whose form exists and is of type SENSOR produce an event; any
                    // other report just has its error rethrown.
                    if (form != null && form.type == ReportForm.Type.SENSOR) {
                        val thumbnailInfo = form.thumbnailInfo(report)
                        // Unlike emitSensorReportSent, this event passes false and then true as
                        // the last two arguments and takes the mission id from the source report.
                        val evt = MissionEvent.SensorReportSent(
                                form.title,
                                report.missionId,
                                report.id,
                                form.id,
                                thumbnailInfo.uniqueValue?.toString(),
                                false,
                                true
                        )
                        missionEventStream.emitWithContext(evt, CoroutineDispatchers.NETWORK)
                    }
                    throw e
                }.also { res ->
                    emitSensorReportSent(source = report, result = res, fromFallback = false)
                }
            is ServerStatus.Disconnected -> report.copy(isStoredOnServer = false).also { res ->
                emitSensorReportSent(source = report, result = res, fromFallback = true)
            }
        }
    }

    /**
     * Emits a SensorReportSent event for reports built from a SENSOR form. The report id comes
     * from source, the mission id comes from result, and fromFallback is passed through unchanged.
     */
    private suspend fun emitSensorReportSent(
            source: Report,
            result: Report,
            fromFallback: Boolean
    ) {
        // A failed lookup or emit is logged and swallowed, so building the notification cannot
        // fail the send that called it.
        try {
            // Returns quietly when the report's form is not in the local database.
            val form = db.reportFormDao.getById(source.reportFormId) ?: return
            if (form.type != ReportForm.Type.SENSOR) return

            val thumbnailInfo = form.thumbnailInfo(source)
            val evt = MissionEvent.SensorReportSent(
                    form.title,
                    result.missionId,
                    source.id,
                    form.id,
                    thumbnailInfo.uniqueValue?.toString(),
                    fromFallback,
                    false
            )
            missionEventStream.emitWithContext(evt, CoroutineDispatchers.NETWORK)
        } catch (e: Exception) {
            Log.e("AggregateServer create notification", e.toString())
        }
    }

    /**
     * If the send fails, both the task and the report come back flagged as not stored on the
     * server; neither one is reported as stored on its own.
     */
    override suspend fun sendTaskWithReport(
            task: Task,
            report: Report
    ): Pair<Task, Report> {
        return when (statusStream.value) {
            is ServerStatus.ResponderServer ->
                runCatching { missionServer.sendTaskWithReport(task, report) }
                        .getOrDefault(task.copy(isStoredOnServer = false) to report.copy(isStoredOnServer = false))
            is ServerStatus.P2PServer ->
                runCatching { p2pServer.sendTaskWithReport(task, report) }
                        .getOrDefault(task.copy(isStoredOnServer = false) to report.copy(isStoredOnServer = false))
            is ServerStatus.Disconnected -> task.copy(isStoredOnServer = false) to report.copy(isStoredOnServer = false)
        }
    }

    /**
     * MISSION SERVER AGGREGATION
     * ***********************************************************************************************
     */
    internal val statusStream = MutableStateFlow<ServerStatus>(ServerStatus.Disconnected)
    /**
     * Starts as a DISCONNECTED presence, so collectors see a defined value before any server
     * reports one.
     */
    internal val presenceStream = MutableStateFlow<MemberPresence>(MemberPresence(memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED))
    /**
     * Holds the member presences of whichever server is active, or an empty set when none is
     * connected.
     */
    internal val missionMembersPresenceStream = MutableStateFlow<Set<MemberPresence>>(setOf())
    /**
     * MutableSharedFlow with no replay or buffer: emit suspends until every current subscriber has
     * taken the value, and a value emitted with no subscribers is dropped.
     */
    internal val missionEventStream = MutableSharedFlow<MissionEvent>()
    /**
     * Receives messages only from the server that matches the current status; messages from the
     * other server are discarded.
     */
    internal val messageStream = MutableSharedFlow<Message>()
    /**
     * Receives tasks from missionServer only, whatever the current status.
     */
    internal val taskStream = MutableSharedFlow<Task>()
    /**
     * Receives reports from missionServer only, whatever the current status.
     */
    internal val reportStream = MutableSharedFlow<Report>()

    /**
     * Read-only views of the mutable flows above, so code outside this module cannot emit into
     * them.
     */
    override val serverStatus: StateFlow<ServerStatus> = statusStream
    override val presenceState: StateFlow<MemberPresence> = presenceStream
    override val missionMemberPresence: StateFlow<Set<MemberPresence>> = missionMembersPresenceStream
    override val missionEvents: SharedFlow<MissionEvent> = missionEventStream
    override val missionMessages: Flow<Message> = messageStream
    override val missionTasks: Flow<Task> = taskStream
    override val missionReports: Flow<Report> = reportStream

    /**
     * Cancels any earlier monitoring, then launches one collector per concern. All of them run
     * under parentJob until the next connect or disconnect.
     */
    private fun monitorConnections(mission: Mission) {
        parentJob.cancel()

        // Monitor aggregate status changes
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // A StateFlow sends its current value first, so this runs once at start with the
            // initial Disconnected status and resets presence and members.
            statusStream.collect { newStatus ->
                if (newStatus == ServerStatus.Disconnected) {
                    presenceStream.emit(MemberPresence(memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED))
                    missionMembersPresenceStream.emit(setOf())
                }
            }
        }

        // Send the location tracks of the current tracking tool
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Collects the tool that exists at launch time; a tool created later by connect is
            // collected by connect's own job.
            locationTrackTool?.locationTrackFlow?.collect { locationTrack ->
                sendLocationTrack(locationTrack)
            }
        }

        // Reapply the tracking settings whenever the connection changes
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Runs for every distinct status, including the first, and does nothing while the tool
            // is null.
            statusStream.collect {
                locationTrackTool?.updateSettings(serverSettings)
            }
        }

        // Tell the tracking tool which server it reports to, for that server's intervals
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            statusStream.collect(ServerStatusToTypeCollector(this@AggregateServer))
        }

        // Monitor server connection changes
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // The Responder server takes priority. For example, when both servers report CONNECTED
            // the status becomes ResponderServer, and it only falls back to P2PServer when the
            // Responder state is anything other than CONNECTED.
            combine(missionServer.serverConnectionState, p2pServer.serverConnectionState) { missionConnected, p2pConnected ->
                when {
                    missionConnected == ConnectionState.CONNECTED -> ServerStatus.ResponderServer(mission)
                    p2pConnected == ConnectionState.CONNECTED -> ServerStatus.P2PServer(mission)
                    else -> ServerStatus.Disconnected
                }
            }.collect { connection ->
                if (connection is ServerStatus.Disconnected) {
                    // Members are cleared before the status is published, so observers of the
                    // Disconnected status already see an empty member set.
                    missionMembersPresenceStream.emit(setOf())
                }
                statusStream.emit(connection)
            }
        }

        // Monitor Responder server presence changes
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Each presence source is gated on the current status, so presence from the inactive
            // server never reaches presenceStream.
            missionServer.presenceState.collect { newPresence ->
                if (statusStream.value is ServerStatus.ResponderServer) {
                    this@AggregateServer.presenceStream.emit(newPresence)
                }
            }
        }

        // Monitor P2P server presence changes
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            p2pServer.presenceState.collect { newPresence ->
                if (statusStream.value is ServerStatus.P2PServer) {
                    this@AggregateServer.presenceStream.emit(newPresence)
                }
            }
        }

        // Monitor Responder server members changes
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Member lists follow the same gating as presence, so only the active server's members
            // are published.
            missionServer.missionMemberPresence.collect { newMembers ->
                if (statusStream.value is ServerStatus.ResponderServer) {
                    missionMembersPresenceStream.emit(newMembers)
                }
            }
        }

        // Monitor P2P server members changes
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            p2pServer.missionMemberPresence.collect { newMembers ->
                if (statusStream.value is ServerStatus.P2PServer) {
                    missionMembersPresenceStream.emit(newMembers)
                }
            }
        }

        // Monitor Responder server received messages
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            missionServer.receivedMessages.collect { message ->
                if (statusStream.value is ServerStatus.ResponderServer) {
                    messageStream.emit(message)
                }
            }
        }

        // Monitor P2P server received messages
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            p2pServer.receivedMessages.collect { message ->
                if (statusStream.value is ServerStatus.P2PServer) {
                    messageStream.emit(message)
                }
            }
        }

        // Mission server collect of received tasks
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Not gated on status: tasks and reports from missionServer are forwarded even while
            // the peer server is active.
            missionServer.receivedTasks.collect { task ->
                taskStream.emit(task)
            }
        }

        // Mission server collect of received reports
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            missionServer.receivedReports.collect { report ->
                reportStream.emit(report)
            }
        }

        // P2P server collect of received events
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            // Events from both servers are merged into missionEventStream without any status
            // check.
            p2pServer.receivedEvents.collect { event ->
                missionEventStream.emit(event)
            }
        }

        // Mission server collect of received events
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            missionServer.receivedEvents.collect { event ->
                missionEventStream.emit(event)
            }
        }
    }
}
