package com.esri.responder.eleven.screen

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.esri.responder.eleven.NavigationHostActivity
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.arcgis.createSubscriptionMessage
import com.esri.responder.eleven.architecture.network.arcgis.toServerMessage
import com.esri.responder.eleven.architecture.network.backgroundService.ResponderService
import com.esri.responder.eleven.architecture.network.missionServer.AggregateServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.MissionServerMediator
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.SubscriptionData
import com.esri.responder.eleven.architecture.network.missionServer.impl.MissionServer
import com.esri.responder.eleven.architecture.network.retrofit.ServiceGenerator
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.getConversationKey
import com.esri.responder.eleven.common.util.putScreenArgs
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubs.servers.LocalServers
import java.time.Instant
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A signed-in app inside the stand-in's "Flood Response" mission, its Room store seeded as the sync leaves
 * it, the background service started as the app starts it (the Android system's part, delivering the
 * service intents, is played by [settle]), and screens opened on the activity's nav controller.
 */
class MissionApp : AutoCloseable {
    val missionId = "f1a2b3c4d5e6478899aabbccddeeff01"
    val alice = Member("alice.moreno", "Alice", "Moreno", "Alice Moreno")
    val bob = Member("bob.chen", "Bob", "Chen", "Bob Chen")
    val mission = Mission(missionId, "dana.okafor", "Flood Response", "", "", Instant.EPOCH, Instant.EPOCH,
        setOf(alice.userName, bob.userName), emptySet())
    val servers: LocalServers = LocalServers.start()
    val activityController = Robolectric.buildActivity(NavigationHostActivity::class.java)
    val activity: NavigationHostActivity
    val db get() = KoinInjector.koin().get<ResponderDatabaseMediator>()
    private var serviceController: ServiceController<ResponderService>? = null
    private var startId = 0

    init {
        // Past the splash first: the splash resumes a stored session when it starts.
        activity = activityController.setup().get()
        settle()
        activity.findViewById<View>(R.id.splash_screen_enterprise_login_button).performClick()
        settle()
        KoinInjector.koin().get<ResponderSessionInfoRepository>().update(SessionInfo(alice.userName, alice,
            servers.portalUrl, "{}", PortalSelfInfo(emptyList(), "11.1"), currentMissionId = missionId))
        db.missionDao.insertOrReplace(mission)
        db.memberDao.insertOrReplace(listOf(alice, bob))
    }

    /** The conversation key alice and bob's chat has, by the app's rule. */
    val conversationKey get() = getConversationKey(alice.userName, setOf(bob.userName), emptySet())

    fun chat(from: String, text: String, id: String = UUID.randomUUID().toString(), unread: Boolean = false) = Instant.now().let { now ->
        Message(id, missionId, UUID.randomUUID().toString(), MemberType.RESPONDER, Message.MessageType.CHAT, from,
            setOf(bob.userName, alice.userName) - from, emptySet(), now, chatText = text, chatConversationKey = conversationKey,
            staleTime = now.plusSeconds(3600), creatorUsername = from, createdDate = now, lastEditedUserName = from,
            lastEditedDate = now, location = null, isMessageStoredOnServer = true, isUnread = unread)
    }

    /** Opens [destination] of the activity's graph with [args], as the code's callers pass them. */
    fun open(destination: Int, args: Bundle) {
        navHost().navController.navigate(destination, args)
        settle()
    }

    /** From the mission list, as its map button opens the mission (the coordinator also connects it). */
    fun openMissionMap() {
        navHost().navController.navigate(R.id.action_loginWorkFlow_to_missionListScreen)
        settle()
        MainCoordinator.showDestination(Screen.MISSION_MAP, Bundle().putScreenArgs(Screen.Args.MISSION_ID, missionId))
        settle()
    }

    /** Shows a tab of the mission map's panel, as a tap on its bottom navigation item does. */
    fun openPanel(item: Int) {
        activity.findViewById<BottomNavigationView>(R.id.mission_map_bottomNavigationView).selectedItemId = item
        settle()
    }

    fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    fun currentScreen(): Screen? = Screen.fromLabel(navHost().navController.currentDestination?.label?.toString())

    fun <T : View> view(id: Int): T = navHost().childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)

    /**
     * Connects as the mission screens do (MainCoordinator: the aggregate server's connect starts the
     * ResponderService and sends it CONNECT). The mission server's own connect first asks the portal for
     * the mission, its servers list and a federated token: that part ends at the portal sign-in (the
     * portal helper's work), so the mission-server steps that follow it run here as the code runs them.
     */
    fun connect(): MissionInfo = runBlocking {
        KoinInjector.koin().get<AggregateServerMediator>().connect(mission)
        settle()
        val ms = KoinInjector.koin().get<MissionServerMediator>(named("MissionServer")) as MissionServer
        val token = servers.missionServer.tokens!!.issue(alice.userName, 60).first
        val api = ServiceGenerator.createMissionService("${servers.missionServer.url}/", null)
        val socketInfo = api.getConnectionInfo(missionId, token)
        val info = api.getMissionInfo(missionId, token)
        db.missionInfoDao.insertOrReplace(info)
        ms.mission = mission
        ms.selfUser = alice
        ms.webSocket = ServiceGenerator.createWebSocket(socketInfo, ms, System.currentTimeMillis() + 3_600_000)
        ms.serverConnectionState.emit(ConnectionState.CONNECTED)
        ms.webSocket!!.send(SystemUtils.gson.toJson(createSubscriptionMessage(missionId, alice.userName,
            SubscriptionData.Subscription.values().toSet())))
        settleUntil { KoinInjector.koin().get<AggregateServerMediator>().serverStatus.value is AggregateServerMediator.ServerStatus.ResponderServer }
        info
    }

    /** bob on a second client of the stand-in: his socket and what it receives. */
    fun bob(): Pair<WebSocket, LinkedBlockingQueue<String>> {
        val received = LinkedBlockingQueue<String>()
        val token = servers.missionServer.tokens!!.issue(bob.userName, 60).first
        val socket = OkHttpClient().newWebSocket(Request.Builder().url("${servers.missionServer.webSocketUrl}/$missionId")
            .header("Authorization", token).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) { received += text }
        })
        socket.send(SystemUtils.gson.toJson(createSubscriptionMessage(missionId, bob.userName, SubscriptionData.Subscription.values().toSet())))
        received.poll(10, TimeUnit.SECONDS)
        return socket to received
    }

    fun bobSends(socket: WebSocket, info: MissionInfo, message: Message) =
        socket.send(SystemUtils.gson.toJson(message.toServerMessage(info.getLayerInfo(MissionInfo.LayerType.CHATS).serviceUrl)))

    /** Drives the main looper and hands the service intents the app sent to the service, as Android does. */
    fun settle(rounds: Int = 10) = repeat(rounds) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent: Intent = app.nextStartedService ?: break
            val controller = serviceController ?: Robolectric.buildService(ResponderService::class.java, intent).create()
                .also { serviceController = it }
            controller.get().onStartCommand(intent, Service.START_FLAG_REDELIVERY, ++startId)
        }
        shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }

    fun settleUntil(seconds: Long = 60, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            settle(1)
        }
    }

    override fun close() {
        runCatching { (KoinInjector.koin().get<MissionServerMediator>(named("MissionServer"))).disconnect() }
        serviceController?.destroy()
        servers.close()
        stopKoin()
    }
}
