package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.util.Log
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerMessage
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.coroutine.emitWithContext
import com.esri.responder.eleven.common.system.SystemUtils
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class MissionServer(
    private val sessionInfoRepo: ResponderSessionInfoRepository,
    internal val parentJob: ParentJob,
) : WebSocketListener(), MissionServerMediator {

    private enum class ClosingStatus(val code: Int) {
        NORMAL(1000),
        FAILURE(1003),
    }

    internal var mission: Mission? = null
    internal var selfUser: Member? = null

    val presenceState = MutableStateFlow(MemberPresence())

    private var webSocket: WebSocket? = null
    internal val webSocketContinuationMap: MutableMap<String, Continuation<ServerMessage>> = mutableMapOf()

    private val keepAliveSeverJsonString: String
    private val keepAliveClientJsonString: String
    private var socketConnectionStaleCheckJob: Job? = null

    /**
     * Throws IllegalStateException when there is no socket, and throws
     * TimeoutCancellationException if no reply with the same id arrives within 30 seconds.
     */
    internal suspend fun WebSocket?.send(message: ServerMessage): ServerMessage {
        val socket = this ?: throw IllegalStateException("WebSocket is null")
        return withTimeout(30_000) {
            // The continuation is resumed by onMessage when the reply with the same id arrives.
            suspendCancellableCoroutine { continuation ->
                webSocketContinuationMap[message.id] = continuation
                // The continuation is registered before the frame goes out, so a reply that
                // arrives quickly on the listener thread still finds it.
                socket.send(SystemUtils.gson.toJson(message))
            }
        }
    }

    // WebSocketListener

    override fun onOpen(webSocket: WebSocket, response: Response) {
        Log.d("MissionServer", "Socket Opened")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        Log.d("MissionServer", "onClosing: Socket Closed:\n    $reason")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        // Keep-alives are matched by exact string equality, so any other text, even with the same
        // content, is parsed as a ServerMessage.
        if (text == keepAliveSeverJsonString) {
            processKeepAlive()
        } else {
            try {
                val serverMessage = SystemUtils.gson.fromJson(text, ServerMessage::class.java)
                // The entry is removed before resuming, so each id is resumed at most once and a
                // repeated reply with that id goes to processMessage.
                val continuation = webSocketContinuationMap[serverMessage.id]
                webSocketContinuationMap.remove(serverMessage.id)
                if (continuation != null) {
                    continuation.resume(serverMessage)
                } else {
                    processMessage(serverMessage, text)
                }
            } catch (exception: Exception) {
                Log.e("MissionServer", "onMessage: Unable to parse message \n\n$text\n\n$exception")
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // Binary frames are decoded as UTF-8 and handled like text frames.
        onMessage(webSocket, bytes.utf8())
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.e("MissionServer", "onFailure $t")
        // The HTTP status is used as the close code when there is a response, otherwise 1003.
        val code = response?.code() ?: ClosingStatus.FAILURE.code
        val message = response?.message() ?: "Unknown Failure"
        webSocket.close(code, message)
        // Once this is null, send throws and keep-alive replies are skipped until a new socket is
        // assigned.
        this.webSocket = null

        mission?.let { mission ->
            sessionInfoRepo.getSessionInfo()?.let { sessionInfo ->
                sessionInfoRepo.update(sessionInfo.reduceLastLoginTime(mission.id, Instant.now()))
            }
        }

        // Only a connection that was up is retried, and the !! calls require mission and selfUser
        // to be set while connected.
        if (serverConnectionState.value == ConnectionState.CONNECTED) {
            presenceState.emitWithContext(
                nextValue = presenceState.value.copy(
                    appState = MemberPresence.MemberState.NONE,
                    connectionType = MemberPresence.MemberConnectionType.DISCONNECTED,
                ),
                context = CoroutineDispatchers.NETWORK,
            )

            serverConnectionState.emitWithContext(
                nextValue = ConnectionState.DISCONNECTED,
                context = CoroutineDispatchers.NETWORK,
            )
            attemptReconnect(mission!!, selfUser!!)

        } else {
            presenceState.emitWithContext(
                nextValue = presenceState.value.copy(
                    appState = MemberPresence.MemberState.NONE,
                    connectionType = MemberPresence.MemberConnectionType.DISCONNECTED,
                ),
                context = CoroutineDispatchers.NETWORK,
            )

            serverConnectionState.emitWithContext(
                nextValue = ConnectionState.DISCONNECTED,
                context = CoroutineDispatchers.NETWORK,
            )
            // Clearing these means a later failure neither updates the login time nor reconnects.
            mission = null
            selfUser = null
        }
    }

    private fun processKeepAlive() {
        Log.d("MissionServer", "Received: Keep Alive • MISSION SERVER")
        // Each keep-alive restarts the stale check, so only one check is pending at a time.
        socketConnectionStaleCheckJob?.cancel()
        webSocket?.send(keepAliveClientJsonString)
        Log.d("MissionServer", "Sent: Keep Alive • RESPONDER")
        socketConnectionStaleCheckJob = parentJob.scope(CoroutineDispatchers.COMPUTATION).launch {
            processKeepAliveStaleCheck(this@MissionServer)
        }
    }

}
