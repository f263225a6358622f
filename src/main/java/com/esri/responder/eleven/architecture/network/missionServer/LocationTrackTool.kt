/*
 * Keeps a MonitorState and sends every public change through reduce, which compares the previous
 * and next state and then starts, restarts or cancels the jobs that watch location, screen status
 * and app use. Location fixes from SystemUtils.locationTool are throttled by maxTimeOrValueTrigger
 * and emitted as LocationTrack values on locationTrackFlow. The screen and app-use collectors call
 * reduce again to set areTracksActive, and that flag decides whether location reporting runs. All
 * jobs are launched in parentJob's scope, and stopping the tool cancels that parent.
 */
package com.esri.responder.eleven.architecture.network.missionServer

import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.LocationReportingType
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.LocationTrackOption
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.LocationTrackState
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerType
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.maxTimeOrValueTrigger
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.system.entity.enums.ScreenStatus
import com.esri.responder.eleven.common.util.toLocationTrack

import java.time.Instant

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class LocationTrackTool(private val mission: Mission, private val selfUser: Member) {

    /**
     * Snapshot that reduce diffs against. isRunning is set by the caller, while areTracksActive is
     * only set from updateLocationTrackStateMonitor and the collectors it launches. Defaults
     * describe a stopped, disconnected tool.
     */
    data class MonitorState(
            val isRunning: Boolean = false,
            val areTracksActive: Boolean = false,
            val server: ServerType = ServerType.DISCONNECTED,
            val settings: ServerSettings = ServerSettings()
    )

    /**
     * Collector that turns location fixes into emitted tracks. After a cancel the reference is
     * kept, and reduce relies on that to tell a stopped job from one that was never started.
     */
    private var locationToolJob: Job? = null

    /**
     * Unlike locationToolJob, these two are reset to null on stop, so a null value means "not
     * monitoring" and guards against launching a second collector.
     */
    private var screenStateJob: Job? = null

    private var appInUseJob: Job? = null

    /**
     * A MutableSharedFlow with no replay, so emit suspends the reporting job until subscribers
     * take each track; only the read-only view below is public.
     */
    internal val locationTrackSharedFlow = MutableSharedFlow<LocationTrack>()
    val locationTrackFlow: Flow<LocationTrack> = locationTrackSharedFlow

    /**
     * Replaced only inside reduce; callers build the next state with copy, so each update keeps
     * every field they leave unchanged.
     */
    internal var state = MonitorState()

    private val parentJob = ParentJob()


    fun start() {
        reduce(state.copy(isRunning = true))
    }

    fun stop() {
        reduce(state.copy(isRunning = false))
    }

    fun updateSettings(settings: ServerSettings) {
        reduce(state.copy(settings = settings))
    }

    fun updateServer(serverType: ServerType) {
        reduce(state.copy(server = serverType))
    }

    /**
     * Happy path:
     * 1. Start tool. Monitor changes.
     * 2. State changes:> if state.areTracksActive = true && !locationToolJob.isActive, try updating monitors again.
     *
     */
    internal fun reduce(nextState: MonitorState) {
        // State is assigned before any branch runs, so helpers that read `state` see nextState.
        val previous = state
        state = nextState

        if (!nextState.isRunning) {
            // user stopped tool, so kill everything
            stopAllMonitors()
        } else if (!previous.isRunning && nextState.isRunning) {
            // user started tool
            updateAllMonitors()
        } else if (previous.isRunning && nextState.isRunning) {
            // Covers tracks that turn active after reporting was cancelled. For example,
            // BROADCAST_DISABLED makes a nested reduce set areTracksActive false, which cancels
            // the job. A later true value finds a non-null, inactive job and restarts both
            // location monitors.
            if (state.areTracksActive && locationToolJob != null && locationToolJob!!.isActive.not()) {
                updateMinLocationIntervalMonitor()
                updateReportingTypeMonitor()
            } else if (state.areTracksActive) {
                // these 2 calls vary independently
                if (minLocationIntervalDiff(previous, nextState)) {
                    updateMinLocationIntervalMonitor()
                }
                if (reportingTypeDiff(previous, nextState)) {
                    updateReportingTypeMonitor()
                }
            } else {
                // Tracks are inactive, so location observation and reporting stop, but the screen
                // and app-use monitors stay alive so they can switch tracks back on.
                stopMonitoringLocationTool()
            }

            // Checked in every running branch. A nested reduce from
            // updateLocationTrackStateMonitor changes only areTracksActive, so this diff is false
            // there and the recursion ends after one level.
            if (locationTrackStateDiff(previous, nextState)) {
                updateLocationTrackStateMonitor()
            }
        }
    }

    /**
     * Called on the transition from stopped to running. Both location monitors start whatever the
     * value of areTracksActive, and the track-state monitor then corrects areTracksActive through
     * a nested reduce.
     */
    private fun updateAllMonitors() {
        updateMinLocationIntervalMonitor()
        updateReportingTypeMonitor()
        updateLocationTrackStateMonitor()
    }

    // TODO - worry about race conditions / mutex if needed here?
    private fun stopAllMonitors() {
        stopMonitoringLocationTool()
        stopMonitoringScreenState()
        stopMonitoringAppUseState()
        // Cancels every coroutine launched in parentJob's scopes, including any the individual
        // stop calls above did not reach.
        parentJob.cancel()
    }

    // TODO - worry about race conditions / mutex if needed here?
    private fun stopMonitoringLocationTool() {
        locationToolJob?.cancel()
        // The location tool is shared through SystemUtils, so it is stopped only when it reports
        // itself active.
        if (SystemUtils.locationTool.isActive()) {
            SystemUtils.locationTool.stopObserving()
        }
    }

    private fun stopMonitoringScreenState() {
        screenStateJob?.cancel()
        screenStateJob = null
        SystemUtils.screenStatusTool.stopObserving()
    }

    private fun stopMonitoringAppUseState() {
        appInUseJob?.cancel()
        appInUseJob = null
        SystemUtils.screenStatusTool.stopObserving()
    }

    private fun updateMinLocationIntervalMonitor() {
        // Restarts observation so the tool picks up the interval from the current settings and
        // server.
        if (SystemUtils.locationTool.isActive())
            SystemUtils.locationTool.stopObserving()
        SystemUtils.locationTool.startObserving(minLocationInterval(state.settings, state.server))
    }

    private fun updateReportingTypeMonitor() {
        // Only one reporting collector may run. The old one is cancelled before the replacement
        // for the current reporting type is launched.
        locationToolJob?.cancel()

        when (state.settings.locationReportingType) {
            LocationReportingType.STATIC -> locationToolJob = parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
                // Static mode passes only the static frequency for this server to
                // maxTimeOrValueTrigger, with no distance predicate.
                SystemUtils.locationTool.locationFlow.maxTimeOrValueTrigger(state.settings.staticReportFrequency(state.server))
                        .collect {
                            locationTrackSharedFlow.emit(it.toLocationTrack(selfUser.userName, mission.id, Instant.now()))
                        }
            }
            LocationReportingType.DYNAMIC -> {
                // Read once before launch, so the predicate keeps this threshold until the job is
                // relaunched.
                val dynamicDistanceThresholdInMeters = state.settings.dynamicDistanceThresholdInMeters()
                locationToolJob = parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
                    // Dynamic mode uses the maximum frequency for this server plus a predicate
                    // that is true once a fix lies at least the threshold in meters from the last
                    // one.
                    SystemUtils.locationTool.locationFlow.maxTimeOrValueTrigger(
                            state.settings.dynamicMaximumReportFrequency(state.server)) { last, new ->
                        last.distanceTo(new) >= dynamicDistanceThresholdInMeters
                    }.collect {
                        locationTrackSharedFlow.emit(it.toLocationTrack(selfUser.userName, mission.id, Instant.now()))
                    }
                }
            }
        }
    }

    // different with each setting
    private fun updateLocationTrackStateMonitor() {
        // Each branch either stops both watchers and sets areTracksActive directly through reduce,
        // or keeps exactly one watcher that sets it from events.
        when (state.settings.locationTrackState) {
            LocationTrackState.ACTIVE -> {
                when (state.settings.locationTrackOption) {
                    LocationTrackOption.BROADCAST_BACKGROUND_ALWAYS -> {
                        // tracks always active, no screen or app use monitors needed
                        stopMonitoringScreenState()
                        stopMonitoringAppUseState()
                        reduce(state.copy(areTracksActive = true))
                    }

                    LocationTrackOption.BROADCAST_BACKGROUND_PHONE_OPEN -> {
                        stopMonitoringAppUseState()
                        // The null check keeps repeated state changes from launching a second
                        // screen collector. The collector is launched before startObserving so it
                        // is already running when observation begins.
                        if (screenStateJob == null) {
                            screenStateJob = parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                                SystemUtils.screenStatusTool.screenStatusFlow.collect {
                                    // Tracks are active only while the screen reports SCREEN_ON;
                                    // any other status turns them off.
                                    reduce(state.copy(areTracksActive = it == ScreenStatus.SCREEN_ON))
                                }
                            }
                            SystemUtils.screenStatusTool.startObserving()
                        }
                    }

                    LocationTrackOption.BROADCAST_WHEN_USING_APP -> {
                        stopMonitoringScreenState()
                        if (appInUseJob == null) {
                            appInUseJob = parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                                SystemUtils.appUseState.collect {
                                    // Each app-use value is passed through unchanged as
                                    // areTracksActive.
                                    reduce(state.copy(areTracksActive = it))
                                }
                            }
                            SystemUtils.screenStatusTool.startObserving()
                        }
                    }

                    LocationTrackOption.BROADCAST_DISABLED -> {
                        // not sharing location, ever. Remove monitors for app state / screen status
                        stopMonitoringScreenState()
                        stopMonitoringAppUseState()
                        reduce(state.copy(areTracksActive = false))
                    }
                }
            }

            LocationTrackState.INACTIVE -> {
                stopMonitoringScreenState()
                stopMonitoringAppUseState()
                reduce(state.copy(areTracksActive = false))
            }
        }
    }

    /*********************************** DIFF HELPERS *******************************************/

    private fun minLocationIntervalDiff(previous: MonitorState, other: MonitorState) =
            minLocationInterval(other.settings, other.server) != minLocationInterval(previous.settings, previous.server)

    /**
     * Gives the interval requested from the location tool: the static frequency in STATIC mode, or
     * the dynamic minimum frequency in DYNAMIC mode, both for the given server.
     */
    private fun minLocationInterval(settings: ServerSettings, serverType: ServerType) = when (settings.locationReportingType) {
        LocationReportingType.STATIC -> settings.staticReportFrequency(serverType)
        LocationReportingType.DYNAMIC -> settings.dynamicMinimumReportFrequency(serverType)
    }

    /**
     * True when the reporting type changed, when the frequency or threshold for the previous type
     * changed, or when the dynamic maximum frequency changed, which is compared whatever the type.
     */
    private fun reportingTypeDiff(previous: MonitorState, other: MonitorState) =
            previous.settings.locationReportingType != other.settings.locationReportingType ||
                    (previous.settings.locationReportingType == LocationReportingType.STATIC && other.settings.staticReportFrequency(other.server) != previous.settings.staticReportFrequency(previous.server)) ||
                    (previous.settings.locationReportingType == LocationReportingType.DYNAMIC && other.settings.dynamicDistanceThresholdInMeters() != previous.settings.dynamicDistanceThresholdInMeters()) ||
                    other.settings.dynamicMaximumReportFrequency(other.server) != previous.settings.dynamicMaximumReportFrequency(previous.server)

    /**
     * Only the state and option fields matter here; the track-state monitor ignores the server
     * type.
     */
    private fun locationTrackStateDiff(previous: MonitorState, other: MonitorState) =
            previous.settings.locationTrackState != other.settings.locationTrackState ||
                    previous.settings.locationTrackOption != other.settings.locationTrackOption
}
