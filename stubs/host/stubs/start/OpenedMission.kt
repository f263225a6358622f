// Stand-in for opening a mission without signing in at the local portal (the smart-button test, and the start run
// when its portal is not the local one; with the local portal the start signs in and opens the mission as a user
// does). It leaves the app's store, its background service and its mission server client as opening the mission does:
// the member's session, the mission's info from the local mission server and its sensor report form from the data
// folder (as the reports tab stores them), the service told to connect to the mission (ResponderService's CONNECT, as
// BackgroundAggregateServer sends it), and the mission server client connected as
// MissionServer.connectToMissionServer connects it after the portal steps.
package stubs.start

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.ReportForm
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.arcgis.createSubscriptionMessage
import com.esri.responder.eleven.architecture.network.arcgis.jsonToReportForm
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService
import com.esri.responder.eleven.architecture.network.backgroundService.putPayloadValue
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.SubscriptionData
import com.esri.responder.eleven.architecture.network.missionServer.impl.MissionServer
import com.esri.responder.eleven.architecture.network.retrofit.ServiceGenerator
import com.esri.responder.eleven.common.system.SystemUtils
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.servers.LocalServers
import java.time.Instant
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class OpenedMission(private val servers: LocalServers, val username: String, val missionId: String = FLOOD_RESPONSE) {

    val member: Member = servers.data.user(username)!!.let {
        Member(username, it["firstName"].asString, it["lastName"].asString, it["fullName"].asString)
    }
    val mission = Mission(missionId, "", "", "", "", Instant.EPOCH, Instant.EPOCH, setOf(username), emptySet())
    private val token = servers.missionServer.tokens!!.issue(username, 60).first
    private val api = ServiceGenerator.createMissionService("${servers.missionServer.url}/", null)

    /** The mission's sensor report form (stubs/data): a button press sends its serial number, the location and who pressed it. */
    val sensorForm: ReportForm = servers.data.dataBytes(servers.data.itemData(SENSOR_FORM)!!).decodeToString().jsonToReportForm(missionId)

    /** Opens the mission: session, store, the service's CONNECT, then the mission server client's connection. */
    fun open(): ResponderService = runBlocking {
        val koin = KoinInjector.koin()
        koin.get<ResponderSessionInfoRepository>().update(SessionInfo(username, member, servers.portalUrl, "{}", api.getSelf(token)))
        val db = koin.get<ResponderDatabaseMediator>()
        db.missionInfoDao.insertOrReplace(api.getMissionInfo(missionId, token))
        db.reportFormDao.insertOrReplace(listOf(sensorForm))

        val service = Robolectric.buildService(ResponderService::class.java).create().get()
        // The service is not reached through startService, as a device's system would reach it. It
        // is built by Robolectric and its onStartCommand is called once directly, with start id 1,
        // so nothing here delivers any later intent the app starts it with.
        service.onStartCommand(Intent(service, ResponderService::class.java).apply {
            action = ResponderService.CommandType.MISSION_NETWORK.name
            putExtra("PAYLOAD", Bundle().apply {
                putSerializable("COMMAND", ResponderService.AggregateServerCommand.CONNECT)
                putPayloadValue(ResponderService.PayloadType.MISSION, mission)
            })
        }, 0, 1)
        // The service's connect first asks the portal for the mission, which fails without a signed-in portal.
        settle()

        val ms = koin.get<MissionServerMediator>(named("MissionServer")) as MissionServer
        ms.mission = mission
        ms.selfUser = member
        ms.webSocket = ServiceGenerator.createWebSocket(api.getConnectionInfo(missionId, token), ms, System.currentTimeMillis() + 3_600_000)
        with(ms) { ms.webSocket.send(createSubscriptionMessage(missionId, username, SubscriptionData.Subscription.values().toSet())) }
        ms.serverConnectionState.value = ConnectionState.CONNECTED
        settle()
        service
    }

    /** Another member of the mission on a plain socket: what the mission server relays to it. */
    fun listen(otherUsername: String) = listen(servers, missionId, otherUsername)

    companion object {
        const val FLOOD_RESPONSE = "f1a2b3c4d5e6478899aabbccddeeff01"
        const val SENSOR_FORM = "c3d4e5f6a7b8490011aabbccddeeff29"

        /** [username] on a plain socket of the mission server: the socket and what the server relays to it. */
        fun listen(servers: LocalServers, missionId: String, username: String): Pair<WebSocket, LinkedBlockingQueue<String>> {
            val received = LinkedBlockingQueue<String>()
            val socket = OkHttpClient().newWebSocket(Request.Builder().url("${servers.missionServer.webSocketUrl}/$missionId")
                .header("Authorization", servers.missionServer.tokens!!.issue(username, 60).first).build(), object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) { received += text }
            })
            socket.send(SystemUtils.gson.toJson(createSubscriptionMessage(missionId, username, SubscriptionData.Subscription.values().toSet())))
            received.poll(10, TimeUnit.SECONDS)
            return socket to received
        }

        fun settle() {
            // Unlike StartApp's settle, this only idles the main looper. It neither tells network
            // callbacks of a network nor runs services the app starts.
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
                Thread.sleep(50)
            }
        }
    }
}
