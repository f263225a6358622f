/*
 * Runs a mission session over the taldeRa Bluetooth link and republishes link state, own presence,
 * received location tracks and other members' presence as Kotlin flows. connect() must be called
 * first. It stores the mission and self member, then starts three coroutines under one ParentJob:
 * a connection-state watcher, an incoming-action collector and a 30-second stale sweep. Outgoing
 * location tracks go over taldeRa and into the database, while messages, tasks and reports are
 * only stored locally. Both reduce overloads rebuild the presence set from its current value, and
 * disconnect() cancels every coroutine and resets the published state.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.SyncState
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.formatDate
import com.esri.responder.eleven.common.util.formatLocation
import com.esri.responder.eleven.common.util.isNowOrBefore
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.feature.bluetooth.taldeRa.TaldeRaListener
import com.esri.responder.eleven.feature.bluetooth.taldeRa.TaldeRaListener.TaldeRaConnectionState
import com.esri.responder.eleven.feature.bluetooth.taldeRa.TaldeRaListener.TaldeRaMessage
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect

/**
 * The taldeRa mediator must also be a TaldeRaListener, because sendLocationTrack casts it to send
 * tracks.
 */
class TalderaP2PServer(
  private val db: ResponderDatabaseMediator,
  private val sessionInfoRepo: ResponderSessionInfoRepository,
  private val taldeRa: BluetoothMediator
) : MissionServerMediator {

  companion object {
    const val TAG = "GotennaP2PServer"
  }

  /**
   * connectedMission is non-null only between connect and disconnect, and connect uses it to tear
   * down a previous session first.
   */
  override var connectedMission: Mission? = null
    private set
  /**
   * The self member's userName is used to keep the device's own tracks out of the presence set.
   */
  private var connectedUser: Member? = null
  /**
   * Every collector launched in connect runs under this job, so disconnect stops all of them with
   * one cancel call.
   */
  private val parentJob = ParentJob()

  private val connectionStream = MutableStateFlow(ConnectionState.DISCONNECTED)
  /**
   * Holds this device's own presence, as opposed to presenceStream, which holds other members.
   */
  internal val memberStatusStateStream = MutableStateFlow(MemberPresence())

  private val serverSyncStream = MutableStateFlow(SyncState.Idle)
  private val presenceStream = MutableStateFlow<Set<MemberPresence>>(emptySet())
  /**
   * These shared flows are created with no replay, so an emit while no one is collecting reaches
   * nobody.
   */
  private val updateStream = MutableSharedFlow<MissionEvent>()
  private val trackStream = MutableSharedFlow<LocationTrack>()
  private val messageStream = MutableSharedFlow<Message>()
  private val taskStream = MutableSharedFlow<Task>()
  private val reportStream = MutableSharedFlow<Report>()

  override val serverConnectionState: StateFlow<ConnectionState> = connectionStream
  override val presenceState: StateFlow<MemberPresence> = memberStatusStateStream
  override val serverSyncProgress: StateFlow<SyncState> = serverSyncStream
  override val missionMemberPresence: StateFlow<Set<MemberPresence>> = presenceStream

  override val receivedLocationTracks: SharedFlow<LocationTrack> = trackStream
  override val receivedEvents: SharedFlow<MissionEvent> = updateStream
  override val receivedMessages: Flow<Message> = messageStream
  override val receivedTasks: SharedFlow<Task> = taskStream
  override val receivedReports: SharedFlow<Report> = reportStream

  override fun connect(mission: Mission) {
    // Ends any current session before fields are overwritten, so collectors from the old mission
    // cannot keep writing into the new one.
    connectedMission?.let { disconnect() }

    // This member is captured once per connect, and the Connected branch below builds presence
    // from this value.
    val member = sessionInfoRepo.selfMember()
    connectedUser = member
    connectedMission = mission

    // Monitor taldeRa Connection
    parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
      taldeRa.connectionState.collect {
        when (it) {
          is TaldeRaConnectionState.Connected -> {
            connectionStream.emitWithContext(
              ConnectionState.CONNECTED, CoroutineDispatchers.NETWORK
            )
            memberStatusStateStream.emitWithContext(
              MemberPresence(
                memberUserName = member.userName,
                memberType = MemberPresence.MemberType.RESPONDER,
                memberState = MemberPresence.MemberState.NONE,
                memberConnectionType = MemberPresence.MemberConnectionType.P2P,
                timeStamp = Instant.now(),
                locationTrack = null
              ),
              CoroutineDispatchers.NETWORK
            )
          }
          is TaldeRaConnectionState -> {
            // For any state other than Connected, only the user name from the last presence is
            // kept, and the other fields take MemberPresence's defaults.
            val lastLoginTime = Instant.now()
            connectionStream.emitWithContext(
              ConnectionState.DISCONNECTED, CoroutineDispatchers.NETWORK
            )
            memberStatusStateStream.emitWithContext(
              MemberPresence(
                memberUserName = memberStatusStateStream.value.memberUserName,
                memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED,
                timeStamp = lastLoginTime
              ),
              CoroutineDispatchers.NETWORK
            )
          }
          else -> Unit
        }
      }
    }

    // Clears members seen in a previous session before new tracks arrive.
    presenceStream.emitWithContext(emptySet(), CoroutineDispatchers.NETWORK)
    // Monitor taldeRa Incoming Messages
    parentJob.scope(CoroutineDispatchers.NETWORK).launch {
      taldeRa.actions.collect {
        // Only received tracks are handled. All other taldeRa actions are ignored.
        if (it is TaldeRaMessage.ReceivedTrack) processMessage(it)
      }
    }

    // Monitor Location Tracks for Stale Entries
    parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
      // Runs until parentJob is cancelled, because the sweep loop itself never exits.
      monitorPresenceStaleTimes()
    }
  }

  /**
   * The fields are cleared and the job is cancelled before the defaults are emitted, so no
   * collector can overwrite the reset state afterwards.
   */
  override fun disconnect() {
    connectedUser = null
    connectedMission = null
    parentJob.cancel()
    connectionStream.emitWithContext(
      ConnectionState.DISCONNECTED, CoroutineDispatchers.NETWORK
    )
    memberStatusStateStream.emitWithContext(
      MemberPresence(), CoroutineDispatchers.NETWORK
    )
  }

  /**
   * Only memberState is taken from the argument, and every other field is copied from the current
   * own presence. The new value is emitted locally and not sent over taldeRa. A state of NONE
   * throws instead.
   */
  override suspend fun sendMemberPresence(presence: MemberPresence): MemberPresence {
    return if (presence.memberState != MemberPresence.MemberState.NONE) {
      val new = memberStatusStateStream.value.copy(memberState = presence.memberState)
      Log.d(TAG, "MemberPresence: ${new.memberConnectionType.name} - ${new.memberState.name}")
      memberStatusStateStream.emit(new)
      new
    } else throw UnsupportedOperationException("MemberState.NONE not supported")
  }

  override suspend fun sendLocationTrack(locationTrack: LocationTrack): LocationTrack {
    Log.d(
      TAG,
      "Stored LocationTrack:\n" +
        "TimeStamp: ${formatDate(locationTrack.timestamp, DateFormatType.ARCGIS_QUERY_TIMESTAMP)}\n" +
        "Location: ${formatLocation(locationTrack.location)}"
    )

    // The copy is stored and returned, while the original is handed to sendTrack.
    val track = locationTrack.copy()
    (taldeRa as TaldeRaListener).sendTrack(locationTrack)
    // The track is written only after sendTrack returns, so an exception from sending leaves the
    // database unchanged.
    db.locationTrackDao.insertOrReplace(track)
    return track
  }

  /**
   * Messages, tasks and reports are only written to the local database here. Only location tracks
   * are sent over taldeRa.
   */
  override suspend fun sendMessage(message: Message): Message {
    Log.d(TAG, "Stored Message: ${message.messageType.name}")
    // The copy, not the caller's object, is what gets stored and returned.
    val payload = message.copy()
    db.messageDao.insertOrReplace(payload)
    return payload
  }

  override suspend fun sendTask(task: Task): Task {
    Log.d(
      TAG,
      "Stored Task:\n" +
        "Title: ${task.title}\n" +
        "Status: ${task.status}\n" +
        "Attachments Size: ${task.attachments.size}\n" +
        "Location: ${formatLocation(task.location)}"
    )
    val taskRecord = task.copy()
    db.taskDao.insertOrReplace(taskRecord)
    return taskRecord
  }

  override suspend fun sendReport(report: Report): Report {
    Log.d(
      TAG,
      "Stored Report:\n" +
        "Answers: ${report.answers.joinToString(", ")}\n" +
        "Location: ${formatLocation(report.location)}"
    )

    val reportRecord = report.copy()
    db.reportDao.insertOrReplace(reportRecord)
    return reportRecord
  }

  override suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task, Report> {
    Log.d(
      TAG,
      "Stored TaskWithReport:\n=== Task ===\n\n" +
        "Title: ${task.title}\n" +
        "Status: ${task.status}\n" +
        "Attachments Size: ${task.attachments.size}\n" +
        "Location: ${formatLocation(task.location)}\n" +
        "=== Report ===\n\n" +
        "Answers: ${report.answers.joinToString(", ")}\n" +
        "Location: ${formatLocation(report.location)}"
    )

    val taskRecord = task.copy()
    val reportRecord = report.copy()

    // The task is inserted before the report as two separate calls, so if the report insert fails,
    // the task remains stored.
    db.taskDao.insertOrReplace(taskRecord)
    db.reportDao.insertOrReplace(reportRecord)
    return Pair(taskRecord, reportRecord)
  }

  // Process incoming taldeRa messages
  private suspend fun processMessage(message: TaldeRaMessage) {
    when (message) {
      is TaldeRaMessage.ReceivedTrack -> processLocationTrack(message.locationTrack)
      else -> Unit
    }
  }

  /**
   * Every received track goes to trackStream, including the device's own. Only other members'
   * tracks change the presence set. When connectedUser is null, its userName compares as null, so
   * any track passes the filter.
   */
  private suspend fun processLocationTrack(track: LocationTrack) =
    withContext(CoroutineDispatchers.NETWORK) {
      trackStream.emit(track)
      if (track.memberUsername != connectedUser?.userName) {
        val reduced = reduce(missionMemberPresence.value, track)
        presenceStream.emit(reduced)
      }
    }

  // Reduces Member Presence every 30 seconds
  private suspend fun monitorPresenceStaleTimes() {
    // The first sweep waits 30 seconds, so tracks that arrive right after connect are not checked
    // immediately.
    delay(30_000)
    while (true) {
      Log.d(TAG, "[Processing Stale Times]")
      presenceStream.emitWithContext(
        reduce(missionMemberPresence.value, Instant.now()),
        CoroutineDispatchers.COMPUTATION
      )
      // Run again after 30 seconds
      delay(30_000)
    }
  }

  // Reduces MemberPresence based on incoming LocationTrack
  private fun reduce(presences: Set<MemberPresence>, locationTrack: LocationTrack): Set<MemberPresence> {
    // Works on a mutable copy, so the set held by the flow is never changed in place. For example,
    // a MANAGER entry that receives a track becomes BOTH. A name that is not yet in the set gets a
    // new RESPONDER entry with state AVAILABLE over P2P.
    return presences.toMutableSet().apply {
      find { it.memberUserName == locationTrack.memberUsername }?.let {
        val updatedMemberPresence = when (it.memberType) {
          MemberPresence.MemberType.RESPONDER -> it.copy(locationTrack = locationTrack)
          MemberPresence.MemberType.MANAGER -> it.copy(
            memberType = MemberPresence.MemberType.BOTH, locationTrack = locationTrack
          )
          MemberPresence.MemberType.BOTH -> it.copy(locationTrack = locationTrack)
          MemberPresence.MemberType.NONE -> it.copy(
            memberType = MemberPresence.MemberType.RESPONDER, locationTrack = locationTrack
          )
        }

        // The updated copy differs from the old entry, so the old entry must be removed, or both
        // would stay in the set.
        remove(it)
        add(updatedMemberPresence)
      } ?: run {
        // Add new MemberPresence entry
        add(
          MemberPresence(
            memberType = MemberPresence.MemberType.RESPONDER,
            memberState = MemberPresence.MemberState.AVAILABLE,
            memberConnectionType = MemberPresence.MemberConnectionType.P2P,
            memberUserName = locationTrack.memberUsername,
            locationTrack = locationTrack
          )
        )
      }
    }
  }

  // Clears stale LocationTrack information from MemberPresence object
  private fun reduce(presences: Set<MemberPresence>, currentTime: Instant): Set<MemberPresence> {
    // Entries are only downgraded and never removed. A stale RESPONDER becomes NONE, NONE and
    // DISCONNECTED, a stale BOTH falls back to MANAGER, and entries without a track pass through
    // unchanged. toSet merges any entries that become equal.
    return presences.map { presence ->
      presence.locationTrack?.let {
        if (isStale(it, currentTime)) {
          val updatedMemberPresence = when (presence.memberType) {
            MemberPresence.MemberType.RESPONDER -> presence.copy(
              memberType = MemberPresence.MemberType.NONE,
              memberState = MemberPresence.MemberState.NONE,
              memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED,
              locationTrack = null
            )
            MemberPresence.MemberType.MANAGER -> presence.copy(locationTrack = null)
            MemberPresence.MemberType.BOTH -> presence.copy(
              memberType = MemberPresence.MemberType.MANAGER, locationTrack = null
            )
            MemberPresence.MemberType.NONE -> presence.copy(locationTrack = null)
          }
          updatedMemberPresence
        } else presence
      } ?: presence
    }.toSet()
  }

  // A track is stale 5 minutes after its timestamp
  private fun isStale(track: LocationTrack, presenceTimestamp: Instant) =
    track.timestamp.plusMillis(300_000L).isNowOrBefore(presenceTimestamp.plusSeconds(2))
}
