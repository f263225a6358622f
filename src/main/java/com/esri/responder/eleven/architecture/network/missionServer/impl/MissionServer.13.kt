package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.common.enums.PresenceStatus
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.SyncItem
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.toMemberState
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.PresenceData
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.elapsedTimeStringDebug
import com.esri.responder.eleven.common.util.isNowOrBefore
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.WebSocketListener

// This file shows part of the class MissionServer: its reconnect handling, task and report
// conflict detection, stale-time monitoring and presence updates, and mission message fetching.
// Members used here but declared in other parts of the class:
//   val connectedMission: Mission?
//   class TaskAndReportConflictResult
class MissionServer(
    private val network: ResponderNetworkMediator,
    private val db: ResponderDatabaseMediator,
    private val sessionInfoRepo: ResponderSessionInfoRepository,
    private val parentJob: ParentJob,
    val missionMemberPresence: MutableStateFlow<Set<MemberPresence>>
) : WebSocketListener(), MissionServerMediator {

    private var reconnectAttempts = 0
    private var reconnectConnectivityJob: Job? = null

    private fun attemptReconnect(mission: Mission, selfUser: Member) {
        // A new reconnect loop only starts while the counter is zero. cancelReconnect resets it to
        // zero so a later call can start again.
        if (reconnectAttempts == 0) {
            tryReconnect(mission, selfUser)
        }
    }

    private fun cancelReconnect() {
        reconnectConnectivityJob?.cancel()
        reconnectAttempts = 0
    }

    private fun tryReconnect(mission: Mission, selfUser: Member) {
        // The previous job is cancelled first, so at most one reconnect coroutine is held in
        // reconnectConnectivityJob.
        reconnectConnectivityJob?.cancel()
        reconnectConnectivityJob = parentJob
            .scope(CoroutineDispatchers.NETWORK)
            .launch {
                tryReconnectCoroutine(this@MissionServer, mission, selfUser)
            }
    }

    private fun findConflicts(
        storedTasks: List<Task>, serverTasks: List<Task>, storedReports: List<Report>
    ): TaskAndReportConflictResult {

        val missionWinsTask = mutableListOf<Task>()
        val missionWinsReport = mutableListOf<Report>()
        val conflictPairs = mutableMapOf<Task, Report>()

        storedTasks.forEach { storedTask ->
            val serverTask = serverTasks.firstOrNull { it.id == storedTask.id }
            val storedReport = storedTask.reportId?.let { reportId ->
                storedReports.firstOrNull { it.id == reportId }
            }
            // A stored Task still on the server and not older than the server's version keeps its Report as a conflict pair
            if (serverTask != null && storedTask.lastEditedDate >= serverTask.lastEditedDate) {
                storedReport?.let {
                    conflictPairs[storedTask] = it
                }
            } else {
                // This Task is gone from the server or older than the server's copy, so it and its
                // linked Report go to the mission side.
                missionWinsTask.add(storedTask)
                storedReport?.let {
                    missionWinsReport.add(it)
                }
            }
        }
        val taskWins = storedTasks - missionWinsTask - conflictPairs.keys
        // Reports that no stored Task links to, or whose Task links a missing id, end up here. The
        // minus operator removes every element equal to one in the right-hand collection.
        val reportWins = storedReports - missionWinsReport - conflictPairs.values
        return TaskAndReportConflictResult(
            taskWins,
            missionWinsTask,
            reportWins,
            missionWinsReport,
            conflictPairs
        )
    }


    private suspend fun forwardStoredItems(
        mission: Mission,
        storedMessages: List<Message>,
        storedTasks: List<Task>,
        storedReports: List<Report>,
        storedReportForms: List<ReportForm>
    ): List<SyncItem> =
        withContext(CoroutineDispatchers.NETWORK) {
            // Runs on the NETWORK dispatcher and suspends until the forwarded items are returned.
            forwardStoredItemsCoroutine(
                storedMessages = storedMessages,
                storedTasks = storedTasks,
                storedReports = storedReports,
                missionServer = this@MissionServer,
                mission = mission,
                storedReportForms = storedReportForms
            )
        }

    private suspend fun fetchMissedMessages(mission: Mission) {
        // The window starts at this mission's last login, or at the mission's creation when there
        // is none, and ends now.
        val lastLogin = sessionInfoRepo.sessionInfo?.lastLoginTime(mission.id)
        val startTime = lastLogin ?: mission.createdDate
        val endTime = Instant.now()
        val newMessages = network.getMessages(mission.id,
                                              startTime,
                                              endTime,
                                              false)
        // Falls back to the same start time as the request, so the logged duration matches the
        // fetched window.
        val durationFormatted =
            lastLogin?.let { elapsedTimeStringDebug(it, endTime) }
                ?: elapsedTimeStringDebug(mission.createdDate, endTime)
        Log.d("MissionServer", "Fetched Missed Messages: (${newMessages.size}) • $durationFormatted")
    }

    private suspend fun monitorPresenceStaleTimes() {
        // The first check runs 30 s after start and then every 30 s. A track can therefore outlive
        // its stale time by up to one interval. The loop only ends when the coroutine is cancelled
        // inside delay.
        delay(30_000L)
        while (true) {
            Log.d("MissionServer", "[Processing Stale Times]")
            val currentPresences = missionMemberPresence.value
            val now = Instant.now()
            // The new set is computed from the value read above and emitted on the COMPUTATION
            // dispatcher.
            missionMemberPresence.emitWithContext(currentPresences.reduce(now), CoroutineDispatchers.COMPUTATION)
            delay(30_000L)
        }
    }

    private fun Set<MemberPresence>.reduce(locationTrack: LocationTrack): Set<MemberPresence> {
        val presences = toMutableSet()
        val presence = presences.firstOrNull { it.memberUserName == locationTrack.memberUsername }
        return presence?.let {
            // Receiving a location track means the member acts as a responder, so that role is
            // added to whatever type it had.
            val newMemberType = when (it.memberType) {
                MemberPresence.MemberType.RESPONDER -> MemberPresence.MemberType.RESPONDER
                MemberPresence.MemberType.MANAGER -> MemberPresence.MemberType.BOTH
                MemberPresence.MemberType.BOTH -> MemberPresence.MemberType.BOTH
                MemberPresence.MemberType.NONE -> MemberPresence.MemberType.RESPONDER
            }
            val newPresence = it.copy(locationTrack = locationTrack, memberType = newMemberType)
            // The changed copy is not equal to the old entry, so it is removed first to keep one
            // presence per user name.
            presences.remove(it)
            presences.add(newPresence)
            presences
        } ?: run {
            // A user seen only through a track starts as an available Responder.
            presences.add(MemberPresence(
                memberUserName = locationTrack.memberUsername,
                memberType = MemberPresence.MemberType.RESPONDER,
                memberState = MemberPresence.MemberState.AVAILABLE,
                locationTrack = locationTrack
            ))
            presences
        }
    }

    private fun Set<MemberPresence>.reduce(instant: Instant): Set<MemberPresence> =
        this.map { memberPresence ->
            // Only if the member has a location we handle the track stale
            if (memberPresence.locationTrack != null) {
                when {
                    isStale(memberPresence.locationTrack, instant) -> {
                        // A stale track is dropped: a Responder becomes disconnected,
                        // a member that was both keeps only the Manager role
                        when (memberPresence.memberType) {
                            MemberPresence.MemberType.RESPONDER -> {
                                memberPresence.copy(
                                    memberType = MemberPresence.MemberType.NONE,
                                    memberState = MemberPresence.MemberState.NONE,
                                    memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED,
                                    locationTrack = null)
                            }
                            MemberPresence.MemberType.MANAGER -> {
                                // A Manager-only member keeps its type and state. Only the old
                                // track is cleared.
                                memberPresence.copy(locationTrack = null)
                            }
                            MemberPresence.MemberType.BOTH -> {
                                memberPresence.copy(memberType = MemberPresence.MemberType.MANAGER, locationTrack = null)
                            }
                            MemberPresence.MemberType.NONE -> {
                                memberPresence.copy(locationTrack = null)
                            }
                        }
                    }
                    else -> memberPresence
                }
            } else {
                memberPresence
            }
        }.toSet()


    private fun isStale(track: LocationTrack, instant: Instant): Boolean {
        val trackTime = track.timestamp
        // A track is stale once its timestamp plus five minutes is at or before now plus 2
        // seconds, so a track about 298 s old already counts. For example, a track stamped
        // 12:00:00 checked at 12:04:58 gives 12:05:00 against 12:05:00 and is dropped.
        return trackTime.plusMillis(300_000L).isNowOrBefore(instant.plusSeconds(2L))
    }

    private fun Set<MemberPresence>.reduce(presence: PresenceData.FeatureData): Set<MemberPresence> {
        val presences = toMutableSet()
        val existingPresence = presences.firstOrNull { it.memberUserName == presence.memberUserName }
        // The old entry is removed before the reduced one is added, so the set holds one presence
        // per user name. The changed copy would not be equal to the old one, so adding alone would
        // leave both.
        existingPresence?.let { presences.remove(it) }
        // If the existing Presence was retrieved above, it is used to reduce the given presence
        // Otherwise, a new Presence is created
        val reducedPresence = existingPresence.reduce(presence)
        presences.add(reducedPresence)
        return presences
    }

    private fun MemberPresence?.reduce(presence: PresenceData.FeatureData): MemberPresence =
        when (this?.memberType) {
            MemberPresence.MemberType.RESPONDER -> {
                val isConnected = presence.presenceStatus != PresenceStatus.DISCONNECTED
                val type = when (presence.memberType) {
                    MemberType.RESPONDER -> if (isConnected) { MemberPresence.MemberType.RESPONDER } else { MemberPresence.MemberType.NONE }
                    MemberType.MANAGER -> if (isConnected) { MemberPresence.MemberType.BOTH } else { MemberPresence.MemberType.RESPONDER }
                    MemberType.UNKNOWN -> MemberPresence.MemberType.RESPONDER
                }
                copy(
                    memberType = type,
                    memberState = presence.presenceStatus.toMemberState(),
                    memberConnectionType = if (isConnected) MemberPresence.MemberConnectionType.SERVER else MemberPresence.MemberConnectionType.NONE,
                    locationTrack = if (isConnected) this.locationTrack else null
                )
            }
            MemberPresence.MemberType.MANAGER -> {
                val isConnected = presence.presenceStatus != PresenceStatus.DISCONNECTED
                val type = when (presence.memberType) {
                    MemberType.RESPONDER -> if (isConnected) { MemberPresence.MemberType.BOTH } else { MemberPresence.MemberType.MANAGER }
                    MemberType.MANAGER -> if (isConnected) { MemberPresence.MemberType.MANAGER } else { MemberPresence.MemberType.NONE }
                    MemberType.UNKNOWN -> MemberPresence.MemberType.MANAGER
                }
                copy(
                    memberType = type,
                    memberState = presence.presenceStatus.toMemberState(),
                    memberConnectionType = if (isConnected) MemberPresence.MemberConnectionType.SERVER else MemberPresence.MemberConnectionType.NONE,
                    locationTrack = if (isConnected) this.locationTrack else null
                )
            }
            MemberPresence.MemberType.BOTH -> {
                val isConnected = presence.presenceStatus != PresenceStatus.DISCONNECTED
                val type = when (presence.memberType) {
                    MemberType.RESPONDER -> if (isConnected) { MemberPresence.MemberType.BOTH } else { MemberPresence.MemberType.MANAGER }
                    MemberType.MANAGER -> if (isConnected) { MemberPresence.MemberType.BOTH } else { MemberPresence.MemberType.RESPONDER }
                    MemberType.UNKNOWN -> MemberPresence.MemberType.BOTH
                }
                copy(
                    memberType = type,
                    memberState = presence.presenceStatus.toMemberState(),
                    memberConnectionType = if (isConnected) MemberPresence.MemberConnectionType.SERVER else MemberPresence.MemberConnectionType.NONE,
                    locationTrack = if (isConnected) this.locationTrack else null
                )
            }
            MemberPresence.MemberType.NONE -> {
                val isConnected = presence.presenceStatus != PresenceStatus.DISCONNECTED
                val type = when (presence.memberType) {
                    MemberType.RESPONDER -> if (isConnected) { MemberPresence.MemberType.RESPONDER } else { MemberPresence.MemberType.NONE }
                    MemberType.MANAGER -> if (isConnected) { MemberPresence.MemberType.MANAGER } else { MemberPresence.MemberType.NONE }
                    MemberType.UNKNOWN -> MemberPresence.MemberType.NONE
                }
                copy(
                    memberType = type,
                    memberState = presence.presenceStatus.toMemberState(),
                    memberConnectionType = if (isConnected) MemberPresence.MemberConnectionType.SERVER else MemberPresence.MemberConnectionType.NONE,
                    locationTrack = if (isConnected) this.locationTrack else null
                )
            }
            else -> {
                val isConnected = presence.presenceStatus != PresenceStatus.DISCONNECTED
                // No existing Presence -> we have to create a sane default
                // From the data above with a DISCONNECTED Status we can't create a proper default Presence, so we simply set it to NONE
                val type = if (isConnected) {
                    when (presence.memberType) {
                        MemberType.RESPONDER -> MemberPresence.MemberType.RESPONDER
                        MemberType.MANAGER -> MemberPresence.MemberType.MANAGER
                        MemberType.UNKNOWN -> MemberPresence.MemberType.NONE
                    }
                } else {
                    MemberPresence.MemberType.NONE
                }
                MemberPresence(
                    memberUserName = presence.memberUserName,
                    memberType = type,
                    memberState = presence.presenceStatus.toMemberState(),
                    memberConnectionType = if (isConnected) MemberPresence.MemberConnectionType.SERVER else MemberPresence.MemberConnectionType.NONE,
                )
            }
        }

    private val String.missionInfoOrError: MissionInfo
        get() {
            // The receiver is a mission id. A missing row throws instead of returning null.
            return db.missionInfoDao.getById(this) ?: throw Exception("Could not retrieve missionInfo for Mission($this)")
        }

    private fun checkMissionIdOrThrowError(missionId: String) {
        // Also throws when no mission is connected, since a null id never equals missionId.
        if (connectedMission?.id != missionId) {
            throw IllegalArgumentException("Message does not belong to connected mission")
        }
    }

}
