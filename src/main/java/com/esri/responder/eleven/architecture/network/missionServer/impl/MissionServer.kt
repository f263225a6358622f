/*
 * Keeps one mission's WebSocket session to the mission server. It connects, forwards items saved
 * while offline, subscribes to events, answers keep-alives and reconnects after a failure.
 * Outgoing requests go through the WebSocket.send extension, which files a continuation under the
 * message id and suspends until onMessage receives a reply with that id or 30 seconds pass; frames
 * with no waiting continuation go to processMessage, which writes them to the database and emits
 * them on the shared flows. Messages, tasks and reports are rebuilt from the server's reply, their
 * local attachments are uploaded afterwards, and the outcome is folded into an
 * AggregateServerMessageResult that the public send methods turn into a return value or an
 * exception. Sends need connectToMissionServer to have run first, since it sets mission, selfUser
 * and the socket and stores the MissionInfo that most paths look up.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.app.Application
import android.security.KeyChainException
import android.util.Log
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo.Status.COMPLETE
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo.Status.DRAFT
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.common.enums.PresenceStatus
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.mission.Report
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type.MISSION
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm.Type.SENSOR
import com.esri.responder.eleven.architecture.database.entity.mission.SyncItem
import com.esri.responder.eleven.architecture.database.entity.mission.SyncState
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.network.arcgis.SyncedPortal
import com.esri.responder.eleven.architecture.network.arcgis.createPresenceStatusMessage
import com.esri.responder.eleven.architecture.network.arcgis.createSubscriptionMessage
import com.esri.responder.eleven.architecture.network.arcgis.getSource
import com.esri.responder.eleven.architecture.network.arcgis.jsonToReportForm
import com.esri.responder.eleven.architecture.network.arcgis.serverMessageGson
import com.esri.responder.eleven.architecture.network.arcgis.toJson
import com.esri.responder.eleven.architecture.network.arcgis.toLocationTrack
import com.esri.responder.eleven.architecture.network.arcgis.toMaterial
import com.esri.responder.eleven.architecture.network.arcgis.toMember
import com.esri.responder.eleven.architecture.network.arcgis.toMemberPresence
import com.esri.responder.eleven.architecture.network.arcgis.toMemberState
import com.esri.responder.eleven.architecture.network.arcgis.toMessage
import com.esri.responder.eleven.architecture.network.arcgis.toReport
import com.esri.responder.eleven.architecture.network.arcgis.toServerMessage
import com.esri.responder.eleven.architecture.network.arcgis.toTask
import com.esri.responder.eleven.architecture.network.arcgis.toTeam
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.AttachmentMessageData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.AuthorizationData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ChatMessageData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate.EventItem.ItemType.MAP
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate.EventItem.ItemType.MATERIAL
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate.EventItem.ItemType.REPORT_FORM
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.EventUpdate.EventItem.ItemType.SURVEY_123_FORM
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.LocationTrackData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.PresenceData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ReportData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.ServerData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.SubscriptionData
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.TaskData
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.EventSource
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.ADD
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.ADD_USERS
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.DELETE
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.REMOVE
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.REMOVE_USERS
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.SHARE
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.UNKNOWN
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.UNSHARE
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.Operation.UPDATE
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.ServerMessageType
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.entity.sealed.ChatMessageException
import com.esri.responder.eleven.architecture.network.responderNetwork.entity.sealed.MissionException
import com.esri.responder.eleven.architecture.network.retrofit.MissionServerAPI
import com.esri.responder.eleven.architecture.network.retrofit.ServiceGenerator
import com.esri.responder.eleven.architecture.network.retrofit.data.FederatedToken
import com.esri.responder.eleven.architecture.network.retrofit.data.ServerListInfo
import com.esri.responder.eleven.architecture.network.retrofit.data.SocketConnectionInfo
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.createNetworkCoroutineScope
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.attachmentSource
import com.esri.responder.eleven.common.util.elapsedTimeStringDebug
import com.esri.responder.eleven.common.util.getFederatedToken
import com.esri.responder.eleven.common.util.getLocalAttachments
import com.esri.responder.eleven.common.util.getServerAttachmentsSet
import com.esri.responder.eleven.common.util.getServerListInfo
import com.esri.responder.eleven.common.util.isNowOrBefore
import com.esri.responder.eleven.common.util.logError
import com.esri.responder.eleven.common.util.logErrorAndToast
import com.esri.responder.eleven.common.util.selfMember
import com.esri.responder.eleven.common.util.toast
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.time.Instant
import java.util.Collections
import java.util.LinkedHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KClass
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * Listens on the mission web socket and dispatches each incoming server message by type; mission
 * and selfUser describe the current session and are read by several branches.
 *
 * Receives mission server events over a WebSocket, applies them to the local database and turns
 * each one into a MissionEvent, or null when there is nothing to report.
 *
 * Receives socket events as a WebSocketListener and serves MissionServerMediator requests over a
 * single WebSocket reference. That reference starts as null.
 *
 * This class both listens on the mission web socket and serves as the mediator that sends mission
 * items over it.
 *
 * Both a WebSocket listener and the mission server mediator, so sends and incoming socket events
 * go through one object that shares db and the socket.
 *
 * Implements the mediator and is itself the socket listener, since it passes itself to
 * createWebSocket as missionServer.
 *
 * Handles mission server WebSocket traffic. The extension below needs this class's `db` and
 * `fileTransferMediator` to split and upload attachments.
 */
class MissionServer(
    val network: ResponderNetworkMediator,
    val db: ResponderDatabaseMediator,
    val sessionInfoRepo: ResponderSessionInfoRepository,
    val fileTransferMediator: ResponderFileTransferMediator
) : WebSocketListener(), MissionServerMediator {
    /**
     * Tags, a timeout value and an error text shared by logging and by the generic send's error
     * result.
     */
    companion object {
        /**
         * Tag used by the presence, sync and connection logs; many other log calls spell out
         * "MissionServer" directly.
         */
        private const val TAG = "MissionServer"
        /**
         * Same 30 000 ms value that WebSocket.send passes to withTimeout.
         */
        private const val WEBSOCKET_MESSAGE_TIMEOUT_IN_MS: Long = 30000
        private const val LOG_TAG = "RESPONDER_SERVER"
        /**
         * Text of the attachment error that the generic send reports when the server rejected the
         * item and failOnError is true, since there is then no server item to attach files to.
         */
        private const val ERROR_ITEM_ID_REQUIRED = "Couldn't create item to add attachments too"
    }

    /**
     * Owner of every coroutine scope taken with parentJob.scope(...), such as reconnect loops,
     * keep-alive checks, the presence monitor and the per-frame sync jobs. disconnect cancels it,
     * which stops all of them at once.
     */
    internal val parentJob: ParentJob = ParentJob()

    // Web Socket
    private enum class ClosingStatus(val code: Int) {
        // Close codes passed to WebSocket.close: disconnect uses NORMAL and onFailure uses
        // FAILURE.
        NORMAL(1000),
        FAILURE(1003)
    }

    /**
     * Current socket. connectToMissionServer sets it, disconnect and onFailure set it back to
     * null, and the suspending send throws IllegalStateException while it is null.
     */
    internal var webSocket: WebSocket? = null

    /**
     * Retry loop started by tryReconnectCoroutine whenever connectivity reports connected; each
     * new connectivity status cancels the previous loop before deciding whether to start another.
     */
    private var reconnectTimerJob: Job? = null
    /**
     * Job that collects connectivity changes for reconnection; tryReconnect replaces it and
     * cancelReconnect cancels it.
     */
    private var reconnectConnectivityJob: Job? = null
    /**
     * Stale check restarted on every keep-alive from the server; processKeepAlive cancels the old
     * job before launching the new one.
     */
    private var socketConnectionStaleCheckJob: Job? = null

    /**
     * Last isConnected value seen by the reconnect collector.
     */
    private var previousConnectivityState: Boolean? = null
    /**
     * Zero means no reconnect loop is counting. attemptReconnect starts one only at zero, the loop
     * adds one per try and sets it back to zero after connecting, and cancelReconnect also clears
     * it.
     */
    private var reconnectAttempts: Int = 0

    /**
     * Pending replies keyed by ServerMessage id. Coroutines add entries from the send extension
     * while onMessage removes them on OkHttp's listener thread, so the map is wrapped to
     * synchronize both sides.
     */
    internal val webSocketContinuationMap: MutableMap<String, Continuation<ServerMessage>> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * Exact frame text the server sends as a keep-alive. onMessage compares it with plain string
     * equality, so the same JSON with other spacing would be parsed as a ServerMessage instead.
     */
    private val keepAliveSeverJsonString: String = "{\"k\":true}"
    /**
     * Frame sent back to the server for each keep-alive received.
     */
    private val keepAliveClientJsonString: String = "{\"a\":true}"

    // Mission
    override val connectedMission: Mission?
        get() = mission
    /**
     * Mission of the current session. It is set at the start of connectToMissionServer so that
     * failure handling can see it, and cleared by disconnect and by onFailure when no connection
     * was established.
     */
    internal var mission: Mission? = null
    /**
     * Signed-in member for the session. Many send paths dereference it with !!, so they throw
     * NullPointerException before connectToMissionServer has run.
     */
    internal var selfUser: Member? = null

    // Coroutine
    override val serverConnectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    /**
     * Presence of the signed-in member. disconnect and onFailure keep the user name but mark it
     * disconnected, and sendMemberPresence replaces it with the server's echo.
     */
    override val presenceState = MutableStateFlow(MemberPresence(memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED))
    /**
     * Goes to Idle when a connection starts, Synchronizing while stored items are forwarded, then
     * SyncComplete with the forwarded items.
     */
    override val serverSyncProgress = MutableStateFlow<SyncState>(SyncState.Idle)
    /**
     * Presence of the other mission members. The reduce helpers keep at most one entry per user
     * name by removing the old entry before adding the new one.
     */
    override val missionMemberPresence = MutableStateFlow<Set<MemberPresence>>(emptySet())
    /**
     * These shared flows have no replay or buffer, so emit waits until every current collector has
     * taken the value, and with no collectors the value is dropped.
     */
    override val receivedLocationTracks = MutableSharedFlow<LocationTrack>()
    override val receivedMessages = MutableSharedFlow<Message>()
    override val receivedTasks = MutableSharedFlow<Task>()
    override val receivedReports = MutableSharedFlow<Report>()
    /**
     * Mission events built by processMissionEvent and by the TASK branch of processMessage.
     */
    override val receivedEvents = MutableSharedFlow<MissionEvent>()

    /**
     * Starts a session for the given mission. A pending reconnect is stopped first so that a retry
     * loop for the old session cannot bring it back, then an open socket is shut down before the
     * mission and self member go to connectAndRecover with the network scope.
     */
    override fun connect(mission: Mission) {
        cancelReconnect()

        // disconnect is only called when a socket exists; with no socket the previous mission and
        // presence state are left as they are.
        if (this.webSocket != null) {
            disconnect()
        }

        // Self member from the stored session, handed to connectAndRecover along with the mission.
        val self = sessionInfoRepo.selfMember()

        connectAndRecover(parentJob.scope(CoroutineDispatchers.NETWORK), mission, self)
    }

    /**
     * Ends the session: coroutines are cancelled first so none keeps sending, the flows are set to
     * disconnected, the socket is closed, and the mission's last login time is recorded.
     */
    override fun disconnect() {
        // One timestamp is taken so the presence entry and the stored login time carry the same
        // instant.
        val now = Instant.now()

        // Cancelling parentJob stops reconnect loops, keep-alive checks, the presence monitor and
        // pending sync jobs launched through its scopes.
        parentJob.cancel()
        serverConnectionState.emitWithContext(ConnectionState.DISCONNECTED, CoroutineDispatchers.NETWORK)
        // The user name is kept so observers still know whose presence went offline.
        presenceState.emitWithContext(MemberPresence(memberUserName = presenceState.value.memberUserName, memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED, timeStamp = now), CoroutineDispatchers.NETWORK)

        // Closing is skipped when there is no socket; the field is cleared either way, so the
        // suspending send fails at once afterwards.
        webSocket?.close(ClosingStatus.NORMAL.code, "")
        webSocket = null

        // The stored login time is what fetchMissedMessages later reads as the start of its
        // window, so the next connect fetches messages from this moment on.
        mission?.let {
            sessionInfoRepo.sessionInfo?.let { sessionInfo ->
                val updated = sessionInfo.reduceLastLoginTime(
                    missionId = it.id,
                    time = now
                )

                // Writes back the session info returned by reduceLastLoginTime; nothing happens
                // when no session info is stored.
                sessionInfoRepo.update(updated)
            }
        }

        // Cleared last because the block above reads it; selfUser stays set.
        mission = null
    }

    /**
     * Sends the member's presence status and waits for the server's echo, which becomes the new
     * presenceState. The caller gets a copy of its own argument back, not the echoed value.
     */
    override suspend fun sendMemberPresence(presence: MemberPresence): MemberPresence {
        val mId = connectedMission?.id ?: ""
        // The mission info supplies the server-side mission id and the presence layer URL for the
        // outgoing frame; it throws when none is stored.
        val missionInfo = mId.missionInfoOrError

        // Logs the requested state before sending, so a failed send still leaves this line in the
        // log.
        Log.d(TAG, "Send • MemberPresence • ${presence.memberState.name}")

        // Suspends until the reply with the same message id arrives, or throws
        // TimeoutCancellationException after 30 seconds; selfUser!! throws first when there is no
        // session.
        val response = webSocket.send(
            createPresenceStatusMessage(
                missionId = missionInfo.missionId,
                senderUserName = selfUser!!.userName,
                presenceStatus = when (presence.memberState) {
                    // AVAILABLE and AWAY map one-to-one onto the wire status; NONE is rejected
                    // before anything is sent.
                    MemberPresence.MemberState.AVAILABLE -> PresenceStatus.AVAILABLE
                    MemberPresence.MemberState.AWAY -> PresenceStatus.AWAY
                    MemberPresence.MemberState.NONE -> throw UnsupportedOperationException("MemberState.NONE not supported")
                },
                layerUrl = missionInfo.getLayerInfo(MissionInfo.LayerType.PRESENCE).serviceUrl
            )
        )

        // A server-side error in the reply is rethrown as is, so presenceState keeps its previous
        // value.
        val error = response.getError()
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
        // Converts the echoed feature into a MemberPresence, so the emitted state reflects what
        // the server stored rather than the requested value.
        val selfPresence = data.toMemberPresence()

        // Logs the echoed presence, which may differ from the requested one.
        Log.d(TAG, "Presence • Self User -> ${selfPresence.memberUserName} • ${selfPresence.memberType.name} • ${selfPresence.memberState}")

        // Emitting on a MutableStateFlow replaces the value; an equal value does not notify
        // collectors again.
        presenceState.emit(selfPresence)

        // copy() is a shallow data-class copy of the argument.
        return presence.copy()
    }


    /**
     * Sends one location track to the tracks layer and returns the track decoded from the server's
     * reply.
     */
    override suspend fun sendLocationTrack(locationTrack: LocationTrack): LocationTrack {
        // Throws IllegalArgumentException when the track's mission is not the connected one,
        // before any lookup or send.
        checkMissionIdOrThrowError(locationTrack.missionId)
        val missionInfo = locationTrack.missionId.missionInfoOrError

        // Logs the sender of the track before the send, so failures still show which member's
        // track was involved.
        Log.d("MissionServer", "Send • TRACK • ${locationTrack.memberUsername}")

        // The outgoing frame is built from the track with the tracks layer URL, and the call
        // suspends until the matching reply or the 30-second timeout.
        val responseMessage: ServerMessage = webSocket.send(
            locationTrack.toServerMessage(missionInfo.getLayerInfo(MissionInfo.LayerType.TRACKS).serviceUrl)
        )

        // Throw error if seen
        responseMessage.getError()?.let { throw it }

        // Confirm if successful.
        return when (LocationTrack::class) {
            // Decoding and conversion run inside runCatching, and getOrThrow rethrows any parse or
            // cast failure to the caller unchanged.
            LocationTrack::class -> runCatching {
                when (responseMessage.type) {
                    ServerMessageType.CHAT -> serverMessageGson.fromJson(responseMessage.dataJson, ChatMessageData::class.java) as LocationTrackData
                    ServerMessageType.REPORT -> serverMessageGson.fromJson(responseMessage.dataJson, ReportData::class.java) as LocationTrackData
                    ServerMessageType.TASK -> serverMessageGson.fromJson(responseMessage.dataJson, TaskData::class.java) as LocationTrackData
                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(responseMessage.dataJson, SubscriptionData::class.java) as LocationTrackData
                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(responseMessage.dataJson, AttachmentMessageData::class.java) as LocationTrackData
                    ServerMessageType.TRACK -> serverMessageGson.fromJson(responseMessage.dataJson, LocationTrackData::class.java) as LocationTrackData
                    ServerMessageType.EVENT -> serverMessageGson.fromJson(responseMessage.dataJson, EventUpdate::class.java) as LocationTrackData
                    ServerMessageType.SERVER -> serverMessageGson.fromJson(responseMessage.dataJson, ServerData::class.java) as LocationTrackData
                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(responseMessage.dataJson, AuthorizationData::class.java) as LocationTrackData
                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(responseMessage.dataJson, PresenceData::class.java) as LocationTrackData
                    ServerMessageType.UNKNOWN -> responseMessage.dataJson as LocationTrackData
                }
            }.map { it.toLocationTrack(missionInfo) }.getOrThrow()
            Message::class -> runCatching {
                when (responseMessage.type) {
                    ServerMessageType.CHAT -> serverMessageGson.fromJson(responseMessage.dataJson, ChatMessageData::class.java) as ChatMessageData
                    ServerMessageType.REPORT -> serverMessageGson.fromJson(responseMessage.dataJson, ReportData::class.java) as ChatMessageData
                    ServerMessageType.TASK -> serverMessageGson.fromJson(responseMessage.dataJson, TaskData::class.java) as ChatMessageData
                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(responseMessage.dataJson, SubscriptionData::class.java) as ChatMessageData
                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(responseMessage.dataJson, AttachmentMessageData::class.java) as ChatMessageData
                    ServerMessageType.TRACK -> serverMessageGson.fromJson(responseMessage.dataJson, LocationTrackData::class.java) as ChatMessageData
                    ServerMessageType.EVENT -> serverMessageGson.fromJson(responseMessage.dataJson, EventUpdate::class.java) as ChatMessageData
                    ServerMessageType.SERVER -> serverMessageGson.fromJson(responseMessage.dataJson, ServerData::class.java) as ChatMessageData
                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(responseMessage.dataJson, AuthorizationData::class.java) as ChatMessageData
                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(responseMessage.dataJson, PresenceData::class.java) as ChatMessageData
                    ServerMessageType.UNKNOWN -> responseMessage.dataJson as ChatMessageData
                }
            }.map { it.toMessage(missionInfo) }.getOrThrow()
            Task::class -> runCatching {
                when (responseMessage.type) {
                    ServerMessageType.CHAT -> serverMessageGson.fromJson(responseMessage.dataJson, ChatMessageData::class.java) as TaskData
                    ServerMessageType.REPORT -> serverMessageGson.fromJson(responseMessage.dataJson, ReportData::class.java) as TaskData
                    ServerMessageType.TASK -> serverMessageGson.fromJson(responseMessage.dataJson, TaskData::class.java) as TaskData
                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(responseMessage.dataJson, SubscriptionData::class.java) as TaskData
                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(responseMessage.dataJson, AttachmentMessageData::class.java) as TaskData
                    ServerMessageType.TRACK -> serverMessageGson.fromJson(responseMessage.dataJson, LocationTrackData::class.java) as TaskData
                    ServerMessageType.EVENT -> serverMessageGson.fromJson(responseMessage.dataJson, EventUpdate::class.java) as TaskData
                    ServerMessageType.SERVER -> serverMessageGson.fromJson(responseMessage.dataJson, ServerData::class.java) as TaskData
                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(responseMessage.dataJson, AuthorizationData::class.java) as TaskData
                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(responseMessage.dataJson, PresenceData::class.java) as TaskData
                    ServerMessageType.UNKNOWN -> responseMessage.dataJson as TaskData
                }
            }.map { it.toTask(missionInfo) }.getOrThrow()
            Report::class -> throw IllegalArgumentException("${LocationTrack::class.simpleName} requires a reportForm")
            else -> throw IllegalArgumentException("${LocationTrack::class.simpleName} is not a supported feature type")
        } as LocationTrack
    }



    /**
     * Turns the aggregate result into either a message marked as stored on the server or one of
     * three ChatMessageException subtypes. Each exception carries the best known message, so the
     * caller can still save it.
     */
    override suspend fun sendMessage(message: Message): Message {
        val sendMessageResult = sendMessageWithAttachments(message)
        when {
            // Both the item send and the attachment upload failed.
            sendMessageResult.dataError != null && sendMessageResult.attachmentError != null -> {
                throw ChatMessageException.MessageAndAttachmentUpdateException(
                        updatedMessage = sendMessageResult.result,
                        message = "[Chat] Both update & attachments upload failed..."
                ).also { it.logError() }
            }
            // Only the send failed. The text tells whether any attachment had already been
            // uploaded, where a null list counts as none.
            sendMessageResult.dataError != null -> {
                throw ChatMessageException.MessageUpdateException(
                        updatedMessage = sendMessageResult.result,
                        message = when (!sendMessageResult.uploadedAttachments.isNullOrEmpty()) {
                            true -> "[Chat] Attachments uploaded, but update failed..."
                            false -> "[Chat] Update failed..."
                        }
                ).also { it.logError() }
            }
            // The item was created but at least one upload failed; this case alone also shows a
            // toast.
            sendMessageResult.attachmentError != null -> {
                throw ChatMessageException.AttachmentUploadException(
                        updatedMessage = sendMessageResult.result,
                        message = "[Chat] Update succeeded but attachments upload failed..."
                ).also {
                    it.logErrorAndToast(
                            tag = "Message System",
                            message = "[Chat] Update succeeded but attachments upload failed..."
                    )
                }
            }
        }
        // Both the update and the attachment upload succeeded: mark the message accordingly
        return sendMessageResult.result.copy(isMessageStoredOnServer = true)
    }

  /**
   * Sends a chat message over the socket and, when it has local attachments, uploads them in the background.
   */
  private suspend fun sendMessageWithAttachments(message: Message): AggregateServerMessageResult<Message> {
    // Rejects messages of another mission with IllegalArgumentException before any work is done.
    checkMissionIdOrThrowError(message.missionId)
    val missionInfo = message.missionId.missionInfoOrError
    // Logged before the send, so the message type appears even when the send throws.
    Log.d(TAG, "Send • Message • ${message.messageType}")
    // Takes the socket once so the uploads below use the same socket as the send, even if the
    // field is replaced meanwhile.
    val webSocket = this@MissionServer.webSocket
    // Chats layer URL, passed to the upload step so files are attached in the same layer the
    // message was sent to.
    val sourceLayerUrl = missionInfo.getLayerInfo(MissionInfo.LayerType.CHATS).serviceUrl
    // The outgoing frame is built with the same chats layer URL.
    val serverMessage = message.toServerMessage(missionInfo.getLayerInfo(MissionInfo.LayerType.CHATS).serviceUrl)
    // The frame's resourceId is passed on as the mission id for the attachment uploads.
    val missionId = serverMessage.resourceId
    // A message the server already holds is not sent again; only its attachments are uploaded,
    // through sendAttachments.
    val sentToServer = message.isMessageStoredOnServer
    if (sentToServer) {
      // The message is already stored on the server, so only its attachments are sent
      return webSocket!!.sendAttachments(message, missionId, serverMessage, sourceLayerUrl)
    }
    // The item is created by this send, so attachments can't be added when it fails
    val creatingItem = true
    // Suspends until the reply with this frame's id arrives. A null socket throws
    // IllegalStateException, and a missing reply throws TimeoutCancellationException after 30
    // seconds.
    val response = webSocket.send(serverMessage)
    val featureClass: KClass<*> = Message::class
    val responseMessage: Message
    val localAttachments: Set<Attachment>
    val source: Attachment.Source
    when (featureClass) {
      Message::class -> {
        // On an error reply the local message is kept unchanged as the result, so the caller can
        // still store it.
        responseMessage = if (response.hasError())
          message
        else {
          val responseClass: KClass<*> = Message::class
          val newMessage: Message = when (responseClass) {
            LocationTrack::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as LocationTrackData
              }.getOrThrow()
              data.toLocationTrack(missionInfo) as Message
            }
            // The reply data is decoded according to its declared type and must be
            // ChatMessageData; any other payload makes the cast fail, and getOrThrow rethrows it.
            Message::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as ChatMessageData
              }.getOrThrow()
              // The chat data becomes a Message using the mission info for ids and layers.
              data.toMessage(missionInfo)
            }
            Task::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as TaskData
              }.getOrThrow()
              data.toTask(missionInfo) as Message
            }
            Report::class -> throw IllegalArgumentException("Message" + " requires a reportForm")
            else -> throw IllegalArgumentException("Message" + " is not a supported feature type")
          }
          // Only attachments already on the server are kept; local ones are added back by the
          // upload step after their files are sent.
          newMessage.copy(attachments = message.attachments.getServerAttachmentsSet())
        }
        // Attachments still on the device. Each one's source is later cast to
        // Attachment.Source.Local to read its file path.
        localAttachments = db.getLocalAttachments(message.attachments)
        // Source that ties uploaded files to the item returned by the server, or to the local
        // message when the send failed.
        source = responseMessage.attachmentSource()
      }
      Task::class -> {
        val task = message as Task
        val newTask: Task = if (response.hasError())
          task
        else {
          val responseClass: KClass<*> = Task::class
          val feature: Task = when (responseClass) {
            LocationTrack::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as LocationTrackData
              }.getOrThrow()
              data.toLocationTrack(missionInfo) as Task
            }
            Message::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as ChatMessageData
              }.getOrThrow()
              data.toMessage(missionInfo) as Task
            }
            Task::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as TaskData
              }.getOrThrow()
              data.toTask(missionInfo)
            }
            Report::class -> throw IllegalArgumentException("Task" + " requires a reportForm")
            else -> throw IllegalArgumentException("Task" + " is not a supported feature type")
          }
          feature.copy(attachments = task.attachments.getServerAttachmentsSet())
        }
        localAttachments = db.getLocalAttachments(task.attachments)
        source = newTask.attachmentSource()
        responseMessage = newTask as Message
      }
      Report::class -> {
        val report = message as Report
        val newFeature: Report = if (response.hasError())
          report
        else {
          val responseClass: KClass<*> = Report::class
          val feature: Report = when (responseClass) {
            LocationTrack::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as LocationTrackData
              }.getOrThrow()
              data.toLocationTrack(missionInfo) as Report
            }
            Message::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as ChatMessageData
              }.getOrThrow()
              data.toMessage(missionInfo) as Report
            }
            Task::class -> {
              val data = runCatching {
                when (response.type) {
                  ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java)
                  ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java)
                  ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java)
                  ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java)
                  ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java)
                  ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java)
                  ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java)
                  ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java)
                  ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java)
                  ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java)
                  ServerMessageType.UNKNOWN -> response.dataJson
                } as TaskData
              }.getOrThrow()
              data.toTask(missionInfo) as Report
            }
            Report::class -> throw IllegalArgumentException("Report" + " requires a reportForm")
            else -> throw IllegalArgumentException("Report" + " is not a supported feature type")
          }
          feature.copy(attachments = report.attachments.getServerAttachmentsSet())
        }
        localAttachments = db.getLocalAttachments(report.attachments)
        source = newFeature.attachmentSource()
        responseMessage = newFeature as Message
      }
      else -> throw IllegalArgumentException("Message" + " is not a supported feature type")
    }
    // Three outcomes: nothing to upload; the item could not be created, so uploading is skipped;
    // or the upload runs and decides the result.
    return if (localAttachments.isEmpty()) {
      // No local files: the result carries only the send error, which is null on success.
      AggregateServerMessageResult(responseMessage, dataError = response.getError())
    } else if (response.hasError() && creatingItem) {
      AggregateServerMessageResult(responseMessage, dataError = response.getError(), attachmentError = IllegalStateException("Couldn't create item to add attachments too"))
    } else {
      // The caller stays suspended until sendUploadedAttachments resumes this continuation.
      // suspendCoroutine is not cancellable, so cancelling the caller does not end the wait.
      suspendCoroutine<AggregateServerMessageResult<Message>> { continuation ->
        val uploader = fileTransferMediator.attachmentFileUploader
        // File paths of the local attachments; converting to a set collapses duplicate paths, and
        // a non-local source throws ClassCastException.
        val localFilePaths = localAttachments.map { (it.source as Attachment.Source.Local).filePath }.toSet()
        // The upload runs in a scope from createNetworkCoroutineScope rather than in parentJob's
        // scopes.
        createNetworkCoroutineScope().launch {
          // Uploads the local files in the background and hands the outcome back to the waiting
          // caller. The send error and the upload error are reported separately. A caller can see
          // that the item was created even when its files failed.
          sendUploadedAttachments(uploader, missionId, source, localFilePaths, this@MissionServer,
              localAttachments, responseMessage, continuation, response, serverMessage, sourceLayerUrl, webSocket!!)
        }
      }
    }
  }



    /**
     * Either returns a copy marked isStoredOnServer, when neither error is set, or logs and
     * throws.
     */
    override suspend fun sendTask(task: Task): Task {
        // Sends the task and uploads its local attachments; the aggregate result is then turned
        // into a return value or an exception below.
        val aggregateResult = sendTaskWithAttachments(task)
        // The task rebuilt from the server reply, or the local task when the send failed.
        val result = aggregateResult.result
        val dataError = aggregateResult.dataError
        // Attachments that made it to the server; null and empty are both treated as none.
        val attachmentsDataSuccess = aggregateResult.uploadedAttachments
        val attachmentsError = aggregateResult.attachmentError

        // Both failed: a new generic Exception is thrown, so the caller does not get either
        // underlying error.
        if (dataError != null && attachmentsError != null) { // Both update & attachments upload failed
            val exception = Exception("[Task] Both update & attachments upload failed...")
            exception.logErrorAndToast("Message System", exception.message.toString())
            throw exception
        }

        // Only the send failed; the original dataError is rethrown after logging in both
        // sub-cases.
        if (dataError != null) { // Update failed
            // With files on the server, the copy is flagged as stored so the offline resend in
            // connectToMissionServer, which picks only tasks not stored on the server, skips it
            // next time.
            if (attachmentsDataSuccess?.isNotEmpty() == true) {
                val task = result!!.copy(
                    isStoredOnServer = true
                ) // Attachments uploaded, but update failed—still store the flagged copy locally
                // insertOrReplace overwrites any row with the same task id.
                db.taskDao.insertOrReplace(task)
                dataError.logErrorAndToast(
                    "Message System",
                    "[Task] Attachments uploaded, but update failed..."
                )
            } else
                dataError.logErrorAndToast("Message System", "[Task] Update failed...")
            // Thrown after the local write, so the caller sees the failure even though the row was
            // saved.
            throw dataError
        }

        // The task exists on the server but at least one file failed; the attachment error is
        // rethrown after a toast.
        if (attachmentsError != null) { // Update succeeded, but attachments failed
            attachmentsError.logErrorAndToast(
                "Message System",
                "[Task] Update succeeded but attachments upload failed..."
            )
            throw attachmentsError
        }

        // If here, update was successful and all attachments were successful
        return result!!.copy(isStoredOnServer = true)
    }



	/**
	 * Same outcome handling as sendTask, applied to a report: success returns a copy marked as
	 * stored on the server, and every failure is logged with a toast and thrown.
	 */
	override suspend fun sendReport(report: Report): Report {
		// The aggregate result carries the rebuilt report plus independent send and upload errors.
		val msgResult = sendReportWithAttachments(report)

		// Both failed: a new generic Exception replaces the two underlying errors.
		if (msgResult.dataError != null && msgResult.attachmentError != null) {
			Exception("[Task] Both update & attachments upload failed...").let {
				it.logErrorAndToast("Message System", it.message.toString())
				throw it
			}
		} else if (msgResult.dataError != null) {
			// A non-empty upload list means the server holds files for this report, so the flagged
			// copy is stored before throwing, which keeps the offline resend in
			// connectToMissionServer from picking it up again.
			if (msgResult.uploadedAttachments != null && !msgResult.uploadedAttachments.isEmpty() ) {
				// If the update fails but attachments upload succeeded, store the report flagged anyway.
				db.reportDao.insertOrReplace(msgResult.result.copy(
					isStoredOnServer = true))
				// Logged and toasted after the local write.
				msgResult.dataError.logErrorAndToast("Message System", "[Report] Attachments uploaded, but update failed...")
			} else {
				// No uploaded files: nothing is written locally before the throw.
				msgResult.dataError.logErrorAndToast("Message System", "[Report] Update failed...")
			}
			// The original send error is thrown in both sub-cases.
			throw msgResult.dataError
		} else if (msgResult.attachmentError != null) {
			// The report was created; only the upload failed, and the attachment error is thrown.
			msgResult.attachmentError.logErrorAndToast("Message System", "[Report] Update succeeded but attachments upload failed...")
			throw msgResult.attachmentError
		}

		// Reached only when neither error is set.
		return msgResult.result.copy(isStoredOnServer = true)
	}



    /**
     * Sends a report to the layer of its report form and uploads its local attachments afterwards,
     * returning the rebuilt report with both outcomes instead of throwing for server errors.
     */
    suspend fun sendReportWithAttachments(report: Report): AggregateServerMessageResult<Report> {
        // A missing report form stops the send with IllegalArgumentException, since the outgoing
        // frame needs the form and its layer.
        val reportForm = db.reportFormDao.getById(report.reportFormId)
            ?: throw IllegalArgumentException("No ReportForm found for id: ${report.reportFormId}")
        // This path does not check that the report belongs to the connected mission; it only needs
        // the stored MissionInfo, which throws when absent.
        val missionInfo = report.missionId.missionInfoOrError
        // The layer is looked up by report form id among the report channels; null means the
        // mission info has no layer for this form.
        val layerInfo = missionInfo.getLayerInfoById(MissionInfo.ChannelType.REPORT, report.reportFormId)
        // Throws IllegalArgumentException with the mission id when the layer is missing.
        requireNotNull(layerInfo) { "ArcGIS Data for Mission(${report.missionId}) not found in DB" }

        // Logged before the send so failed reports still appear with their form title.
        Log.d("MissionServer", "Send • Report • ${report.id} ${report.creatorUsername} ${reportForm.title}")
        // The same service URL goes into the frame and into the upload step.
        val serviceUrl = layerInfo.serviceUrl
        // The frame carries the sender's user name, so selfUser must be set.
        val itemMessage = report.toServerMessage(selfUser!!.userName, reportForm, layerInfo.serviceUrl)
        // The frame's resourceId serves as the mission id for uploads.
        val missionId = itemMessage.resourceId
        val reportFeature: Any = report
        if (reportFeature is Message && reportFeature.isMessageStoredOnServer) {
            return webSocket!!.sendAttachments(
                reportFeature,
                missionId,
                itemMessage,
                serviceUrl
            ) as AggregateServerMessageResult<Report>
        }

        // Suspends until the reply with this frame's id arrives or 30 seconds pass; a null socket
        // throws IllegalStateException.
        val response = webSocket.send(itemMessage)

        // The sent feature is rebuilt from the server's response by its class, keeping only the
        // attachments that are already on the server; local ones are uploaded afterwards.
        val featureClass: KClass<*> = Report::class
        // Exactly one branch below assigns these three values.
        val newReport: Report
        val localAttachments: Set<Attachment>
        val source: Attachment.Source
        when (featureClass) {
            Message::class -> {
                val message = report as Message
                val newMessage: Message = if (response.hasError()) {
                    message
                } else {
                    val messageClass: KClass<*> = Message::class
                    val parsedMessage: Message = when (messageClass) {
                        LocationTrack::class -> {
                            val trackData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as LocationTrackData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as LocationTrackData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as LocationTrackData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as LocationTrackData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as LocationTrackData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as LocationTrackData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as LocationTrackData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as LocationTrackData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as LocationTrackData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as LocationTrackData
                                    ServerMessageType.UNKNOWN -> response.dataJson as LocationTrackData
                                }
                            }.getOrThrow()
                            trackData.toLocationTrack(missionInfo) as Message
                        }
                        Message::class -> {
                            val messageData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as ChatMessageData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as ChatMessageData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as ChatMessageData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as ChatMessageData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as ChatMessageData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as ChatMessageData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as ChatMessageData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as ChatMessageData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as ChatMessageData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as ChatMessageData
                                    ServerMessageType.UNKNOWN -> response.dataJson as ChatMessageData
                                }
                            }.getOrThrow()
                            messageData.toMessage(missionInfo)
                        }
                        Task::class -> {
                            val taskData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as TaskData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as TaskData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as TaskData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as TaskData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as TaskData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as TaskData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as TaskData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as TaskData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as TaskData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as TaskData
                                    ServerMessageType.UNKNOWN -> response.dataJson as TaskData
                                }
                            }.getOrThrow()
                            taskData.toTask(missionInfo) as Message
                        }
                        Report::class -> {
                            requireNotNull(reportForm) { "Message requires a reportForm" }
                            val reportData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as ReportData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as ReportData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as ReportData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as ReportData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as ReportData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as ReportData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as ReportData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as ReportData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as ReportData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as ReportData
                                    ServerMessageType.UNKNOWN -> response.dataJson as ReportData
                                }
                            }.getOrThrow()
                            reportData.toReport(missionInfo, reportForm) as Message
                        }
                        else -> throw IllegalArgumentException("Message is not a supported feature type")
                    }
                    parsedMessage.copy(attachments = message.attachments.getServerAttachmentsSet())
                }
                localAttachments = db.getLocalAttachments(message.attachments)
                source = newMessage.attachmentSource()
                newReport = newMessage as Report
            }
            Task::class -> {
                val task = report as Task
                val newTask: Task = if (response.hasError()) {
                    task
                } else {
                    val taskClass: KClass<*> = Task::class
                    val parsedTask: Task = when (taskClass) {
                        LocationTrack::class -> {
                            val trackData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as LocationTrackData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as LocationTrackData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as LocationTrackData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as LocationTrackData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as LocationTrackData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as LocationTrackData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as LocationTrackData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as LocationTrackData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as LocationTrackData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as LocationTrackData
                                    ServerMessageType.UNKNOWN -> response.dataJson as LocationTrackData
                                }
                            }.getOrThrow()
                            trackData.toLocationTrack(missionInfo) as Task
                        }
                        Message::class -> {
                            val messageData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as ChatMessageData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as ChatMessageData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as ChatMessageData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as ChatMessageData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as ChatMessageData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as ChatMessageData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as ChatMessageData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as ChatMessageData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as ChatMessageData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as ChatMessageData
                                    ServerMessageType.UNKNOWN -> response.dataJson as ChatMessageData
                                }
                            }.getOrThrow()
                            messageData.toMessage(missionInfo) as Task
                        }
                        Task::class -> {
                            val taskData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as TaskData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as TaskData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as TaskData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as TaskData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as TaskData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as TaskData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as TaskData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as TaskData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as TaskData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as TaskData
                                    ServerMessageType.UNKNOWN -> response.dataJson as TaskData
                                }
                            }.getOrThrow()
                            taskData.toTask(missionInfo)
                        }
                        Report::class -> {
                            requireNotNull(reportForm) { "Task requires a reportForm" }
                            val reportData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as ReportData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as ReportData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as ReportData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as ReportData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as ReportData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as ReportData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as ReportData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as ReportData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as ReportData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as ReportData
                                    ServerMessageType.UNKNOWN -> response.dataJson as ReportData
                                }
                            }.getOrThrow()
                            reportData.toReport(missionInfo, reportForm) as Task
                        }
                        else -> throw IllegalArgumentException("Task is not a supported feature type")
                    }
                    parsedTask.copy(attachments = task.attachments.getServerAttachmentsSet())
                }
                localAttachments = db.getLocalAttachments(task.attachments)
                source = newTask.attachmentSource()
                newReport = newTask as Report
            }
            // Report path: an error reply keeps the local report so the caller can still save it;
            // otherwise the report is rebuilt from the reply.
            Report::class -> {
                newReport = if (response.hasError()) {
                    report
                } else {
                    val reportClass: KClass<*> = Report::class
                    val parsedReport: Report = when (reportClass) {
                        LocationTrack::class -> {
                            val trackData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as LocationTrackData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as LocationTrackData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as LocationTrackData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as LocationTrackData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as LocationTrackData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as LocationTrackData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as LocationTrackData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as LocationTrackData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as LocationTrackData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as LocationTrackData
                                    ServerMessageType.UNKNOWN -> response.dataJson as LocationTrackData
                                }
                            }.getOrThrow()
                            trackData.toLocationTrack(missionInfo) as Report
                        }
                        Message::class -> {
                            val messageData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as ChatMessageData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as ChatMessageData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as ChatMessageData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as ChatMessageData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as ChatMessageData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as ChatMessageData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as ChatMessageData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as ChatMessageData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as ChatMessageData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as ChatMessageData
                                    ServerMessageType.UNKNOWN -> response.dataJson as ChatMessageData
                                }
                            }.getOrThrow()
                            messageData.toMessage(missionInfo) as Report
                        }
                        Task::class -> {
                            val taskData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as TaskData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as TaskData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as TaskData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as TaskData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as TaskData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as TaskData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as TaskData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as TaskData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as TaskData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as TaskData
                                    ServerMessageType.UNKNOWN -> response.dataJson as TaskData
                                }
                            }.getOrThrow()
                            taskData.toTask(missionInfo) as Report
                        }
                        Report::class -> {
                            requireNotNull(reportForm) { "Report requires a reportForm" }
                            val reportData = runCatching {
                                when (response.type) {
                                    ServerMessageType.CHAT -> serverMessageGson.fromJson(response.dataJson, ChatMessageData::class.java) as ReportData
                                    ServerMessageType.REPORT -> serverMessageGson.fromJson(response.dataJson, ReportData::class.java) as ReportData
                                    ServerMessageType.TASK -> serverMessageGson.fromJson(response.dataJson, TaskData::class.java) as ReportData
                                    ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(response.dataJson, SubscriptionData::class.java) as ReportData
                                    ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(response.dataJson, AttachmentMessageData::class.java) as ReportData
                                    ServerMessageType.TRACK -> serverMessageGson.fromJson(response.dataJson, LocationTrackData::class.java) as ReportData
                                    ServerMessageType.EVENT -> serverMessageGson.fromJson(response.dataJson, EventUpdate::class.java) as ReportData
                                    ServerMessageType.SERVER -> serverMessageGson.fromJson(response.dataJson, ServerData::class.java) as ReportData
                                    ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(response.dataJson, AuthorizationData::class.java) as ReportData
                                    ServerMessageType.PRESENCE -> serverMessageGson.fromJson(response.dataJson, PresenceData::class.java) as ReportData
                                    ServerMessageType.UNKNOWN -> response.dataJson as ReportData
                                }
                            }.getOrThrow()
                            // The reply must decode to ReportData, and the report form supplies
                            // what toReport needs beyond the raw feature.
                            reportData.toReport(missionInfo, reportForm)
                        }
                        else -> throw IllegalArgumentException("Report is not a supported feature type")
                    }
                    // Attachments already on the server are kept; local ones are added back after
                    // upload.
                    parsedReport.copy(attachments = report.attachments.getServerAttachmentsSet())
                }
                // Files still on the device, to be uploaded below.
                localAttachments = db.getLocalAttachments(report.attachments)
                // Upload target: the server-built report on success, the local report on error.
                source = newReport.attachmentSource()
            }
            else -> throw IllegalArgumentException("Report is not a supported feature type")
        }

        // With local files, the outcome depends on whether the item exists on the server.
        if (localAttachments.isNotEmpty()) {
            // No server item means nowhere to attach the files, so no upload is attempted and both
            // errors are returned.
            if (response.hasError()) {
                // Positional arguments: result, no uploaded attachments, the send error, and a
                // synthetic attachment error.
                return AggregateServerMessageResult(
                    newReport,
                    null,
                    response.getError(),
                    IllegalStateException("Couldn't create item to add attachments too")
                )
            }
            // Waits, without cancellation support, until sendUploadedAttachments resumes the
            // continuation with the final result.
            return suspendCoroutine { continuation ->
                val attachmentFileUploader = fileTransferMediator.attachmentFileUploader
                // File paths of the local attachments; each source must be Attachment.Source.Local
                // or the cast throws ClassCastException.
                val filesToSend = localAttachments.map { (it.source as Attachment.Source.Local).filePath }.toSet()
                // The upload coroutine runs in a fresh network scope, not in parentJob's scopes.
                createNetworkCoroutineScope().launch {
                    // The final attachment set is the report's server-side entries plus the
                    // uploaded ones, and the server error is passed through as given.
                    sendUploadedAttachments(attachmentFileUploader, missionId, source, filesToSend,
                        this@MissionServer, localAttachments, newReport, continuation, response,
                        itemMessage, serviceUrl, webSocket!!)
                }
            }
        } else {
            // No files to upload: the send error, if any, is the only error reported.
            return AggregateServerMessageResult(
                newReport,
                null,
                response.getError(),
                null
            )
        }
    }


    /**
     * Sends the report first, because the task carries the new report's id in reportId.
     * Any failure throws before the task is sent, so a failed report never leaves a task pointing
     * at it.
     */
    /**
     * Sends a task to the tasks layer (an update once the server holds it), links its report
     * through the report form's layer, and uploads the attachments only on the device.
     */
    private suspend fun sendTaskWithAttachments(task: Task): AggregateServerMessageResult<Task> {
        // Throws when no MissionInfo is stored for the task's mission.
        val missionInfo = task.missionId.missionInfoOrError
        // Logged before the send so the assignee and title appear even when it fails.
        Log.d("MissionServer", "Send • Task • ${task.id} ${task.assigneeUserName} ${task.title}")
        // Tasks go to the mission's tasks layer.
        val layerUrl = missionInfo.getLayerInfo(MissionInfo.LayerType.TASKS).serviceUrl
        // Layer of the linked report form, or null when the task has no form id or the mission has
        // no layer for it.
        val reportFormLayerUrl = task.reportFormId?.let {
            missionInfo.getLayerInfoById(MissionInfo.ChannelType.REPORT, it)?.serviceUrl
        }
        // A task the server already holds is sent as UPDATE, otherwise as ADD; selfUser!! throws
        // when there is no session.
        val message = task.toServerMessage(selfUser!!.userName, layerUrl,
            if (task.isStoredOnServer) UPDATE else ADD, reportFormLayerUrl)
        // Generic send with T = Task: an error reply skips the upload because failOnError defaults
        // to true, and tasks need no report form.
        return webSocket!!.send<Task>(task, layerUrl, missionInfo, message)
    }

    /**
     * Returns both server-confirmed items as a pair. Each half is checked with the same error
     * pattern as sendReport and sendTask, and the task is only sent once the report succeeded.
     */
    override suspend fun sendTaskWithReport(task: Task, report: Report): Pair<Task, Report> {
        // One log line covers both halves.
        Log.d("MissionServer", "Send • Task with Report • ${task.id} ${task.assigneeUserName} ${task.title}")

        // Report half; its errors are handled like sendReport before the task is touched.
        val reportAggregateResult = sendReportWithAttachments(report)
        // Both report steps failed: a generic Exception replaces the underlying errors.
        if (reportAggregateResult.dataError != null && reportAggregateResult.attachmentError != null) {
            val error = Exception("[Report] Both update & attachments upload failed...")
            error.logErrorAndToast("Message System", error.message.toString())
            throw error
        } else if (reportAggregateResult.dataError != null) {
            // Report send failed; the original error is thrown after the bookkeeping below.
            val error = reportAggregateResult.dataError
            // Even though this path throws, when at least one attachment went up the local row is
            // still written. With a null or empty list,
            // nothing is stored.
            if (!reportAggregateResult.uploadedAttachments.isNullOrEmpty()) {
                // insertOrReplace overwrites the local row with the flagged copy.
                db.reportDao.insertOrReplace(
                    reportAggregateResult.result.copy(
                        isStoredOnServer = true
                    )
                )
                error.logErrorAndToast("Message System", "[Report] Attachments uploaded, but update failed...")
            } else {
                error.logErrorAndToast("Message System", "[Report] Update failed...")
            }
            // Thrown in both sub-cases, so the task is never sent after a failed report send.
            throw error
        } else if (reportAggregateResult.attachmentError != null) {
            // The report exists but its files failed; the task is still not sent.
            val error = reportAggregateResult.attachmentError
            error.logErrorAndToast("Message System", "[Report] Update succeeded but attachments upload failed...")
            throw error
        }
        // Flagged as stored because the report send and all uploads succeeded.
        val newReport = reportAggregateResult.result.copy(
            isStoredOnServer = true
        )

        // The task carries newReport.id, the id of the server's version of the report.
        val taskAggregateResult = sendTaskWithAttachments(
            task.copy(
                reportId = newReport.id,
            )
        )
        // Task half: the report is already on the server at this point, so a task failure leaves
        // that report in place.
        if (taskAggregateResult.dataError != null && taskAggregateResult.attachmentError != null) {
            val error = Exception("[Task] Both update & attachments upload failed...")
            error.logErrorAndToast("Message System", error.message.toString())
            throw error
        } else if (taskAggregateResult.dataError != null) {
            val error = taskAggregateResult.dataError
            // As with reports, a partly uploaded task is stored flagged so the offline resend
            // skips it.
            if (!taskAggregateResult.uploadedAttachments.isNullOrEmpty()) {
                db.taskDao.insertOrReplace(
                    taskAggregateResult.result.copy(
                        isStoredOnServer = true
                    )
                )
                error.logErrorAndToast("Message System", "[Task] Attachments uploaded, but update failed...")
            } else {
                error.logErrorAndToast("Message System", "[Task] Update failed...")
            }
            // The original send error is thrown in both sub-cases.
            throw error
        } else if (taskAggregateResult.attachmentError != null) {
            // The task was created; only its files failed.
            val error = taskAggregateResult.attachmentError
            error.logErrorAndToast("Message System", "[Task] Update succeeded but attachments upload failed...")
            throw error
        }
        // Reached only when neither task error is set.
        val newTask = taskAggregateResult.result.copy(isStoredOnServer = true)

        // Returned as (task, report).
        return Pair(newTask, newReport)
    }

    /**
     * Lists checked exceptions for Java callers; Kotlin itself does not enforce them.
     */
    @Throws(KeyChainException::class, MissionException.Unavailable::class, IOException::class,
        InterruptedException::class, KeyManagementException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, CertificateException::class)
    /**
     * Performs one full connection: resolves servers and a token, opens the socket, forwards
     * unsent items or fetches missed messages, subscribes to events and starts the presence
     * monitor. The steps run in order, and an exception before the socket opens ends the attempt.
     */
    suspend fun connectToMissionServer(mission: Mission, selfUser: Member) {
        // Set before any network call so that onFailure and the reconnect loop can see which
        // session failed.
        this.mission = mission
        this.selfUser = selfUser
        // Resets the sync state for the new attempt.
        serverSyncProgress.emit(SyncState.Idle)
        // A null mission from the network layer is taken to mean the user is not a member, and the
        // attempt ends with MissionException.Unavailable.
        val serverMission: Mission = network.getMission(mission.id)
            ?: throw MissionException.Unavailable(message = "User not member of mission")

        // Server list used to pick both the mission server and the hosting server below.
        val serverListInfo = getServerListInfo()
        // The first entry whose function is the mission server; !! throws NullPointerException
        // when the list has none.
        val missionServer = serverListInfo.servers.firstOrNull { serverInfo ->
            serverInfo.serverFunction == ServerListInfo.ServerFunction.MISSION_SERVER.value
        }!!
        // The first hosting server, needed together with the mission server to get a federated
        // token.
        val hostingServer = serverListInfo.servers.firstOrNull { serverInfo ->
            serverInfo.serverRole == ServerListInfo.ServerRole.HOSTING_SERVER.value
        }!!
        // The federated token authorizes both REST calls below and sets the socket's expiry.
        val federatedToken: FederatedToken =
            getFederatedToken(missionServerInfo = missionServer, hostingServerInfo = hostingServer)
        // expires is read as epoch milliseconds; here the value is logged and later passed on to
        // the socket.
        val tokenExpiration = Instant.ofEpochMilli(federatedToken.expires)
        Log.d(TAG, "Token Expires -> ${tokenExpiration.elapsedTimeStringDebug()}")

        // A slash is appended to the server's URL before it becomes the service base URL.
        val messageServerService: MissionServerAPI =
            ServiceGenerator.createMissionService("${missionServer.safeUrl}/", SyncedPortal.credential)
        // Connection token and socket URL for this mission, requested with the federated token.
        val webSocketInfo: SocketConnectionInfo =
            messageServerService.getConnectionInfo(mission.id, federatedToken.token)
        // Blank values mean the socket cannot be opened, so the attempt stops with
        // MissionException.Unavailable before anything is stored.
        if (webSocketInfo.token.isBlank() || webSocketInfo.getMessageServerUrl().isBlank()) {
            throw MissionException.Unavailable(message = "Server returned blank connection info")
        }
        // MissionInfo is fetched and stored before the socket opens, because processMessage and
        // every send look it up by mission id.
        val missionInformation: MissionInfo = messageServerService.getMissionInfo(mission.id,
            federatedToken.token)
        db.missionInfoDao.insertOrReplace(missionInformation)
        // This object is passed as the listener, so all frames of the new socket arrive in
        // onMessage and onFailure here.
        webSocket = ServiceGenerator.createWebSocket(webSocketInfo, missionServer = this,
            federatedTokenExpiration = federatedToken.expires)
        // CONNECTED is emitted right after createWebSocket returns; onOpen does not change the
        // state.
        serverConnectionState.emit(ConnectionState.CONNECTED)

        // Failures fetching the member list are only logged, so the connection carries on.
        kotlin.runCatching {
            network.getMissionMembers(mission.id)
        }.onFailure {
            it.logError()
        }
        // Initial self presence: a responder with no state, connected through the server.
        MemberPresence(memberUserName = selfUser.userName,
            memberType = MemberPresence.MemberType.RESPONDER,
            memberState = MemberPresence.MemberState.NONE,
            timeStamp = Instant.now(),
            memberConnectionType = MemberPresence.MemberConnectionType.SERVER).let { presence ->
            presenceState.emit(presence)
            // Logs the initial self presence.
            Log.d(TAG,
                "Presence • Self User -> ${presence.memberUserName} • ${presence.memberType.name} • ${presence.memberState.name}")
        }
        // Launched in parentJob's network scope, so disconnect stops it.
        refreshMissionMemberPresence(parentJob.scope(CoroutineDispatchers.NETWORK), mission)

        // Items written while offline are those not yet flagged as stored on the server.
        val storedLocationTracks =
            db.locationTrackDao.getAllByMissionId(mission.id).filter { locationTrack ->
                !locationTrack.isStoredOnServer
            }
        // Messages use their own flag, isMessageStoredOnServer.
        val storedMessages = db.messageDao.getAllByMissionId(mission.id).filter { message ->
            !message.isMessageStoredOnServer
        }
        val storedTasks = db.taskDao.getAllByMissionId(mission.id).filter { task ->
            !task.isStoredOnServer
        }
        // Reports with a draft set are left out, so unfinished reports are not forwarded.
        val storedReports = db.reportDao.getAllByMissionId(mission.id).filter { report ->
            !report.isStoredOnServer && report.draft == null
        }
        // Tracks are resent on their own, independent of the sync below.
        if (storedLocationTracks.isNotEmpty()) {
            resendStoredTracks(parentJob.scope(CoroutineDispatchers.NETWORK), mission, storedLocationTracks)
        }
        // With no stored messages, tasks or reports, missed messages are fetched in the
        // background; otherwise the stored items are forwarded instead.
        if ((storedMessages + storedTasks + storedReports).isEmpty()) {
            fetchMissedMessagesInBackground(parentJob.scope(CoroutineDispatchers.NETWORK), mission)
        } else {
            // Sync failures are logged only; the connection still subscribes below, and no
            // SyncComplete is emitted for that attempt.
            kotlin.runCatching {
                // All report forms of the mission are passed along, since forwarded reports need
                // their forms.
                val storedReportForms = db.reportFormDao.getAllByMissionId(mission.id)
                // Observers see Synchronizing before forwarding starts.
                serverSyncProgress.emit(SyncState.Synchronizing)
                Log.d(TAG,
                    "Sync Mission data... Messages(${storedMessages.size}) Tasks(${storedTasks.size}) Reports(${storedReports.size}")
                // Suspends on the network dispatcher until every stored item has been handled.
                val result: List<SyncItem> = forwardStoredItems(
                    mission,
                    storedMessages,
                    storedTasks,
                    storedReports,
                    storedReportForms
                )
                Log.d(TAG,
                    "Sync Mission data complete!\n${result.joinToString("\n", transform = SyncItemLabel)}")
                // Carries the per-item results that forwardStoredItems returned.
                serverSyncProgress.emit(SyncState.SyncComplete(result))
            }.onFailure { throwable ->
                throwable.logError()
            }
        }
        // Subscribes to every Subscription value, using the mission id that the network layer
        // returned.
        val subscribeMessage = createSubscriptionMessage(serverMission.id,
            selfUser.userName,
            SubscriptionData.Subscription.values().toSet())
        // Sent with the plain OkHttp send, without waiting; any reply without a waiting
        // continuation reaches processMessage, whose SUBSCRIPTION branch only logs it.
        webSocket!!.send(subscribeMessage.toJson())
        Log.d(TAG, "Websocket • Subscribed to events")
        // Runs on the computation scope until parentJob is cancelled.
        launchPresenceStaleTimesMonitor(parentJob.scope(CoroutineDispatchers.COMPUTATION))
    }


    /**
     * Request and reply over the socket: the frame's id links this call to the reply that
     * onMessage receives.
     */
    internal suspend fun WebSocket?.send(message: ServerMessage): ServerMessage {
        // A null receiver throws IllegalStateException before anything is registered.
        val socket = this ?: throw IllegalStateException("WebSocket is null")
        // withTimeout throws TimeoutCancellationException to the caller when no reply comes within
        // 30 000 ms.
        return withTimeout(30_000) {
            // The continuation is resumed by onMessage when the reply with the same id arrives.
            suspendCancellableCoroutine { continuation ->
                webSocketContinuationMap[message.id] = continuation
                // The continuation is filed before the frame goes out, so a reply that arrives at
                // once still finds its entry.
                socket.send(SystemUtils.gson.toJson(message))
            }
        }
    }

    // WebSocketListener

    override fun onOpen(webSocket: WebSocket, response: Response) {
        // Only logs; the connected state is set by connectToMissionServer.
        Log.d("MissionServer", "Socket Opened")
    }

    /**
     * Only logs; the socket is not closed back from here.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        Log.d("MissionServer", "onClosing: Socket Closed:\n    $reason")
    }

    /**
     * Keep-alives are answered directly; every other frame is parsed and either resumes the
     * waiting send or goes to processMessage.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        if (text == keepAliveSeverJsonString) {
            processKeepAlive()
        } else {
            try {
                // Parsed with the same Gson instance that the send extension uses to write frames.
                val serverMessage = SystemUtils.gson.fromJson(text, ServerMessage::class.java)
                // remove takes the entry out, so each continuation is resumed at most once; a
                // repeated reply id finds no entry the second time and goes to processMessage.
                val continuation = webSocketContinuationMap.remove(serverMessage.id)
                if (continuation != null) {
                    // Resumes the suspended send with the whole ServerMessage; errors inside the
                    // reply are checked by the caller, not here.
                    continuation.resume(serverMessage)
                } else {
                    // Frames no send is waiting for: pushes from the server or replies to
                    // fire-and-forget frames.
                    processMessage(serverMessage, text)
                }
            } catch (exception: Exception) {
                // Any exception thrown while processMessage runs, such as a missing MissionInfo or
                // an AUTHORIZATION frame, is caught here and only logged, so one bad frame does
                // not end the listener.
                Log.e("MissionServer", "onMessage: Unable to parse message \n\n$text\n\n$exception")
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // Binary frames are decoded as UTF-8 and handled like text frames.
        onMessage(webSocket, bytes.utf8())
    }

    /**
     * Handles a broken socket: closes it, records the login time, marks everything disconnected,
     * and reconnects only when the session had been connected.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.e("MissionServer", "onFailure $t")
        // The socket is always closed with 1003; an HTTP status is not a valid close code.
        val code = ClosingStatus.FAILURE.code
        // OkHttp passes a null response when the failure came without an HTTP reply, hence the
        // fallback reason.
        val message = response?.message ?: "Unknown Failure"
        // Closes with the failure code and reason on the socket OkHttp reported.
        webSocket.close(code, message)
        // Cleared so later sends throw IllegalStateException instead of using the dead socket.
        this.webSocket = null

        // Same last-login bookkeeping as disconnect, so missed messages are fetched from this
        // point on the next connect.
        mission?.let { mission ->
            sessionInfoRepo.sessionInfo?.let { sessionInfo ->
                sessionInfoRepo.update(sessionInfo.reduceLastLoginTime(mission.id, Instant.now()))
            }
        }

        // CONNECTED means an established session dropped, so a reconnect is started; any other
        // state means the failure came before the session was up, and the session is dropped.
        if (serverConnectionState.value == ConnectionState.CONNECTED) {
            // Self presence keeps its user name and other fields but loses state and connection.
            presenceState.emitWithContext(
                value = presenceState.value.copy(
                    memberState = MemberPresence.MemberState.NONE,
                    memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED,
                ),
                coroutineContext = CoroutineDispatchers.NETWORK,
            )

            // The connection state flips after presence, so observers of the connection see the
            // updated presence.
            serverConnectionState.emitWithContext(
                value = ConnectionState.DISCONNECTED,
                coroutineContext = CoroutineDispatchers.NETWORK,
            )
            // Needs both mission and selfUser; !! throws NullPointerException if either was
            // cleared.
            attemptReconnect(mission!!, selfUser!!)

        } else {
            // Same presence and state updates as the connected case.
            presenceState.emitWithContext(
                value = presenceState.value.copy(
                    memberState = MemberPresence.MemberState.NONE,
                    memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED,
                ),
                coroutineContext = CoroutineDispatchers.NETWORK,
            )

            serverConnectionState.emitWithContext(
                value = ConnectionState.DISCONNECTED,
                coroutineContext = CoroutineDispatchers.NETWORK,
            )
            // Without these, a new attempt has to come through connect with a mission.
            mission = null
            selfUser = null
        }
    }

    /**
     * Answers one server keep-alive and restarts the stale check, so the check measures time since
     * the latest keep-alive.
     */
    private fun processKeepAlive() {
        Log.d("MissionServer", "Received: Keep Alive • MISSION SERVER")
        // The previous check is cancelled so only one runs at a time.
        socketConnectionStaleCheckJob?.cancel()
        // Null-safe: with no socket only the stale check is restarted.
        webSocket?.send(keepAliveClientJsonString)
        Log.d("MissionServer", "Sent: Keep Alive • RESPONDER")
        // Launched on the computation scope of parentJob, so disconnect also stops it.
        socketConnectionStaleCheckJob = parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            processKeepAliveStaleCheck()
        }
    }


    /**
     * Handles frames that were not replies to a pending send, by type: merges presence and tracks,
     * updates tasks, messages and reports through background jobs, and emits events.
     */
    private fun processMessage(serverMessage: ServerMessage, json: String) {
        // Looked up before the type is inspected, so a frame for a mission without stored
        // MissionInfo throws here whatever its type, and onMessage logs it.
        val missionInfo = serverMessage.resourceId.missionInfoOrError

        when (serverMessage.type) {
            // Unknown types are only logged with the raw JSON.
            ServerMessageType.UNKNOWN -> Log.e("MissionServer", "onMessage: Unknown Message Type \n$json")

            ServerMessageType.SUBSCRIPTION -> {
                // Decoded by the frame's type and cast to SubscriptionData.
                val subscriptionData: SubscriptionData = serverMessage.fromJson()
                val text = subscriptionData.getSubscriptions().joinToString(separator = ", ", transform = { "$it" })
                Log.d("MissionServer", "Subscribed to: $text")
            }

            ServerMessageType.PRESENCE -> {
                // The feature of a presence frame.
                val presenceFeature = serverMessage.fromJson<PresenceData>().feature

                // The member's own presence is skipped, since presenceState tracks it separately.
                if (presenceFeature.memberUserName != selfUser?.userName) {
                    // Reads the current set, merges the change and emits the whole new set.
                    missionMemberPresence.emitWithContext(missionMemberPresence.value.reduce(presenceFeature), CoroutineDispatchers.NETWORK)

                    Log.d("MissionServer", "Presence • ${presenceFeature.memberUserName} • ${presenceFeature.memberType} • ${presenceFeature.presenceStatus}")
                }
            }

            ServerMessageType.TASK -> {
                // copy() yields an equal data-class copy of the decoded task.
                val task = serverMessage.fromJson<TaskData>().toTask(missionInfo).copy()
                // A task the database does not know is handled differently from an update to a
                // known one.
                val cachedTask: Task? = db.taskDao.getById(task.id)

                Log.d("MissionServer", "Received: Task • " + task.id + " " + task.assigneeUserName + " " + task.title)

                if (cachedTask == null) {
                    // New tasks are only synced when assigned to the signed-in member; others are
                    // ignored and no event is sent.
                    if (task.assigneeUserName == selfUser?.userName) {
                        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                            syncTaskMessage(task, missionInfo)
                        }
                    }
                } else {
                    // A known task is kept only when assigned to the signed-in member, with
                    // staleTime more than 60 s ahead, and neither COMPLETED nor UNSUPPORTED; for
                    // example, a task whose staleTime is 30 s away is deleted and reported as
                    // removed.
                    val event = if (task.assigneeUserName == selfUser?.userName &&
                        task.staleTime > Instant.now().plusSeconds(60) &&
                        task.status != Task.Status.COMPLETED &&
                        task.status != Task.Status.UNSUPPORTED
                    ) {
                        // Stored before the task is emitted, so collectors reading the database
                        // see the new row.
                        db.taskDao.insertOrReplace(task)
                        receivedTasks.emitWithContext(task, CoroutineDispatchers.NETWORK)
                        // The event prefers the cached title, falling back to the new one when the
                        // cached title is null.
                        MissionEvent.TaskAddedOrUpdated(cachedTask.title ?: task.title, missionInfo.missionId, task.id, task.status, task.priority)
                    } else {
                        // Tasks that fail the test are removed locally even if the server still
                        // holds them.
                        db.taskDao.deleteById(task.id)
                        MissionEvent.TaskRemovedOrUnavailable(cachedTask.title ?: task.title, missionInfo.missionId, task.status)
                    }

                    // One event is emitted per known task, whichever branch was taken.
                    receivedEvents.emitWithContext(event, CoroutineDispatchers.NETWORK)
                }

            }

            ServerMessageType.CHAT -> {
                val message = when (Message::class) {
                    // The chat frame is decoded as ChatMessageData and converted with the mission
                    // info.
                    Message::class -> serverMessage.fromJson<ChatMessageData>().toMessage(missionInfo) as Message

                    LocationTrack::class -> serverMessage.fromJson<LocationTrackData>().toLocationTrack(missionInfo) as Message

                    Task::class -> serverMessage.fromJson<TaskData>().toTask(missionInfo) as Message

                    Report::class -> throw IllegalArgumentException("Message requires a reportForm")
                    else -> throw IllegalArgumentException("Message is not a supported feature type")
                }

                // Messages are only handled once the self user is known
                selfUser?.let { user ->
                    if (message.staleTime < Instant.now().plusSeconds(60)) {
                        // A message whose staleTime is less than 60 s away is deleted from the
                        // local store rather than saved; one stale in 10 s lands here whoever sent
                        // it.
                        db.messageDao.deleteById(message.id)
                        Log.d("MissionServer", "Cache: MESSAGE (${message.id} • ${message.messageType} • ${message.senderUserName}")

                    } else if (message.senderUserName != user.userName) {
                        // Messages from other members go through storeAndEmitMessageSecond in the
                        // background.
                        parentJob.scope(CoroutineDispatchers.NETWORK).launch { storeAndEmitMessageSecond(message) }
                        Log.d("MissionServer", "Received: MESSAGE (${message.id} • ${message.messageType} • ${message.senderUserName}")

                    } else if (message.senderUserName == user.userName) {
                        // Echoes of the member's own messages go through storeAndEmitMessageFirst.
                        parentJob.scope(CoroutineDispatchers.NETWORK).launch { storeAndEmitMessageFirst(message) }
                        Log.d("MissionServer", "Uncache: MESSAGE (${message.id} • ${message.messageType} • ${message.senderUserName}")

                    } else {
                        Log.d("MissionServer", "Received: MESSAGE NOT FOR SELF USER (${message.id} • ${message.messageType} • ${message.senderUserName}")
                    }
                }
            }

            ServerMessageType.ATTACHMENT -> {
                val attachmentData: AttachmentMessageData = serverMessage.fromJson()
                // A null source means no local item could be matched for the attachment, and the
                // frame is dropped.
                val source: Attachment.Source? = attachmentData.getSource(missionInfo, db)

                if (source != null) {
                    val layerUrl: String = attachmentData.layerUrl
                    // Layer URL and properties are passed separately to the sync job.
                    val properties: AttachmentMessageData.Properties = attachmentData.properties

                    parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                        // The raw JSON is passed along with the decoded data.
                        syncMessageAttachments(attachmentData, missionInfo, source, layerUrl, properties, json)
                    }
                }
            }

            ServerMessageType.REPORT -> {
                val reportData: ReportData = serverMessage.fromJson()

                // mission!! throws when no session is set. The report form is matched by title,
                // and the first stored form with that title wins.
                val reportForm: ReportForm? = db.reportFormDao.getAllByMissionId(mission!!.id).find { it.title == reportData.getReportFormTitle() }

                reportForm?.let {
                    val receivedReport = reportData.toReport(missionInfo, reportForm)
                    // A report whose last edit date differs from its creation date counts as an
                    // update.
                    val isUpdate = receivedReport.lastEditedDate != receivedReport.createdDate

                    // Reports by other members are synced every time; the member's own reports
                    // only when edited after creation, so the echo of an own report just created
                    // is not synced again.
                    if (
                        (receivedReport.creatorUsername == selfUser?.userName && isUpdate)
                        || (receivedReport.creatorUsername != selfUser?.userName)
                    ) {
                        parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                            syncReportMessage(receivedReport, reportForm, missionInfo)
                        }
                    }

                    // Logged for every report with a known form, synced or not.
                    Log.d("MissionServer", "Received: Report • ${receivedReport.id} ${receivedReport.creatorUsername} ${reportForm.title}")
                }

                // Reports for forms not stored locally are only logged.
                if (reportForm == null) {
                    Log.d("MissionServer", "Received: Unknown Report • ${reportData.getReportFormTitle()}")
                }
            }

            ServerMessageType.TRACK -> {
                val track = when (LocationTrack::class) {
                    // The track frame is decoded as LocationTrackData and converted with the
                    // mission info.
                    LocationTrack::class -> serverMessage.fromJson<LocationTrackData>().toLocationTrack(missionInfo) as LocationTrack

                    Message::class -> serverMessage.fromJson<ChatMessageData>().toMessage(missionInfo) as LocationTrack

                    Task::class -> serverMessage.fromJson<TaskData>().toTask(missionInfo) as LocationTrack

                    Report::class -> throw IllegalArgumentException("LocationTrack requires a reportForm")
                    else -> throw IllegalArgumentException("LocationTrack is not a supported feature type")
                }

                // Every track is emitted, including the member's own.
                receivedLocationTracks.emitWithContext(track, CoroutineDispatchers.NETWORK)
                // Only other members' tracks update the presence set.
                if (track.memberUsername != selfUser?.userName) {
                    missionMemberPresence.emitWithContext(missionMemberPresence.value.reduce(track), CoroutineDispatchers.NETWORK)
                }

                Log.d("MissionServer", "Received: TRACK • ${track.memberUsername}")
            }

            ServerMessageType.EVENT -> {
                val update: EventUpdate = serverMessage.fromJson()

                // processMissionEvent writes the change to the database and returns the event to
                // show, or null.
                val missionEvent = update.processMissionEvent()
                if (missionEvent != null) {
                    // Nothing is emitted for ignored events.
                    receivedEvents.emitWithContext(missionEvent, CoroutineDispatchers.NETWORK)
                }
            }

            ServerMessageType.SERVER -> {
                val serverData: ServerData = serverMessage.fromJson()
                // This server code causes a full disconnect followed by a reconnect attempt; other
                // codes are ignored.
                if (serverData.code == 4555) {
                    // Captured before disconnect, which clears mission; !! throws when no session
                    // is set.
                    val unwrappedMission = mission!!
                    val unwrappedUser = selfUser!!

                    // cancelReconnect sets reconnectAttempts to zero, which is what lets
                    // attemptReconnect below start a new loop.
                    cancelReconnect()
                    disconnect()
                    attemptReconnect(unwrappedMission, unwrappedUser)
                }
            }

            ServerMessageType.AUTHORIZATION -> {
                // Thrown into onMessage, whose catch block logs it.
                throw SecurityException("Received Authorization message for non current user.")
            }
        }
    }

    /**
     * Returns whether this [ReportForm] is active: mission forms always are, sensor forms only when none of
     * their triggers are shared with the other active sensor ReportForms of the mission.
     */
    private fun ReportForm.isNewReportFormActive(missionInfo: MissionInfo): Boolean {
        return when (type) {
            // Mission forms need no further check.
            MISSION -> true
            SENSOR -> {
                // A sensor form without sensor info is inactive.
                settings.sensorInfo?.let { info ->
                    val setFromServer = info.triggers.toSet()

                    // Only the mission's active forms are compared; inactive forms may share
                    // triggers freely.
                    val activeReportForms = missionInfo.config.activeReportForms
                    // missionId here is the form's own property.
                    val reportForms = db.reportFormDao.getAllByMissionId(missionId)
                    val cachedTriggers = reportForms
                        .filter {
                            it.type == SENSOR &&
                            it.id in activeReportForms
                        }
                        .flatMap { it.settings.sensorInfo?.triggers ?: emptySet() }

                    // Triggers of all active sensor forms stored for the mission, as one set.
                    val setFromDb = cachedTriggers.toSet()

                    // Example: triggers {A, B} against cached active triggers {B, C} give the
                    // intersection {B}, so the form is inactive; with {A} only, the intersection
                    // is empty and it is active.
                    val duplicates = setFromDb.intersect(setFromServer)
                    duplicates.isEmpty()
                } ?: false
            }
        }
    }

    /**
     * Applies one server event to the database and returns the MissionEvent to show, or null when
     * the event is ignored or changed nothing visible.
     */
    private fun EventUpdate.processMissionEvent(): MissionEvent? {
        val missionId = connectedMission?.id ?: ""
        // Read before any write below, so status and thumbnail comparisons see the stored values
        // from before this event; it throws when none is stored.
        val missionInfo = missionId.missionInfoOrError
        return when (properties.getSource()) {
            EventSource.MISSION -> {
                Log.d("MissionServer", "Received MissionEvent •  Mission -> Operation: ${properties.rawOperation}")
                // Only UPDATE is handled for mission sources.
                when (properties.getOperation()) {
                    UPDATE -> {
                        // An event without mission info yields null and changes nothing.
                        properties.data.missionInfo?.let { serverMissionInfo ->
                            db.missionInfoDao.insertOrReplace(serverMissionInfo)
                            // Without a local mission row only the mission info is stored, and the
                            // result is null.
                            db.missionDao.getById(serverMissionInfo.missionId)?.let { localMission ->
                                val updatedMission = localMission.copy(
                                    owner = serverMissionInfo.owner,
                                    title = serverMissionInfo.title,
                                    description = serverMissionInfo.description,
                                    summary = serverMissionInfo.snippet
                                )
                                // The mission row takes owner, title, description and summary from
                                // the server.
                                db.missionDao.insertOrReplace(updatedMission)

                                // missionInfo was read before the insert above, so this compares
                                // the previous status with the new one.
                                if (serverMissionInfo.status != missionInfo.status) {
                                    when (serverMissionInfo.status) {
                                        // DRAFT or COMPLETE lead to bootMissionAfterDelay on the
                                        // UI scope; other statuses only produce the event.
                                        DRAFT,
                                        COMPLETE -> parentJob.scope(CoroutineDispatchers.UI).launch {
                                            bootMissionAfterDelay(localMission)
                                        }
                                        else -> Unit
                                    }
                                    // A status change is reported alone; title, summary or
                                    // description changes in the same event produce no separate
                                    // events.
                                    MissionEvent.MissionStatusUpdated(
                                        serverMissionInfo.status
                                    )
                                } else {

                                    // If all details updated at once and not status, send as
                                    //   AggregateEvent
                                    val aggregateContents = mutableListOf<MissionEvent>()

                                    // localMission still holds the values from before the update,
                                    // so each check below finds what changed.
                                    if (serverMissionInfo.title != localMission.title) {
                                        aggregateContents.add(
                                            MissionEvent.MissionTitleUpdated(
                                                serverMissionInfo.title, localMission.title
                                            )
                                        )
                                    }
                                    if (serverMissionInfo.snippet != localMission.summary) {
                                        aggregateContents.add(
                                            MissionEvent.MissionSummaryUpdated(
                                                serverMissionInfo.snippet
                                            )
                                        )
                                    }
                                    if (serverMissionInfo.description != localMission.description) {
                                        aggregateContents.add(
                                            MissionEvent.MissionDescriptionUpdated(
                                                serverMissionInfo.description
                                            )
                                        )
                                    }
                                    // A changed thumbnail only triggers a download and adds no
                                    // event.
                                    if (serverMissionInfo.thumbnail != missionInfo.thumbnail) {
                                        fileTransferMediator.missionThumbnailDownloader.download(
                                            localMission
                                        )
                                    }

                                    // Example: a new title and a new summary give an
                                    // AggregateEvent with two entries; no visible change gives
                                    // null.
                                    if (aggregateContents.isNotEmpty()) {
                                        MissionEvent.AggregateEvent(aggregateContents)
                                    } else null

                                }
                            }
                        }
                    }
                    else -> null // No other mission updates supported.
                }
            }
            EventSource.GROUP -> {
                // An id equal to the mission's group id means the mission group itself changed;
                // any other id is treated as a team.
                if (missionInfo.groupId == properties.id) {
                    Log.d("MissionServer", "Received MissionEvent •  Mission Group -> Operation: ${properties.rawOperation}")
                    when (properties.getOperation()) {
                        // Inserts member rows for the new users and adds their names to the
                        // mission; the event is returned even when no local mission row exists.
                        ADD_USERS -> {
                            // A null member list yields null.
                            properties.data.addedMembers?.map { member ->
                                toMember(
                                    fullName = member.fullName, username = member.username
                                )
                            }?.let { addedMembers ->
                                db.memberDao.insertOrReplace(addedMembers)
                                db.missionDao.getById(missionInfo.missionId)?.let { mission ->
                                    val updatedMissionMembers =
                                        mission.missionMembers.toMutableSet().apply {
                                            // Set semantics make adding an existing member a
                                            // no-op.
                                            addAll(addedMembers.map { it.userName })
                                        }
                                    val updatedMission =
                                        mission.copy(missionMembers = updatedMissionMembers)
                                    db.missionDao.insertOrReplace(updatedMission)
                                }
                                // Reports full names, not user names.
                                MissionEvent.MembersAdded(
                                    addedMembers.map { it.fullName }
                                )
                            }
                        }
                        REMOVE_USERS -> {
                            properties
                                .data
                                .removedMemberUsernames
                                ?.let { removedMemberUserNames ->
                                    if (removedMemberUserNames.contains(selfUser?.userName)) {
                                        mission?.let {
                                            MainCoordinator.bootFromMission(it)
                                        }
                                        null
                                    } else {
                                        // Only names with a local member row are reported.
                                        val removedMembers = removedMemberUserNames.mapNotNull {
                                            db.memberDao.getById(it)
                                        }

                                        // When none of the removed names were known locally,
                                        // nothing is written and the result is null.
                                        if (removedMembers.isNotEmpty()) {
                                            db.missionDao.getById(missionInfo.missionId)?.let { mission ->
                                                val updatedMissionMembers =
                                                    mission.missionMembers.toMutableSet().apply {
                                                        removeAll(removedMemberUserNames)
                                                    }
                                                // Names listed by any stored mission keep their
                                                // member row; the rest are deleted.
                                                val stillReferencedMemberNames =
                                                    db.missionDao.getAll().flatMap { it.missionMembers }
                                                val fullyRemovedMembersIds =
                                                    removedMemberUserNames - stillReferencedMemberNames
                                                if (fullyRemovedMembersIds.isNotEmpty()) {
                                                    db.memberDao.deleteByIds(
                                                        fullyRemovedMembersIds.toSet()
                                                    )
                                                }

                                                val updatedMission =
                                                    mission.copy(
                                                        missionMembers = updatedMissionMembers
                                                    )
                                                // Saves the mission with the removed names taken
                                                // out.
                                                db.missionDao.insertOrReplace(updatedMission)
                                            }

                                            // The event is returned even when no local mission row
                                            // exists.
                                            MissionEvent.MembersRemoved(
                                                removedMembers.map { it.fullName }
                                            )
                                        } else null
                                    }
                                }
                        }
                        // Unknown operations are logged and ignored.
                        UNKNOWN -> {
                            Log.d(
                                "MissionServer",
                                "Unknown Operation: \"${properties.rawOperation}\""
                            )
                            null
                        }
                        else -> {
                            Log.d(
                                "MissionServer",
                                "Operation \"${properties.getOperation()}\" for mission not implemented"
                            )
                            null // No other mission group updates supported.
                        }
                    }
                } else {
                    // Events for any other group id are handled as team changes.
                    Log.e("MissionServer", "Received MissionEvent •  Team -> Operation: ${properties.rawOperation}")
                    when (properties.getOperation()) {
                        // Only the team's member list is updated; no member rows are inserted on
                        // this path, and a team not stored locally gives null.
                        ADD_USERS -> {
                            properties.data.addedMembers?.map { member ->
                                toMember(
                                    fullName = member.fullName, username = member.username
                                )
                            }?.let { addedMembers ->
                                db.teamDao.getById(properties.id)?.let { team ->
                                    val updatedTeamMembers =
                                        team.members.toMutableSet().apply {
                                            addAll(addedMembers.map { it.userName })
                                        }
                                    val updatedTeam =
                                        team.copy(members = updatedTeamMembers)
                                    // Saves the team with the added names.
                                    db.teamDao.insertOrReplace(updatedTeam)
                                    MissionEvent.TeamMembersAdded(
                                        teamName = team.title,
                                        memberNames = addedMembers.map { it.fullName }
                                    )
                                }
                            }
                        }
                        // When the team is stored, its member list drops the names, but the event
                        // is only returned when some names had local member rows.
                        REMOVE_USERS -> {
                            properties
                                .data
                                .removedMemberUsernames
                                ?.let { removedMemberUserNames ->
                                    val removedMembers = removedMemberUserNames.mapNotNull {
                                        // Looked up before the team changes, so full names are
                                        // still available for the event.
                                        db.memberDao.getById(it)
                                    }
                                    db.teamDao.getById(properties.id)?.let { team ->
                                        val updatedTeamMembers =
                                            team.members.toMutableSet().apply {
                                                removeAll(removedMemberUserNames)
                                            }
                                        val updatedTeam = team.copy(members = updatedTeamMembers)
                                        db.teamDao.insertOrReplace(updatedTeam)

                                        if (removedMembers.isNotEmpty()) {
                                            MissionEvent.TeamsMembersRemoved(
                                                teamName = team.title,
                                                memberNames = removedMembers.map { it.fullName }
                                            )
                                        } else null
                                    }
                                }
                        }
                        // Stores the new team and links it to the mission; a missing mission or
                        // team payload gives null.
                        ADD -> {
                            db.missionDao.getById(missionInfo.missionId)?.let { mission ->
                                properties.data.eventTeam?.toTeam(missionInfo.missionId)
                                    ?.let { team ->
                                        db.teamDao.insertOrReplace(team)
                                        // Set semantics make re-adding a known team id a no-op.
                                        val updatedMissionTeams = mission.missionTeams.toMutableSet()
                                            .apply {
                                                add(team.id)
                                            }
                                        db.missionDao.insertOrReplace(
                                            mission.copy(
                                                missionTeams = updatedMissionTeams
                                            )
                                        )
                                        MissionEvent.TeamAdded(team.title)
                                    }
                            }
                        }
                        // The previous title, or an empty string for an unknown team, goes into
                        // the event next to the new title.
                        UPDATE -> {
                            properties.data.eventTeam?.toTeam(missionInfo.missionId)
                                ?.let { serverTeam ->
                                    val oldTeamTitle = db.teamDao.getById(serverTeam.id)?.title ?: ""
                                    // The server's team replaces any stored row with the same id.
                                    db.teamDao.insertOrReplace(serverTeam)
                                    // The thumbnail is downloaded on every team update.
                                    fileTransferMediator.teamThumbnailDownloader.download(serverTeam)
                                    MissionEvent.TeamTitleUpdated(serverTeam.title, oldTeamTitle)
                                }
                        }
                        // Deletes the team row and removes its id from the mission; nothing
                        // happens when either row is missing.
                        DELETE -> {
                            db.missionDao.getById(missionInfo.missionId)?.let { mission ->
                                db.teamDao.getById(properties.id)?.let { team ->
                                    db.teamDao.deleteById(properties.id)
                                    val updatedMissionTeams = mission.missionTeams.toMutableSet()
                                        .apply {
                                            remove(team.id)
                                        }
                                    db.missionDao.insertOrReplace(
                                        mission.copy(
                                            missionTeams = updatedMissionTeams
                                        )
                                    )
                                    MissionEvent.TeamRemoved(team.title)
                                }
                            }
                        }
                        UNKNOWN -> {
                            Log.d(
                                "MissionServer",
                                "Unknown Operation: \"${properties.rawOperation}\""
                            )
                            null
                        }
                        else -> {
                            Log.d(
                                "MissionServer",
                                "Operation \"${properties.getOperation()}\" for teams not implemented"
                            )
                            null  // Not implemented
                        }
                    }
                }
            }
            EventSource.ITEM -> {
                // An item event without item data yields null.
                properties.data.eventItem?.let { eventItem ->
                    when (eventItem.getType()) {
                        // Materials and surveys are handled alike.
                        MATERIAL, SURVEY_123_FORM -> {
                            Log.d("MissionServer", "Received MissionEvent •  Material -> Operation: ${properties.rawOperation}")
                            when (properties.getOperation()) {
                                ADD,
                                SHARE -> {
                                    // ADD and SHARE both store the item as material under the
                                    // mission's id.
                                    val newMaterial = eventItem.toMaterial(missionInfo.missionId)
                                    db.materialDao.insertOrReplace(newMaterial)
                                    MissionEvent.MaterialAdded(newMaterial.title)
                                }
                                UNSHARE,
                                REMOVE,
                                DELETE -> {
                                    // Removing an unknown item id yields null.
                                    db.materialDao.getById(eventItem.id)?.let { obsoleteMaterial ->
                                        db.materialDao.deleteById(obsoleteMaterial.id)
                                        MissionEvent.MaterialRemoved(obsoleteMaterial.title)
                                    }
                                }
                                else -> null
                            }
                        }

                        // Only map updates produce an event; other map operations are ignored.
                        MAP -> {
                            Log.d("MissionServer", "Received MissionEvent •  Map -> Operation: ${properties.rawOperation}")
                            when (properties.getOperation()) {
                                ADD,
                                SHARE,
                                REMOVE,
                                UNSHARE,
                                DELETE -> null
                                UPDATE -> MissionEvent.MapUpdated
                                else -> null
                            }
                        }
                        REPORT_FORM -> {
                            Log.d("MissionServer", "Received MissionEvent •  Report Form -> Operation: ${properties.rawOperation}")
                            when (properties.getOperation()) {
                                ADD,
                                SHARE -> {
                                    // The raw item data is required; !! throws
                                    // NullPointerException when it is missing, and onMessage logs
                                    // it.
                                    properties.data
                                        .rawItemData!!.toString()
                                        .jsonToReportForm(missionInfo.missionId)
                                        .copy(
                                            id = properties.id
                                        )
                                        .let {
                                            db.reportFormDao.insertOrReplace(it)
                                            // Thumbnails are downloaded after the form is stored,
                                            // in parentJob's network scope.
                                            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                                                downloadReportFormThumbnails(it)
                                            }
                                            // Reported with the form's title.
                                            MissionEvent.ReportFormAdded(it.title)
                                        }
                                }
                                UNSHARE,
                                REMOVE,
                                DELETE -> {
                                    // Unknown ids yield null.
                                    db.reportFormDao.getById(eventItem.id)?.let { obsoleteReportForm ->
                                        db.reportFormDao.deleteById(obsoleteReportForm.id)
                                        MissionEvent.ReportFormRemoved(obsoleteReportForm.title)
                                    }
                                }
                                // Updates keep the id from the parsed data instead of overriding
                                // it with properties.id, and are reported with ReportFormAdded.
                                UPDATE -> {
                                    properties.data
                                        .rawItemData!!.toString()
                                        .jsonToReportForm(missionInfo.missionId)
                                        .let { reportForm ->
                                            db.reportFormDao.insertOrReplace(reportForm)
                                            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                                                downloadReportFormThumbnails(reportForm)
                                            }

                                            MissionEvent.ReportFormAdded(reportForm.title)
                                        }
                                }
                                else -> null
                            }
                        }
                        else -> {
                            // Other item types are logged and ignored.
                            Log.d("MissionServer", "Received • Unknown MissionEvent •  Source:${properties.getSource()} Operation: ${properties.rawOperation}")
                            null
                        }
                    }
                }
            }
            // Unknown sources show a toast with the raw source and operation and yield null.
            EventSource.UNKNOWN -> {
                ("${properties.getSource()} -> ${properties.rawOperation}").toast()
                null
            }
            else -> null
        }
    }

    /**
     * Starts a reconnect only when no loop is counting attempts, so repeated failures do not start
     * parallel loops.
     */
    private fun attemptReconnect(mission: Mission, selfUser: Member) {
        if (reconnectAttempts == 0) {
            tryReconnect(mission, selfUser)
        }
    }

    /**
     * Stops the connectivity collector and the retry loop and allows a new reconnect.
     */
    private fun cancelReconnect() {
        reconnectConnectivityJob?.cancel()
        reconnectTimerJob?.cancel()
        reconnectAttempts = 0
    }

    /**
     * Replaces any previous connectivity collector with one for this session.
     */
    internal fun tryReconnect(mission: Mission, selfUser: Member) {
        reconnectConnectivityJob?.cancel()
        reconnectConnectivityJob = parentJob
            .scope(CoroutineDispatchers.NETWORK)
            .launch {
                tryReconnectCoroutine(mission, selfUser)
            }
    }

    /**
     * Reconnects whenever the device has a network: each attempt that leaves the server
     * disconnected is counted and retried after a pause, until one connects or the job is
     * cancelled.
     */
    private suspend fun tryReconnectCoroutine(mission: Mission, selfUser: Member) {
        // Each connectivity update cancels the running retry loop, and when the device is online a
        // new loop starts. Example: online, first attempt fails, 5 s pause, second attempt
        // connects, and reconnectAttempts returns to 0.
        SystemUtils.connectivityTool.connectivityStatus.collect { status ->
            previousConnectivityState = status.isConnected
            reconnectTimerJob?.cancel()
            if (status.isConnected) {
                reconnectTimerJob = parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                    // Loops until connectToMissionServer has emitted CONNECTED.
                    while (serverConnectionState.value != ConnectionState.CONNECTED) {
                        // Counted before the try, so a non-zero value blocks attemptReconnect
                        // while a loop runs.
                        reconnectAttempts++
                        runCatching { connectToMissionServer(mission, selfUser) }.onFailure { it.logError() }
                        // The pause is skipped after a successful attempt, so the loop ends at
                        // once.
                        if (serverConnectionState.value != ConnectionState.CONNECTED) delay(5_000L)
                    }
                    reconnectAttempts = 0
                }
            }
        }
    }

    /**
     * Splits unsent tasks and reports into those the device keeps, those the server version wins
     * for, and task and report pairs that need a decision.
     */
    internal fun findConflicts(
        storedTasks: List<Task>, serverTasks: List<Task>, storedReports: List<Report>
    ): TaskAndReportConflictResult {

        val missionWinsTask = mutableListOf<Task>()
        val missionWinsReport = mutableListOf<Report>()
        val conflictPairs = mutableMapOf<Task, Report>()

        // Each stored task is matched by id against the server list.
        storedTasks.forEach { storedTask ->
            val serverTask = serverTasks.firstOrNull { it.id == storedTask.id }
            val storedReport = storedTask.reportId?.let { reportId ->
                storedReports.firstOrNull { it.id == reportId }
            }
            // A stored Task still on the server and not older than the server's version keeps its Report as a conflict pair
            if (serverTask != null && storedTask.lastEditedDate >= serverTask.lastEditedDate) {
                // A task with no linked report in storedReports ends up in neither list, so it
                // counts as a device win below.
                storedReport?.let {
                    conflictPairs[storedTask] = it
                }
            } else {
                // Missing from the server or older than the server copy: the server version wins,
                // and so does any linked report.
                missionWinsTask.add(storedTask)
                storedReport?.let {
                    missionWinsReport.add(it)
                }
            }
        }
        // Example: tasks A, B, C where A is older than its server copy and B is newer with report
        // R; A goes to missionWinsTask, B and R become a pair, and C stays in taskWins.
        val taskWins = storedTasks - missionWinsTask - conflictPairs.keys
        // Reports not claimed by the rules above, including ones no task links to, count as device
        // wins.
        val reportWins = storedReports - missionWinsReport - conflictPairs.values
        // tasksWithConflicts receives missionWinsTask, and dependantTaskReportMap receives the
        // pairs.
        return TaskAndReportConflictResult(
            taskWins,
            missionWinsTask,
            reportWins,
            missionWinsReport,
            conflictPairs
        )
    }


    /**
     * Runs the forwarding of stored items on the network dispatcher and returns its per-item sync
     * results.
     */
    private suspend fun forwardStoredItems(
        mission: Mission,
        storedMessages: List<Message>,
        storedTasks: List<Task>,
        storedReports: List<Report>,
        storedReportForms: List<ReportForm>
    ): List<SyncItem> =
        withContext(CoroutineDispatchers.NETWORK) {
            forwardStoredItemsCoroutine(
                storedMessages = storedMessages,
                storedTasks = storedTasks,
                storedReports = storedReports,
                mission = mission,
                storedReportForms = storedReportForms
            )
        }

    /**
     * Fetches chat messages for the span since the last recorded login to this mission, or since
     * its creation when none is recorded.
     */
    internal suspend fun fetchMissedMessages(mission: Mission) {
        val lastLogin = sessionInfoRepo.sessionInfo?.lastLoginTime(mission.id)
        val startTime = lastLogin ?: mission.createdDate
        // The end of the window is taken once, so the log below measures the same span.
        val endTime = Instant.now()
        // The returned list is only counted for the log here.
        val newMessages = network.getMessages(mission.id,
                                              startTime,
                                              endTime,
                                              false)
        val durationFormatted =
            lastLogin?.let { it.elapsedTimeStringDebug(endTime) }
                ?: mission.createdDate.elapsedTimeStringDebug(endTime)
        Log.d("MissionServer", "Fetched Missed Messages: (${newMessages.size}) • $durationFormatted")
    }

    /**
     * Clears stale location tracks from member presence every 30 s, starting after a 30 s wait,
     * and only ends when its scope is cancelled.
     */
    internal suspend fun monitorPresenceStaleTimes() {
        delay(30_000L)
        while (true) {
            Log.d("MissionServer", "[Processing Stale Times]")
            // Snapshot of the current set; the reduced set replaces the whole value.
            val currentPresences = missionMemberPresence.value
            val now = Instant.now()
            missionMemberPresence.emitWithContext(currentPresences.reduce(now), CoroutineDispatchers.COMPUTATION)
            delay(30_000L)
        }
    }

    /**
     * Merges one location track into the presence set: an existing member gets the track and the
     * responder role added, and an unknown member is added as an available responder.
     */
    private fun Set<MemberPresence>.reduce(locationTrack: LocationTrack): Set<MemberPresence> {
        val presences = toMutableSet()
        val presence = presences.firstOrNull { it.memberUserName == locationTrack.memberUsername }
        return presence?.let {
            // Example: a MANAGER who sends a track becomes BOTH; a NONE member becomes RESPONDER.
            val newMemberType = when (it.memberType) {
                MemberPresence.MemberType.RESPONDER -> MemberPresence.MemberType.RESPONDER
                MemberPresence.MemberType.MANAGER -> MemberPresence.MemberType.BOTH
                MemberPresence.MemberType.BOTH -> MemberPresence.MemberType.BOTH
                MemberPresence.MemberType.NONE -> MemberPresence.MemberType.RESPONDER
            }
            val newPresence = it.copy(locationTrack = locationTrack, memberType = newMemberType)
            // Removed and re-added because the entries are values; replacing keeps one entry per
            // user name.
            presences.remove(it)
            presences.add(newPresence)
            presences
        } ?: run {
            // A new entry starts AVAILABLE with the track.
            presences.add(MemberPresence(
                memberUserName = locationTrack.memberUsername,
                memberType = MemberPresence.MemberType.RESPONDER,
                memberState = MemberPresence.MemberState.AVAILABLE,
                locationTrack = locationTrack
            ))
            presences
        }
    }

    /**
     * Drops stale tracks from presence and lowers the member type to match.
     */
    private fun Set<MemberPresence>.reduce(instant: Instant): Set<MemberPresence> =
        this.map { memberPresence ->
            // Only if the member has a location we handle the track stale
            if (memberPresence.locationTrack != null) {
                when {
                    isStale(memberPresence.locationTrack, instant) -> {
                        // A stale track is dropped: a Responder becomes disconnected,
                        // a member that was both keeps only the Manager role
                        when (memberPresence.memberType) {
                            // A plain responder loses type, state and connection along with the
                            // track.
                            MemberPresence.MemberType.RESPONDER -> {
                                memberPresence.copy(
                                    memberType = MemberPresence.MemberType.NONE,
                                    memberState = MemberPresence.MemberState.NONE,
                                    memberConnectionType = MemberPresence.MemberConnectionType.DISCONNECTED,
                                    locationTrack = null)
                            }
                            // A manager keeps everything except the track.
                            MemberPresence.MemberType.MANAGER -> {
                                memberPresence.copy(locationTrack = null)
                            }
                            MemberPresence.MemberType.BOTH -> {
                                // BOTH loses the responder part and stays MANAGER.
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


    /**
     * Stale test: track time plus 300 000 ms is compared with instant plus 2 s through
     * isNowOrBefore, so tracks live 300 s with a 2 s margin.
     */
    private fun isStale(track: LocationTrack, instant: Instant): Boolean {
        val trackTime = track.timestamp
        return trackTime.plusMillis(300_000L).isNowOrBefore(instant.plusSeconds(2L))
    }

    /**
     * Merges a presence frame: the old entry for that user is taken out and the merged one put
     * back.
     */
    private fun Set<MemberPresence>.reduce(presence: PresenceData.FeatureData): Set<MemberPresence> {
        val presences = toMutableSet()
        val existingPresence = presences.firstOrNull { it.memberUserName == presence.memberUserName }
        existingPresence?.let { presences.remove(it) }
        // If the existing Presence was retrieved above, it is used to reduce the given presence
        // Otherwise, a new Presence is created
        val reducedPresence = existingPresence.reduce(presence)
        presences.add(reducedPresence)
        return presences
    }

    /**
     * Combines the stored role with the incoming one: a connected frame adds the incoming role and
     * a disconnected frame removes it.
     */
    private fun MemberPresence?.reduce(presence: PresenceData.FeatureData): MemberPresence =
        when (this?.memberType) {
            // Example: a stored RESPONDER receiving a connected MANAGER frame becomes BOTH; a
            // disconnected MANAGER frame leaves RESPONDER.
            MemberPresence.MemberType.RESPONDER -> {
                // Any status other than DISCONNECTED counts as connected.
                val isConnected = presence.presenceStatus != PresenceStatus.DISCONNECTED
                val type = when (presence.memberType) {
                    MemberType.RESPONDER -> if (isConnected) { MemberPresence.MemberType.RESPONDER } else { MemberPresence.MemberType.NONE }
                    MemberType.MANAGER -> if (isConnected) { MemberPresence.MemberType.BOTH } else { MemberPresence.MemberType.RESPONDER }
                    MemberType.UNKNOWN -> MemberPresence.MemberType.RESPONDER
                }
                // Disconnecting also drops the location track and sets the connection type to
                // NONE.
                copy(
                    memberType = type,
                    memberState = presence.presenceStatus.toMemberState(),
                    memberConnectionType = if (isConnected) MemberPresence.MemberConnectionType.SERVER else MemberPresence.MemberConnectionType.NONE,
                    locationTrack = if (isConnected) this.locationTrack else null
                )
            }
            // Example: a stored MANAGER receiving a disconnected MANAGER frame becomes NONE.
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
            // From BOTH, a disconnect of one role leaves the other one.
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
            // From NONE, a connected frame sets the incoming role directly.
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
                // No stored entry: a connected frame gives the incoming role, UNKNOWN gives NONE,
                // and a disconnected frame gives NONE.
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
                // The new entry has no location track.
                MemberPresence(
                    memberUserName = presence.memberUserName,
                    memberType = type,
                    memberState = presence.presenceStatus.toMemberState(),
                    memberConnectionType = if (isConnected) MemberPresence.MemberConnectionType.SERVER else MemberPresence.MemberConnectionType.NONE,
                )
            }
        }

    /**
     * Looks MissionInfo up in the database on each access and throws a plain Exception when none
     * is stored for the id.
     */
    private val String.missionInfoOrError: MissionInfo
        get() {
            return db.missionInfoDao.getById(this) ?: throw Exception("Could not retrieve missionInfo for Mission($this)")
        }

    /**
     * Guards sends against items of a mission other than the connected one; with no connected
     * mission every id fails.
     */
    private fun checkMissionIdOrThrowError(missionId: String) {
        if (connectedMission?.id != missionId) {
            throw IllegalArgumentException("Message does not belong to connected mission")
        }
    }


    /**
     * Syncs a feature (Message, Task, Report) to the service.
     * Messages already stored on the server only have their attachments sent.
     * Otherwise [message] is sent and the feature is rebuilt from the server's reply, keeping its server attachments.
     * If the feature has local attachments, their files are uploaded and the result is returned once the upload completes.
     *
     * @param feature Any of the 3 supported feature types.
     * @param message the [ServerMessage] to send.
     * @param failOnError when true, a server error keeps the local attachments from being uploaded.
     * @param reportForm if [Report] is passed as the feature type, then a report form is required.
     */
    private suspend inline fun <reified T : Any>
            WebSocket.send(
            feature: Any,
            sourceLayerUrl: String,
            info: MissionInfo,
            message: ServerMessage,
            failOnError: Boolean = true,
            reportForm: ReportForm? = null
    )
            : AggregateServerMessageResult<T> {
        // resourceId is passed on as the mission id of the attachment uploads.
        val missionId = message.resourceId

        // messages already stored on the server only need their attachments sent
        if (feature is Message && feature.isMessageStoredOnServer) {
            return sendAttachments(feature, missionId, message, sourceLayerUrl) as AggregateServerMessageResult<T>
        }

        // send message to server
        val serverMessage = send(message) as ServerMessage

        // create either a local or server feature, depending on if error occurs
        val localAttachments: Set<Attachment>
        // Upload target for the files, taken from the item chosen below.
        val source: Attachment.Source
        // Branches on the reified type, so T must be Message, Task or Report; any other type
        // throws IllegalArgumentException after the frame was sent.
        val itemToAttachTo = when (T::class) {
            Message::class -> {
                feature as Message
                // The reply is decoded as ChatMessageData, and only server-side attachments are
                // kept.
                val item = serverMessage
                        .run {
                            // return unmodified local message if error
                            if (hasError()) feature
                            else {
                                val serverData = runCatching {
                                    when (type) {
                                        ServerMessageType.CHAT -> serverMessageGson.fromJson(serverMessage.dataJson, ChatMessageData::class.java) as ChatMessageData
                                        ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(serverMessage.dataJson, AttachmentMessageData::class.java) as ChatMessageData
                                        ServerMessageType.EVENT -> serverMessageGson.fromJson(serverMessage.dataJson, EventUpdate::class.java) as ChatMessageData
                                        ServerMessageType.TRACK -> serverMessageGson.fromJson(serverMessage.dataJson, LocationTrackData::class.java) as ChatMessageData
                                        ServerMessageType.TASK -> serverMessageGson.fromJson(serverMessage.dataJson, TaskData::class.java) as ChatMessageData
                                        ServerMessageType.REPORT -> serverMessageGson.fromJson(serverMessage.dataJson, ReportData::class.java) as ChatMessageData
                                        ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(serverMessage.dataJson, SubscriptionData::class.java) as ChatMessageData
                                        ServerMessageType.PRESENCE -> serverMessageGson.fromJson(serverMessage.dataJson, PresenceData::class.java) as ChatMessageData
                                        ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(serverMessage.dataJson, AuthorizationData::class.java) as ChatMessageData
                                        ServerMessageType.SERVER -> serverMessageGson.fromJson(serverMessage.dataJson, ServerData::class.java) as ChatMessageData
                                        ServerMessageType.UNKNOWN -> serverMessage.dataJson as ChatMessageData
                                    }
                                }.getOrThrow()
                                serverData
                                        .toMessage(info)
                                        .copy(attachments = feature.attachments.getServerAttachmentsSet())
                            }
                        }
                // Attachments still on the device, uploaded below when allowed.
                localAttachments = db.getLocalAttachments(feature.attachments)
                source = item.attachmentSource()
                item as T
            }

            Task::class -> {
                feature as Task
                // The reply must decode to TaskData; server-side attachments are kept and local
                // ones are uploaded later.
                val item = serverMessage
                        .run {
                            // return unmodified local task if error
                            if (hasError()) feature
                            else {
                                val serverData = runCatching {
                                    when (type) {
                                        ServerMessageType.CHAT -> serverMessageGson.fromJson(serverMessage.dataJson, ChatMessageData::class.java) as TaskData
                                        ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(serverMessage.dataJson, AttachmentMessageData::class.java) as TaskData
                                        ServerMessageType.EVENT -> serverMessageGson.fromJson(serverMessage.dataJson, EventUpdate::class.java) as TaskData
                                        ServerMessageType.TRACK -> serverMessageGson.fromJson(serverMessage.dataJson, LocationTrackData::class.java) as TaskData
                                        ServerMessageType.TASK -> serverMessageGson.fromJson(serverMessage.dataJson, TaskData::class.java) as TaskData
                                        ServerMessageType.REPORT -> serverMessageGson.fromJson(serverMessage.dataJson, ReportData::class.java) as TaskData
                                        ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(serverMessage.dataJson, SubscriptionData::class.java) as TaskData
                                        ServerMessageType.PRESENCE -> serverMessageGson.fromJson(serverMessage.dataJson, PresenceData::class.java) as TaskData
                                        ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(serverMessage.dataJson, AuthorizationData::class.java) as TaskData
                                        ServerMessageType.SERVER -> serverMessageGson.fromJson(serverMessage.dataJson, ServerData::class.java) as TaskData
                                        ServerMessageType.UNKNOWN -> serverMessage.dataJson as TaskData
                                    }
                                }.getOrThrow()
                                serverData
                                        .toTask(info)
                                        .copy(attachments = feature.attachments.getServerAttachmentsSet())
                            }
                        }
                localAttachments = db.getLocalAttachments(feature.attachments)
                source = item.attachmentSource()
                item as T
            }

            Report::class -> {
                feature as Report
                // The reply must decode to ReportData, converted with the report form.
                val item = serverMessage
                        .run {
                            // return unmodified local report if error
                            if (hasError()) feature
                            else {
                                // The form is required only when the reply has no error, since an
                                // error returns the local report unchanged.
                                val reportForm = requireNotNull(reportForm) { "${T::class.java.simpleName} requires a reportForm" }
                                val serverData = runCatching {
                                    when (type) {
                                        ServerMessageType.CHAT -> serverMessageGson.fromJson(serverMessage.dataJson, ChatMessageData::class.java) as ReportData
                                        ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(serverMessage.dataJson, AttachmentMessageData::class.java) as ReportData
                                        ServerMessageType.EVENT -> serverMessageGson.fromJson(serverMessage.dataJson, EventUpdate::class.java) as ReportData
                                        ServerMessageType.TRACK -> serverMessageGson.fromJson(serverMessage.dataJson, LocationTrackData::class.java) as ReportData
                                        ServerMessageType.TASK -> serverMessageGson.fromJson(serverMessage.dataJson, TaskData::class.java) as ReportData
                                        ServerMessageType.REPORT -> serverMessageGson.fromJson(serverMessage.dataJson, ReportData::class.java) as ReportData
                                        ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(serverMessage.dataJson, SubscriptionData::class.java) as ReportData
                                        ServerMessageType.PRESENCE -> serverMessageGson.fromJson(serverMessage.dataJson, PresenceData::class.java) as ReportData
                                        ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(serverMessage.dataJson, AuthorizationData::class.java) as ReportData
                                        ServerMessageType.SERVER -> serverMessageGson.fromJson(serverMessage.dataJson, ServerData::class.java) as ReportData
                                        ServerMessageType.UNKNOWN -> serverMessage.dataJson as ReportData
                                    }
                                }.getOrThrow()
                                serverData
                                        .toReport(info, reportForm)
                                        .copy(attachments = feature.attachments.getServerAttachmentsSet())
                            }
                        }
                // Files still on the device for this report.
                localAttachments = db.getLocalAttachments(feature.attachments)
                source = item.attachmentSource()
                item as T
            }

            else -> throw IllegalArgumentException("${T::class.java.simpleName} is not a supported feature type")
        }

        // without local attachments there is nothing left to upload
        return if (localAttachments.isEmpty()) AggregateServerMessageResult(result = itemToAttachTo, dataError = serverMessage.getError())
        else if (!serverMessage.hasError() || !failOnError) {
            // upload the local attachments and return the data to be stored in the DB when finished
            suspendCoroutine<AggregateServerMessageResult<T>> { continuation ->
                val attachmentUploader = fileTransferMediator.attachmentFileUploader
                // Each local attachment's file path; sources other than Attachment.Source.Local
                // throw ClassCastException here.
                val attachmentsToUpload = localAttachments
                        .map { (it.source as Attachment.Source.Local).filePath }
                        .toSet()

                // Launched in a scope from createNetworkCoroutineScope, and the continuation is
                // resumed from there with the merged result.
                createNetworkCoroutineScope().launch {
                    // The uploaded attachments are merged into the item, and the server error
                    // is still passed on. It is non-null when `failOnError` was false and the
                    // send failed.
                    sendUploadedAttachments(attachmentUploader, missionId, source, attachmentsToUpload,
                            this@MissionServer, localAttachments, itemToAttachTo, continuation,
                            serverMessage, message, sourceLayerUrl, this@send)
                }
            }
        } else AggregateServerMessageResult(
                result = itemToAttachTo,
                dataError = serverMessage.getError(),
                attachmentError = IllegalStateException(ERROR_ITEM_ID_REQUIRED))
    }

    // endregion


    /**
     * Attachments are treated asynchronously: they are sent to the server first before being associated to a message.
     */
    private suspend fun WebSocket.sendAttachments(originalMessage: Message, missionId: String,
                                                  serverMessage: ServerMessage, sourceLayerUrl: String):
            AggregateServerMessageResult<Message> = suspendCancellableCoroutine { cont ->

        val localAttachments: Set<Attachment> = db.getLocalAttachments(originalMessage.attachments)
        // Files are linked to the message's own attachment source, since the server already holds
        // the item.
        val source = originalMessage.attachmentSource()

        val attachmentFileUploader = fileTransferMediator.attachmentFileUploader
        // Paths of local attachments; the cast throws ClassCastException for non-local sources.
        val localAttachmentFilePaths = localAttachments.map {
            val localSource = it.source as Attachment.Source.Local
            localSource.filePath
        }.toSet()

        // suspendCancellableCoroutine lets the caller be cancelled while waiting; the upload
        // itself runs in its own scope.
        createNetworkCoroutineScope().launch {
            uploadAndSendAttachments(attachmentFileUploader, missionId, source, localAttachmentFilePaths,
                    this@MissionServer, localAttachments, originalMessage, cont, serverMessage,
                    sourceLayerUrl, this@sendAttachments)
        }
    }


    /**
     * Result of findConflicts. tasksWithConflicts and reportsWithConflicts hold the items the
     * server version wins for, and dependantTaskReportMap pairs tasks newer on the device with
     * their reports.
     */
    internal data class TaskAndReportConflictResult(
            val tasks: List<Task>,
            val tasksWithConflicts: List<Task>,
            val reports: List<Report>,
            val reportsWithConflicts: List<Report>,
            val dependantTaskReportMap: Map<Task, Report>
    )


    /**
     * Outcome of a send with attachments: result holds either the server's version or the local
     * item, and the two errors are independent, so callers check four combinations. Callers treat
     * a null and an empty uploadedAttachments alike.
     */
    class AggregateServerMessageResult<T>(val result: T,
                                          val uploadedAttachments: Set<Attachment>? = null,
                                          val dataError: Throwable? = null,
                                          val attachmentError: Throwable? = null)

}


/** Deserializes the message data according to its [ServerMessage.type] and casts it to [T]. */
private inline fun <reified T> ServerMessage.fromJson(): T {
    // runCatching followed by getOrThrow rethrows any failure unchanged.
    return runCatching {
        when (type) {
            // Because T is reified, the cast is checked at run time: a decoded class that is not T
            // throws ClassCastException.
            ServerMessageType.CHAT -> serverMessageGson.fromJson(dataJson, ChatMessageData::class.java) as T
            ServerMessageType.REPORT -> serverMessageGson.fromJson(dataJson, ReportData::class.java) as T
            ServerMessageType.TASK -> serverMessageGson.fromJson(dataJson, TaskData::class.java) as T
            ServerMessageType.SUBSCRIPTION -> serverMessageGson.fromJson(dataJson, SubscriptionData::class.java) as T
            ServerMessageType.ATTACHMENT -> serverMessageGson.fromJson(dataJson, AttachmentMessageData::class.java) as T
            ServerMessageType.TRACK -> serverMessageGson.fromJson(dataJson, LocationTrackData::class.java) as T
            ServerMessageType.EVENT -> serverMessageGson.fromJson(dataJson, EventUpdate::class.java) as T
            ServerMessageType.SERVER -> serverMessageGson.fromJson(dataJson, ServerData::class.java) as T
            ServerMessageType.AUTHORIZATION -> serverMessageGson.fromJson(dataJson, AuthorizationData::class.java) as T
            ServerMessageType.PRESENCE -> serverMessageGson.fromJson(dataJson, PresenceData::class.java) as T
            // UNKNOWN frames are cast from the raw JSON string, which only succeeds when T accepts
            // a String.
            ServerMessageType.UNKNOWN -> dataJson as T
        }
    }.getOrThrow()
}
