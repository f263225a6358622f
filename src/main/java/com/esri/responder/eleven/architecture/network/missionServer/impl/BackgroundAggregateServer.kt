/*
 * Connects mission-network operations to a background service: commands go out as bundles, and the
 * result bundles coming back become flow emissions or the results of suspended calls. connect
 * waits on the service state, starting the service when it is NOT_RUNNING. Once it is RUNNING,
 * connect starts the result collector, pushes the current settings and sends CONNECT. Each send
 * call registers its continuation under a fresh result id and stays suspended until the collector
 * sees the SUCCESS or FAILURE result carrying that id. Location preferences are read at
 * construction and watched while connected, and each relevant change rebuilds ServerSettings and
 * sends it again.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.getContext
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderServiceReceiver
import com.esri.responder.eleven.architecture.network.backgroundService.getPayload
import com.esri.responder.eleven.architecture.network.backgroundService.getPayloadValue
import com.esri.responder.eleven.architecture.network.backgroundService.getResultType
import com.esri.responder.eleven.architecture.network.backgroundService.putPayloadValue
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.LocationReportingType
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.LocationTrackOption
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.LocationTrackState
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Never talks to the network itself; every operation is a CommandType.MISSION_NETWORK action on
 * the receiver, and every inbound update is read from the receiver's
 * aggregateServerResultObservable.
 */
class BackgroundAggregateServer(
        internal val responderServiceReceiver: ResponderServiceReceiver
) : AggregateServerMediator {

    /**
     * Both the state watcher launched by connect and the result collector launched by
     * observeResults run in scopes from this job, so one cancel here stops both.
     */
    private val parentJob = ParentJob()
    /**
     * Read from shared preferences when the instance is built, then replaced by each setSettings
     * call, so it always holds the last settings sent or about to be sent.
     */
    internal var serverSettings = loadSettings()

    /**
     * StateFlows keep only the latest value and skip equal ones, so collectors see the current
     * status at once and never see the same status twice in a row.
     */
    override val serverStatus: MutableStateFlow<AggregateServerMediator.ServerStatus> = MutableStateFlow(AggregateServerMediator.ServerStatus.Disconnected)
    override val presenceState: MutableStateFlow<MemberPresence> = MutableStateFlow(MemberPresence())
    override val missionMemberPresence: MutableStateFlow<Set<MemberPresence>> = MutableStateFlow(setOf())
    /**
     * These SharedFlows have no replay or buffer, so an event emitted while nobody collects is
     * dropped, and emit in the collector waits until every current subscriber has taken it.
     */
    override val missionEvents: MutableSharedFlow<MissionEvent> = MutableSharedFlow()
    override val missionMessages: MutableSharedFlow<Message> = MutableSharedFlow()
    override val missionTasks: MutableSharedFlow<Task> = MutableSharedFlow()
    override val missionReports: MutableSharedFlow<Report> = MutableSharedFlow()

    // Pending send requests keyed by result id, resumed when the service reports the outcome
    internal val sendMemberPresenceContinuationMap = ConcurrentHashMap<Long, CancellableContinuation<MemberPresence>>()
    internal val sendMessageContinuationMap = ConcurrentHashMap<Long, CancellableContinuation<Message>>()
    internal val sendTaskContinuationMap = ConcurrentHashMap<Long, CancellableContinuation<Task>>()
    internal val sendReportContinuationMap = ConcurrentHashMap<Long, CancellableContinuation<Report>>()
    internal val sendTaskReportContinuationMap = ConcurrentHashMap<Long, CancellableContinuation<Pair<Task, Report>>>()

    /**
     * Holds the last id handed out, shared by all five send methods so ids never collide across
     * the continuation maps.
     */
    private val lastResultId = AtomicLong(0)

    /**
     * Takes whichever is larger, the previous id plus one or the current epoch millisecond, so ids
     * strictly increase even within one millisecond: last 1000 and now 1000 gives 1001, while last
     * 1000 and now 5000 gives 5000.
     */
    private fun nextResultId(): Long = lastResultId.updateAndGet { maxOf(it + 1, Instant.now().toEpochMilli()) }

    /**
     * Returns at once; the connection is made asynchronously once the service reports RUNNING, and
     * callers learn the outcome through serverStatus.
     */
    override fun connect(mission: Mission) {
        parentJob.cancel()
        // collectLatest abandons work for an older state as soon as a new one arrives, so a quick
        // NOT_RUNNING then RUNNING sequence acts only on the latest state.
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            responderServiceReceiver.stateObservable.collectLatest {
                when(it) {
                    // Starting the service is expected to produce a later RUNNING state on the
                    // same observable, which then takes the branch below.
                    ResponderService.State.NOT_RUNNING -> responderServiceReceiver.startService()

                    // Order matters here: the result collector is started before any command is
                    // sent, so results for CONNECT or the settings are not emitted while nothing
                    // is collecting.
                    ResponderService.State.RUNNING -> {
                        observeResults()
                        setSettings(serverSettings)
                        val intentExtras = Bundle()
                        // The service reads the command from the "COMMAND" extra and the mission
                        // from the payload; the same layout is used by every action in this class.
                        intentExtras.putSerializable("COMMAND", ResponderService.AggregateServerCommand.CONNECT)
                        intentExtras.putPayloadValue(ResponderService.PayloadType.MISSION, mission)
                        responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, intentExtras)
                        // Cancels only this watcher coroutine, so CONNECT is sent once per connect
                        // call while the result collector launched by observeResults keeps
                        // running.
                        cancel()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Cancels the collectors first, so results arriving during teardown no longer update the flows
     * or resume pending sends.
     */
    override fun disconnect() {
        parentJob.cancel()
        // Sends the INACTIVE track state before stopping the service so the service still receives
        // it; the stored serverSettings keep INACTIVE afterwards.
        setSettings(serverSettings.reduceLocationTrackState(LocationTrackState.INACTIVE))
        // The flows are reset locally rather than by the service, because the collector that would
        // relay its updates is already cancelled.
        responderServiceReceiver.stopService()
        serverStatus.emitWithContext(AggregateServerMediator.ServerStatus.Disconnected, CoroutineDispatchers.NETWORK)
        presenceState.value = MemberPresence(memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED)
        missionMemberPresence.value = setOf()
        // Pairs with the registration at the end of observeResults, so preference changes stop
        // reaching the service while disconnected.
        PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(prefChangeListener)
    }

    /**
     * Stores the settings before sending, so the settings getter reflects them even if the service
     * is not running to receive the action.
     */
    override fun setSettings(settings: ServerSettings) {
        serverSettings = settings
        val intentExtras = Bundle()
        intentExtras.putSerializable("COMMAND", ResponderService.AggregateServerCommand.SET_SETTINGS)
        intentExtras.putPayloadValue(ResponderService.PayloadType.MISSION_NETWORK_SERVER_SETTINGS, settings)
        responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, intentExtras)
    }

    /**
     * Returns the locally stored copy, not a value read back from the service.
     */
    override val settings: ServerSettings get() = serverSettings

    /**
     * Suspends until observeResults resumes the continuation with the presence returned by
     * SEND_MEMBER_PRESENCE_SUCCESS, or with the error from SEND_MEMBER_PRESENCE_FAILURE; if the
     * caller is cancelled first, the later result is ignored.
     */
    override suspend fun sendMemberPresence(presence: MemberPresence): MemberPresence = suspendCancellableCoroutine { c ->
        val intentExtras = Bundle()
        // A unique id, starting from the current epoch millisecond, becomes the key that the
        // service echoes back with SEND_*_SUCCESS or SEND_*_FAILURE.
        val id = nextResultId()
        intentExtras.putSerializable("COMMAND", ResponderService.AggregateServerCommand.SEND_MEMBER_PRESENCE)
        intentExtras.putPayloadValue(ResponderService.PayloadType.MEMBER_PRESENCE, presence)
        intentExtras.putPayloadValue(ResponderService.PayloadType.RESULT_ID, id)
        // Registered before sendAction so that a result delivered quickly still finds its
        // continuation in the map.
        sendMemberPresenceContinuationMap[id] = c
        responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, intentExtras)
    }

    /**
     * Same pattern as sendMemberPresence: it resumes with the Message payload from
     * SEND_MESSAGE_SUCCESS or throws the ERROR payload from SEND_MESSAGE_FAILURE.
     */
    override suspend fun sendMessage(message: Message): Message = suspendCancellableCoroutine { c ->
        val intentExtras = Bundle()
        val id = nextResultId()
        intentExtras.putSerializable("COMMAND", ResponderService.AggregateServerCommand.SEND_MESSAGE)
        intentExtras.putPayloadValue(ResponderService.PayloadType.MISSION_MESSAGE, message)
        intentExtras.putPayloadValue(ResponderService.PayloadType.RESULT_ID, id)
        sendMessageContinuationMap[id] = c
        responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, intentExtras)
    }

    override suspend fun sendTask(task: Task): Task = suspendCancellableCoroutine { c ->
        val intentExtras = Bundle()
        val id = nextResultId()
        intentExtras.putSerializable("COMMAND", ResponderService.AggregateServerCommand.SEND_TASK)
        intentExtras.putPayloadValue(ResponderService.PayloadType.MISSION_TASK, task)
        intentExtras.putPayloadValue(ResponderService.PayloadType.RESULT_ID, id)
        sendTaskContinuationMap[id] = c
        responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, intentExtras)
    }

    override suspend fun sendReport(report: Report): Report = suspendCancellableCoroutine { c ->
        val intentExtras = Bundle()
        val id = nextResultId()
        intentExtras.putSerializable("COMMAND", ResponderService.AggregateServerCommand.SEND_REPORT)
        intentExtras.putPayloadValue(ResponderService.PayloadType.MISSION_REPORT, report)
        intentExtras.putPayloadValue(ResponderService.PayloadType.RESULT_ID, id)
        sendReportContinuationMap[id] = c
        responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, intentExtras)
    }

    /**
     * Sends both objects under a single result id, and resumes with the task and report from one
     * SEND_TASK_WITH_REPORT_SUCCESS result.
     */
    override suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task, Report> = suspendCancellableCoroutine { c ->
        val intentExtras = Bundle()
        val id = nextResultId()
        intentExtras.putSerializable("COMMAND", ResponderService.AggregateServerCommand.SEND_TASK_WITH_REPORT)
        intentExtras.putPayloadValue(ResponderService.PayloadType.MISSION_TASK, task)
        intentExtras.putPayloadValue(ResponderService.PayloadType.MISSION_REPORT, report)
        intentExtras.putPayloadValue(ResponderService.PayloadType.RESULT_ID, id)
        sendTaskReportContinuationMap[id] = c
        responderServiceReceiver.sendAction(ResponderService.CommandType.MISSION_NETWORK, intentExtras)
    }

    /**
     * Called from connect once the service is RUNNING; it launches the result collector, then
     * registers the preference listener without waiting for any result.
     */
    internal fun observeResults() {
        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            // Results are handled one at a time in arrival order, and each flow emit below can
            // suspend the loop until collectors of that flow take the value.
            responderServiceReceiver.aggregateServerResultObservable.collect { intentExtras ->
                val payload = intentExtras.getPayload()
                // Every result is expected to carry an AggregateServerResult type, and the branch
                // it selects names the payload key to read.
                when(intentExtras.getResultType() as ResponderService.AggregateServerResult) {
                    ResponderService.AggregateServerResult.SERVER_STATUS_UPDATE -> {
                        // The status is delivered as a payload value and relayed without change,
                        // so serverStatus mirrors whatever the service reports.
                        val update = payload.getPayloadValue<AggregateServerMediator.ServerStatus>(ResponderService.PayloadType.MISSION_NETWORK_SERVER_STATUS)
                        serverStatus.emit(update)
                    }

                    ResponderService.AggregateServerResult.PRESENCE_STATE_UPDATE -> {
                        val update = payload.getPayloadValue<MemberPresence>(ResponderService.PayloadType.MEMBER_PRESENCE)
                        presenceState.emit(update)
                    }

                    ResponderService.AggregateServerResult.MISSION_MEMBER_PRESENCE_UPDATE -> {
                        val update = payload.getPayloadValue<Set<MemberPresence>>(ResponderService.PayloadType.MISSION_NETWORK_MEMBER_PRESENCE)
                        missionMemberPresence.emit(update)
                    }

                    ResponderService.AggregateServerResult.MISSION_EVENT_UPDATE -> {
                        val update = payload.getPayloadValue<MissionEvent>(ResponderService.PayloadType.MISSION_EVENT)
                        missionEvents.emit(update)
                    }

                    ResponderService.AggregateServerResult.MESSAGE_UPDATE -> {
                        val update = payload.getPayloadValue<Message>(ResponderService.PayloadType.MISSION_MESSAGE)
                        missionMessages.emit(update)
                    }

                    ResponderService.AggregateServerResult.TASK_UPDATE -> {
                        val update = payload.getPayloadValue<Task>(ResponderService.PayloadType.MISSION_TASK)
                        missionTasks.emit(update)
                    }

                    ResponderService.AggregateServerResult.REPORT_UPDATE -> {
                        val update = payload.getPayloadValue<Report>(ResponderService.PayloadType.MISSION_REPORT)
                        missionReports.emit(update)
                    }

                    ResponderService.AggregateServerResult.SEND_MEMBER_PRESENCE_SUCCESS -> {
                        // The id is read as Number and converted, so it matches the Long map key
                        // whatever boxed numeric type carries it; the id must have been registered
                        // by a send call on this instance.
                        val id = payload.getPayloadValue<Number>(ResponderService.PayloadType.RESULT_ID).toLong()
                        val memberPresence = payload.getPayloadValue<MemberPresence>(ResponderService.PayloadType.MEMBER_PRESENCE)
                        // The isActive check skips continuations that were cancelled or already
                        // resumed, so a duplicate success or a late reply for a cancelled call
                        // does nothing.
                        sendMemberPresenceContinuationMap[id]!!.apply { if (isActive) resume(memberPresence) }
                    }

                    ResponderService.AggregateServerResult.SEND_MESSAGE_SUCCESS -> {
                        val id = payload.getPayloadValue<Number>(ResponderService.PayloadType.RESULT_ID).toLong()
                        val message = payload.getPayloadValue<Message>(ResponderService.PayloadType.MISSION_MESSAGE)
                        sendMessageContinuationMap[id]!!.apply { if (isActive) resume(message) }
                    }

                    ResponderService.AggregateServerResult.SEND_TASK_SUCCESS -> {
                        val id = payload.getPayloadValue<Number>(ResponderService.PayloadType.RESULT_ID).toLong()
                        val task = payload.getPayloadValue<Task>(ResponderService.PayloadType.MISSION_TASK)
                        sendTaskContinuationMap[id]!!.apply { if (isActive) resume(task) }
                    }

                    ResponderService.AggregateServerResult.SEND_REPORT_SUCCESS -> {
                        val id = payload.getPayloadValue<Number>(ResponderService.PayloadType.RESULT_ID).toLong()
                        val report = payload.getPayloadValue<Report>(ResponderService.PayloadType.MISSION_REPORT)
                        sendReportContinuationMap[id]!!.apply { if (isActive) resume(report) }
                    }

                    ResponderService.AggregateServerResult.SEND_TASK_WITH_REPORT_SUCCESS -> {
                        val id = payload.getPayloadValue<Number>(ResponderService.PayloadType.RESULT_ID).toLong()
                        val task = payload.getPayloadValue<Task>(ResponderService.PayloadType.MISSION_TASK)
                        val report = payload.getPayloadValue<Report>(ResponderService.PayloadType.MISSION_REPORT)
                        sendTaskReportContinuationMap[id]!!.apply { if (isActive) resume(task to report) }
                    }

                    ResponderService.AggregateServerResult.SEND_MEMBER_PRESENCE_FAILURE -> {
                        val id = payload.getPayloadValue<Number>(ResponderService.PayloadType.RESULT_ID).toLong()
                        val error = payload.getPayloadValue<Throwable>(ResponderService.PayloadType.ERROR)
                        // The Throwable from the ERROR payload is rethrown from the suspended
                        // sendMemberPresence call, unless that call is no longer active.
                        sendMemberPresenceContinuationMap[id]!!.apply { if (isActive) resumeWithException(error) }
                    }

                    ResponderService.AggregateServerResult.SEND_MESSAGE_FAILURE -> {
                        val id = payload.getPayloadValue<Number>(ResponderService.PayloadType.RESULT_ID).toLong()
                        val error = payload.getPayloadValue<Throwable>(ResponderService.PayloadType.ERROR)
                        sendMessageContinuationMap[id]!!.apply { if (isActive) resumeWithException(error) }
                    }

                    ResponderService.AggregateServerResult.SEND_TASK_FAILURE -> {
                        val id = payload.getPayloadValue<Number>(ResponderService.PayloadType.RESULT_ID).toLong()
                        val error = payload.getPayloadValue<Throwable>(ResponderService.PayloadType.ERROR)
                        sendTaskContinuationMap[id]!!.apply { if (isActive) resumeWithException(error) }
                    }

                    ResponderService.AggregateServerResult.SEND_REPORT_FAILURE -> {
                        val id = payload.getPayloadValue<Number>(ResponderService.PayloadType.RESULT_ID).toLong()
                        val error = payload.getPayloadValue<Throwable>(ResponderService.PayloadType.ERROR)
                        sendReportContinuationMap[id]!!.apply { if (isActive) resumeWithException(error) }
                    }

                    ResponderService.AggregateServerResult.SEND_TASK_WITH_REPORT_FAILURE -> {
                        val id = payload.getPayloadValue<Number>(ResponderService.PayloadType.RESULT_ID).toLong()
                        val error = payload.getPayloadValue<Throwable>(ResponderService.PayloadType.ERROR)
                        sendTaskReportContinuationMap[id]!!.apply { if (isActive) resumeWithException(error) }
                    }
                }
            }
        }

        // Registration happens each time observeResults runs, that is once per connect that
        // reaches RUNNING.
        val prefs = PreferenceManager.getDefaultSharedPreferences(getContext())
        prefs.registerOnSharedPreferenceChangeListener(prefChangeListener)
    }

    /**
     * Held in a field because SharedPreferences keeps listeners only weakly; a listener that was
     * only a local value could be collected and stop firing.
     */
    private var prefChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        if (key == getString(R.string.settings_location_key)) {
            val defaultValue = "static"
            val locationReporting = prefs.getString(key, defaultValue) ?: defaultValue
            // Only the exact string "dynamic" selects DYNAMIC; "static", a missing value or any
            // other string selects STATIC.
            val locationReportingType = if (locationReporting == "dynamic") LocationReportingType.DYNAMIC else LocationReportingType.STATIC
            setSettings(serverSettings.reduceLocationReportingType(locationReportingType))
        } else if (key == getString(R.string.settings_background_messages_key)) {
            // A missing value falls back to the BROADCAST_BACKGROUND_ALWAYS code, and the
            // resulting option replaces only that field in the current settings.
            val defaultValue = LocationTrackOption.BROADCAST_BACKGROUND_ALWAYS.code
            val option = prefs.getString(key, defaultValue) ?: defaultValue
            val locationTrackOption = LocationTrackOption.fromCode(option)
            setSettings(serverSettings.reduceLocationTrackOption(locationTrackOption))
        } else if (key == getString(R.string.setting_notifications_key)) {
            // Updates the receiver's notification state in place and sends nothing to the mission
            // network; the notification preference defaults to true when unset.
            responderServiceReceiver.notificationState = responderServiceReceiver.notificationState.copy(
                    prefs.getBoolean(key, true)
            )
        }
    }

    /**
     * Runs during construction, before the listener exists, and applies the same defaults as the
     * listener so both paths produce the same settings from the same preferences.
     */
    private fun loadSettings(): ServerSettings {
        val context = getContext()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val defaultLocationReporting = "static"
        // Reads with a null default and falls back via the elvis, which gives the same result as
        // reading with "static" as the default.
        val locationReporting = prefs.getString(context.getString(R.string.settings_location_key), null) ?: defaultLocationReporting
        val locationReportingType = if (locationReporting == "dynamic") LocationReportingType.DYNAMIC else LocationReportingType.STATIC
        // Resolved through the injected getString helper rather than the local context; like the
        // listener, it treats a missing value as BROADCAST_BACKGROUND_ALWAYS.
        val locationTracking = prefs.getString(getString(R.string.settings_background_messages_key), null) ?: LocationTrackOption.BROADCAST_BACKGROUND_ALWAYS.code
        val locationTrackingOption = LocationTrackOption.fromCode(locationTracking)
        return ServerSettings(
                locationTrackOption = locationTrackingOption,
                locationReportingType = locationReportingType
        )
    }

}
