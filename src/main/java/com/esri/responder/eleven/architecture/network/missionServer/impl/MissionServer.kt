package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.entity.common.enums.PresenceStatus
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.SyncState
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.createPresenceStatusMessage
import com.esri.responder.eleven.architecture.network.arcgis.serverMessageGson
import com.esri.responder.eleven.architecture.network.arcgis.toMemberPresence
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.AttachmentMessageData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.AuthorizationData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ChatMessageData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.LocationTrackData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.PresenceData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ReportData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ServerData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.SubscriptionData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.TaskData
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.util.selfMember
import java.time.Instant
import java.util.LinkedHashMap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class MissionServer(
    val network: ResponderNetworkMediator,
    val db: ResponderDatabaseMediator,
    val sessionInfoRepo: ResponderSessionInfoRepository,
    val fileTransferMediator: ResponderFileTransferMediator
) : WebSocketListener(), MissionServerMediator {
    companion object {
        private const val TAG = "MissionServer"
        /**
         * 30000 ms is 30 seconds.
         */
        private const val WEBSOCKET_MESSAGE_TIMEOUT_IN_MS: Long = 30000
    }

    private val parentJob: ParentJob = ParentJob()

    // Web Socket
    private enum class ClosingStatus(val code: Int) {
        // 1000 is the WebSocket normal-closure code; disconnect always closes with it and an empty
        // reason.
        NORMAL(1000),
        FAILURE(1003)
    }

    private var webSocket: WebSocket? = null

    private var reconnectTimerJob: Job? = null
    private var reconnectConnectivityJob: Job? = null
    private var socketConnectionStaleCheckJob: Job? = null

    private var previousConnectivityState: Boolean? = null
    private var reconnectAttempts: Int = 0

    /**
     * LinkedHashMap keeps entries in insertion order, so iterating visits the oldest pending
     * continuation first.
     */
    private val webSocketContinuationMap: MutableMap<String, Continuation<ServerMessage>> = LinkedHashMap()

    private val keepAliveSeverJsonString: String = "{\"k\":true}"
    private val keepAliveClientJsonString: String = "{\"a\":true}"

    // Mission
    override fun getConnectedMission(): Mission? = mission
    private var mission: Mission? = null
    private var selfUser: Member? = null

    // Coroutine
    private val serverConnectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    private val presenceState = MutableStateFlow(MemberPresence(connectionState = MemberPresence.MemberConnectionType.DISCONNECTED))
    private val serverSyncProgress = MutableStateFlow<SyncState>(SyncState.Idle)
    private val missionMemberPresence = MutableStateFlow<Set<MemberPresence>>(emptySet())
    /**
     * These flows have no replay and no buffer: emit suspends until every current collector has
     * taken the value, and a value emitted with no collector is dropped.
     */
    private val receivedLocationTracks = MutableSharedFlow<LocationTrack>()
    private val receivedMessages = MutableSharedFlow<Message>()
    private val receivedTasks = MutableSharedFlow<Task>()
    private val receivedReports = MutableSharedFlow<Report>()
    private val receivedEvents = MutableSharedFlow<MissionEvent>()

    override fun connect(mission: Mission) {
        // Pending reconnect work is cancelled before any old socket is torn down and a new session
        // is started.
        cancelReconnect()

        if (this.webSocket != null) {
            disconnect()
        }

        // The self member is resolved on the calling thread, before the session coroutine is
        // launched.
        val self = selfMember(sessionInfoRepo = sessionInfoRepo)

        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
            connectSession(mission = mission, self = self)
        }
    }

    override fun disconnect() {
        // One timestamp is taken so the emitted presence and the stored session info carry the
        // same last-login time.
        val now = Instant.now()

        // Cancelling parentJob also cancels coroutines launched from its scope, including a
        // connectSession still running.
        parentJob.cancel()
        emitWithContext(serverConnectionState, ConnectionState.DISCONNECTED, CoroutineDispatchers.NETWORK)
        // The user name from the last presence is kept while the state is set to disconnected.
        emitWithContext(presenceState, MemberPresence(memberUserName = presenceState.value.memberUserName, connectionState = MemberPresence.MemberConnectionType.DISCONNECTED, lastLoginTime = now), CoroutineDispatchers.NETWORK)

        webSocket?.close(ClosingStatus.NORMAL.code, "")
        webSocket = null

        // mission is read here and only cleared at the end, so its id can be stored with the
        // logout time; with no mission, session info is not touched.
        mission?.let {
            sessionInfoRepo.sessionInfo?.let { sessionInfo ->
                val updated = sessionInfo.reduceLastLoginTime(
                    missionId = it.id,
                    lastLoginTime = now
                )

                sessionInfoRepo.update(updated)
            }
        }

        mission = null
    }

    override suspend fun sendMemberPresence(presence: MemberPresence): MemberPresence {
        val mId = getConnectedMission()?.id ?: ""
        val missionInfo = getMissionInfoOrError(mId)

        Log.d(TAG, "Send • MemberPresence • ${presence.memberState.name}")

        val response = send(
            webSocket = webSocket,
            message = createPresenceStatusMessage(
                missionId = missionInfo.missionId,
                userName = selfUser!!.userName,
                status = when (presence.memberState) {
                    MemberPresence.MemberState.AVAILABLE -> PresenceStatus.AVAILABLE
                    MemberPresence.MemberState.AWAY -> PresenceStatus.AWAY
                    // NONE has no server status, so this throws before anything is sent.
                    MemberPresence.MemberState.NONE -> throw UnsupportedOperationException("MemberState.NONE not supported")
                },
                mapServerUrl = missionInfo.getLayerInfo(MissionInfo.LayerType.PRESENCE).serviceUrl
            )
        )

        // An error carried in the reply is rethrown to the caller, and presenceState is left
        // unchanged.
        val error = response.error
        if (error != null) {
            throw error
        }

        // The reply is parsed by its message type; anything that is not presence data fails the cast
        val data = when (response.type) {
            ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as PresenceData
            ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as PresenceData
            ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as PresenceData
            ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as PresenceData
            ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as PresenceData
            ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as PresenceData
            ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as PresenceData
            ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as PresenceData
            ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as PresenceData
            ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as PresenceData
            ServerMessageType.UNKNOWN -> response.dataJson as PresenceData
        }
        val selfPresence = data.toMemberPresence()

        Log.d(TAG, "Presence • Self User -> ${selfPresence.memberUserName} • ${selfPresence.memberType.name} • ${selfPresence.memberState}")

        // presenceState receives the server's view of the self user, parsed from the reply.
        presenceState.emit(selfPresence)

        // The caller gets back its own presence marked as self, not the copy parsed from the
        // reply.
        return presence.copy(isSelf = true)
    }

}
