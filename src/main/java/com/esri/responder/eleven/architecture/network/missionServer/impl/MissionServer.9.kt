package com.esri.responder.eleven.architecture.network.missionServer.impl

import android.security.KeyChainException
import android.util.Log
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.SyncState
import com.esri.responder.eleven.architecture.network.arcgis.createSubscriptionMessage
import com.esri.responder.eleven.architecture.network.arcgis.toJson
import com.esri.responder.eleven.architecture.network.arcgis.SyncedPortal
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.SubscriptionData
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.entity.sealed.MissionException
import com.esri.responder.eleven.architecture.network.retrofit.MissionServerAPI
import com.esri.responder.eleven.architecture.network.retrofit.ServiceGenerator
import com.esri.responder.eleven.architecture.network.retrofit.data.FederatedToken
import com.esri.responder.eleven.architecture.network.retrofit.data.ServerListInfo
import com.esri.responder.eleven.architecture.network.retrofit.data.SocketConnectionInfo
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.elapsedTimeStringDebug
import com.esri.responder.eleven.common.util.getFederatedToken
import com.esri.responder.eleven.common.util.getServerListInfo
import com.esri.responder.eleven.common.util.logError

import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.time.Instant
import kotlinx.coroutines.launch
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Implements the mediator and is itself the socket listener, since it passes itself to
 * createWebSocket as missionServer.
 */
internal class MissionServer(private val network: ResponderNetworkMediator,
                             private val db: ResponderDatabaseMediator,
                             private val parentJob: ParentJob) : MissionServerMediator, WebSocketListener() {

    private var webSocket: WebSocket? = null
    internal lateinit var mission: Mission
    internal lateinit var selfUser: Member

    companion object {
        private const val TAG = "MissionServer"
    }

    @Throws(KeyChainException::class, MissionException.Unavailable::class, IOException::class,
        InterruptedException::class, KeyManagementException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, CertificateException::class)
    /**
     * Stores mission and selfUser before any network call, so later coroutines and callbacks can
     * read them even if this call throws partway. Resets sync progress to Idle for each
     * connection.
     */
    override suspend fun connectToMissionServer(mission: Mission, selfUser: Member) {
        this.mission = mission
        this.selfUser = selfUser
        serverSyncProgress.emit(SyncState.Idle)
        // A null mission from the network is treated as the user not being a member, and nothing
        // is connected.
        val serverMission: Mission = network.getMission(mission.id)
            ?: throw MissionException.Unavailable(message = "User not member of mission")

        val serverListInfo = getServerListInfo()
        // Throws NullPointerException if no listed server has the mission-server function.
        val missionServer = serverListInfo.servers.firstOrNull { serverInfo ->
            serverInfo.serverFunction == ServerListInfo.ServerFunction.MISSION_SERVER.value
        }!!
        // Throws NullPointerException if no listed server has the hosting role.
        val hostingServer = serverListInfo.servers.firstOrNull { serverInfo ->
            serverInfo.serverRole == ServerListInfo.ServerRole.HOSTING_SERVER.value
        }!!
        val federatedToken: FederatedToken =
            getFederatedToken(missionServer = missionServer, hostingServer = hostingServer)
        // The expiry is read as epoch milliseconds.
        val tokenExpiration = Instant.ofEpochMilli(federatedToken.expires)
        Log.d(TAG, "Token Expires -> ${tokenExpiration.elapsedTimeStringDebug()}")

        val messageServerService: MissionServerAPI =
            ServiceGenerator.createMissionService("${missionServer.safeUrl}/", SyncedPortal.credential)
        val webSocketInfo: SocketConnectionInfo =
            messageServerService.getConnectionInfo(mission.id, federatedToken.token)
        // A blank token or URL stops here, before mission info is cached or a socket is opened.
        if (webSocketInfo.token.isBlank() || webSocketInfo.getMessageServerUrl().isBlank()) {
            throw MissionException.Unavailable(message = "Server returned blank connection info")
        }
        val missionInformation: MissionInfo = messageServerService.getMissionInfo(mission.id,
            federatedToken.token)
        db.missionInfoDao.insertOrReplace(missionInformation)
        // Passes the token expiry along with the connection info.
        webSocket = ServiceGenerator.createWebSocket(webSocketInfo, missionServer = this,
            federatedTokenExpiration = federatedToken.expires)
        // Emitted as soon as createWebSocket returns.
        serverConnectionState.emit(ConnectionState.CONNECTED)

        // Failing to fetch members is logged and does not abort the connection.
        kotlin.runCatching {
            network.getMissionMembers(mission.id)
        }.onFailure {
            logError(it)
        }
        MemberPresence(memberUserName = selfUser.userName,
            memberType = MemberPresence.MemberType.RESPONDER,
            memberState = MemberPresence.MemberState.NONE,
            updateTime = Instant.now(),
            memberConnectionType = MemberPresence.MemberConnectionType.SERVER,
            isConnected = true).let { presence ->
            presenceState.emit(presence)
            Log.d(TAG,
                "Presence • Self User -> ${presence.memberUserName} • ${presence.memberType.name} • ${presence.memberState.name}")
        }
        // Launched in parentJob's scope, so it lives as long as parentJob rather than this call.
        parentJob.scope(CoroutineDispatchers.NETWORK).launch { emitPresenceOnInterval(mission) }

        val storedLocationTracks =
            db.locationTrackDao.getAllByMissionId(mission.id).filter { locationTrack ->
                !locationTrack.isStoredOnServer
            }
        val storedMessages = db.messageDao.getAllByMissionId(mission.id).filter { message ->
            !message.isMessageStoredOnServer
        }
        val storedTasks = db.taskDao.getAllByMissionId(mission.id).filter { task ->
            !task.isStoredOnServer
        }
        // Reports that still hold a draft are not forwarded.
        val storedReports = db.reportDao.getAllByMissionId(mission.id).filter { report ->
            !report.isStoredOnServer && report.draft == null
        }
        // Unsent location tracks are forwarded in their own coroutine, whether or not other items
        // are pending.
        if (storedLocationTracks.isNotEmpty()) {
            parentJob.scope(CoroutineDispatchers.NETWORK).launch {
                forwardStoredLocationTracks(mission, storedLocationTracks)
            }
        }
        // Live streams start only when no messages, tasks or reports are pending. Otherwise this
        // call suspends while they sync and starts no streams.
        if ((storedMessages + storedTasks + storedReports).isEmpty()) {
            parentJob.scope(CoroutineDispatchers.NETWORK).launch { streamLocation(mission) }
            parentJob.scope(CoroutineDispatchers.NETWORK).launch { streamTracks(mission) }
            parentJob.scope(CoroutineDispatchers.NETWORK).launch { streamMissionData(mission) }
        } else {
            // A failed sync is only logged and emits no SyncComplete. If it fails after
            // Synchronizing was emitted, that state stays as the last value.
            kotlin.runCatching {
                val storedReportForms = db.reportFormDao.getAllByMissionId(mission.id)
                serverSyncProgress.emit(SyncState.Synchronizing)
                Log.d(TAG,
                    "Sync Mission data... Messages(${storedMessages.size}) Tasks(${storedTasks.size}) Reports(${storedReports.size}")
                val result: List<SyncItem> = forwardStoredItems(
                    mission,
                    storedMessages,
                    storedTasks,
                    storedReports,
                    storedReportForms
                )
                Log.d(TAG,
                    "Sync Mission data complete!\n${result.joinToString("\n") { item -> "${item.typeToSync} - ${item.status} - ${item.id} " }}")
                serverSyncProgress.emit(SyncState.SyncComplete(result))
            }.onFailure { throwable ->
                logError(throwable)
            }
        }
        val subscribeMessage = createSubscriptionMessage(serverMission.id,
            selfUser.userName,
            SubscriptionData.Subscription.values().toSet())
        webSocket!!.send(subscribeMessage.toJson())
        Log.d(TAG, "Websocket • Subscribed to events")
        parentJob.scope(CoroutineDispatchers.COMPUTATION).launch { listenForTrackConnectionTestResults() }
    }

}
