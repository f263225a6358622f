/*
 * Robolectric tests of the app's mission server client against local test servers: sending a
 * socket message and awaiting its reply, receiving another responder's chat, answering
 * keep-alives, reconnecting after a server close code, staleness of presences, mission update
 * events, and sending and storing location tracks. Each test starts the app's activity so the Koin
 * graph exists. It then takes the MissionServer from Koin, or builds its own around a network
 * mediator that delegates every call except the one it replaces. Results that the code posts to
 * the main looper only run when the test idles the shadow looper, so waits poll a condition while
 * idling it.
 */
package com.esri.responder.eleven.architecture.network.missionServer

import android.Manifest
import android.net.ConnectivityManager
import android.location.LocationManager
import android.os.Looper
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.security.UserCredential
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.ConnectionState
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.MissionEvent
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.network.arcgis.PortalNetworkMediator
import com.esri.responder.eleven.architecture.network.arcgis.SyncedPortal
import com.esri.responder.eleven.architecture.network.arcgis.createSubscriptionMessage
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderNetworkMediator
import com.esri.responder.eleven.architecture.network.responderNetwork.impl.ResponderNetworkImpl
import com.esri.responder.eleven.architecture.database.ResponderSessionInfoRepository
import com.esri.responder.eleven.architecture.network.arcgis.toServerMessage
import com.esri.responder.eleven.architecture.network.missionServer.entity.data.SubscriptionData
import com.esri.responder.eleven.architecture.network.missionServer.impl.MissionServer
import com.esri.responder.eleven.architecture.network.missionServer.impl.resendStoredTracks
import com.esri.responder.eleven.architecture.network.retrofit.ServiceGenerator
import com.esri.responder.eleven.common.system.SystemUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import com.esri.responder.eleven.NavigationHostActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.esri.responder.eleven.architecture.database.SessionInfo
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.PortalSelfInfo
import com.esri.responder.eleven.architecture.network.missionServer.entity.ServerSettings
import com.esri.responder.eleven.architecture.network.missionServer.entity.enums.LocationTrackState
import com.esri.responder.eleven.architecture.network.missionServer.impl.AggregateServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.servers.LocalServers
import java.time.Instant
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

// Its own sandbox: the app tests before it leave the app's Koin started, and the app starts it again
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class MissionServerTest {

    private val missionId = "f1a2b3c4d5e6478899aabbccddeeff01"
    private val alice = Member("alice.moreno", "Alice", "Moreno", "Alice Moreno")
    private val mission = Mission(missionId, "dana.okafor", "Flood Response", "", "", Instant.EPOCH, Instant.EPOCH, setOf(alice.userName), emptySet())
    private var servers: LocalServers? = null
    private var ownServer: MissionServer? = null

    /** The app's MissionServer, as its Koin module registers it. */
    private val missionServer: MissionServer
        get() = KoinJavaComponent.get(MissionServerMediator::class.java, named("MissionServer")) as MissionServer

    /** The started app: its activity holds what the Koin graph's servers are built on. */
    @Before
    fun startApp() {
        // Building the activity starts the application and with it the Koin graph. Every
        // KoinJavaComponent.get in these tests needs that graph, so this runs before each test.
        Robolectric.buildActivity(NavigationHostActivity::class.java).setup()
    }

    @After
    fun stop() {
        // Both clients are disconnected before the servers close, and Koin is stopped last so the
        // next test's application can start it again.
        missionServer.disconnect()
        ownServer?.disconnect()
        servers?.close()
        stopKoin()
    }

    /** The mission server part of connecting: health check, self, mission and connection info, socket, subscription. */
    private fun connect(keepAliveMillis: Long = 30_000, ms: MissionServer = missionServer): MissionInfo = runBlocking {
        // The servers are kept in the field, so teardown closes them and tests can inspect the
        // servers' state after connecting.
        val s = LocalServers.start(keepAliveMillis = keepAliveMillis).also { servers = it }
        // issue returns a pair, and its first element is the token string sent with each request.
        val token = s.missionServer.tokens!!.issue(alice.userName, 60).first
        val api = ServiceGenerator.createMissionService("${s.missionServer.url}/", null)
        assertTrue(api.getServerHealthCheck().isRunning)
        api.getSelf(token)
        val info = api.getMissionInfo(missionId, token)
        val socketInfo = api.getConnectionInfo(missionId, token)
        KoinJavaComponent.get(ResponderDatabaseMediator::class.java).missionInfoDao.insertOrReplace(info)
        ms.mission = mission
        ms.selfUser = alice
        // The socket's expiry is set one hour ahead, so it does not lapse during a test.
        ms.webSocket = ServiceGenerator.createWebSocket(socketInfo, ms, System.currentTimeMillis() + 3_600_000)
        // Inside with(ms), send is the MissionServer's extension on WebSocket that suspends until
        // the server replies. An error in the subscription reply fails the test here.
        val reply = with(ms) { ms.webSocket.send(createSubscriptionMessage(missionId, alice.userName, SubscriptionData.Subscription.values().toSet())) }
        assertFalse(reply.hasError())
        // The mission info is returned so tests can look up a layer's service URL, as the chat
        // test does.
        info
    }

    /**
     * Checks the condition about every 50 ms of real time and idles the main looper each round. It
     * fails with "timed out" on the first check made after millis have passed while the condition
     * still holds.
     */
    private fun waitWhile(millis: Long, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // the runtime's futures report on the main looper
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * A client as the app's Koin module makes it, but the portal layer's mission lookup ends at the engine
     * (its items carry no fields), so its network gives the mission as the store holds it.
     */
    private fun ownMissionServer(): MissionServer {
        val db = KoinJavaComponent.get(ResponderDatabaseMediator::class.java)
        db.missionDao.insertOrReplace(mission)
        val network = KoinJavaComponent.get(ResponderNetworkMediator::class.java)
        // Kotlin delegation forwards every call to the app's network except getMission, which
        // returns the mission stored just above. The client is kept in ownServer so teardown
        // disconnects it.
        return MissionServer(object : ResponderNetworkMediator by network {
            override suspend fun getMission(missionId: String, shouldSaveResult: Boolean) = db.missionDao.getById(missionId)
        }, db, KoinJavaComponent.get(ResponderSessionInfoRepository::class.java),
            KoinJavaComponent.get(ResponderFileTransferMediator::class.java)).also { ownServer = it }
    }

    /**
     * Grants the network state permission and gives the active network capabilities. It then
     * starts the connectivity observer and calls onAvailable on every registered callback. Calling
     * it after startObserving means any callback that observing registers also gets the event.
     */
    private fun online() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        SystemUtils.connectivityTool.startObserving()
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
    }

    /** The portal signed in to, as the app's SyncedPortal holds it: the full connect asks it for the servers list and token. */
    private fun signIn() {
        // The portal loads with a user credential, and the wait ends at either LOADED or
        // FAILED_TO_LOAD, up to 10 seconds. SyncedPortal then receives the portal in whichever
        // state it reached.
        val portal = Portal(servers!!.portalUrl, true).apply { credential = UserCredential(alice.userName, "pw") }
        portal.loadAsync()
        waitWhile(10_000) { portal.loadStatus != LoadStatus.LOADED && portal.loadStatus != LoadStatus.FAILED_TO_LOAD }
        SyncedPortal.init(portal)
    }

    /**
     * Each chat gets fresh ids, goes to both responders' conversation, carries no location, and
     * becomes stale an hour after it is created.
     */
    private fun chat(from: String, text: String) = Instant.now().let { now ->
        Message(UUID.randomUUID().toString(), missionId, UUID.randomUUID().toString(), MemberType.RESPONDER, Message.MessageType.CHAT,
            from, setOf("bob.chen", "alice.moreno"), emptySet(), now, chatText = text, chatConversationKey = "alice.moreno,bob.chen", staleTime = now.plusSeconds(3600),
            creatorUsername = from, createdDate = now, lastEditedUserName = from, lastEditedDate = now, location = null)
    }

    /** A plain OkHttp client of the stand-in playing another responder; returns its socket and what it receives. */
    private fun otherResponder(): Pair<WebSocket, LinkedBlockingQueue<String>> {
        val s = servers!!
        val received = LinkedBlockingQueue<String>()
        val token = s.missionServer.tokens!!.issue("bob.chen", 60).first
        // The token goes in the Authorization header, and the socket path ends with the mission
        // id.
        val socket = OkHttpClient().newWebSocket(Request.Builder().url("${s.missionServer.webSocketUrl}/$missionId")
            .header("Authorization", token).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) { received += text }
        })
        // The other responder subscribes to every subscription type. The first message received
        // within 10 seconds is then discarded, so the queue the caller reads starts after it.
        socket.send(SystemUtils.gson.toJson(createSubscriptionMessage(missionId, "bob.chen", SubscriptionData.Subscription.values().toSet())))
        received.poll(10, TimeUnit.SECONDS)
        return socket to received
    }

    @Test
    fun chatIsSentAndAwaitedAndTheOtherRespondersChatReachesTheCollector() = runBlocking {
        val info = connect()
        val ms = missionServer
        val (bob, bobReceived) = otherResponder()

        // send and await: the reply carries the sent uid
        val sent = chat(alice.userName, "Water rising at the bridge").toServerMessage(info.getLayerInfo(MissionInfo.LayerType.CHATS).serviceUrl)
        val reply = with(ms) { ms.webSocket.send(sent) }
        // The reply's id equals the sent message's id, which shows that send waits for the reply
        // to its own message.
        assertEquals(sent.id, reply.id)
        assertFalse(reply.hasError())
        assertEquals("Water rising at the bridge", ms.sendMessage(chat(alice.userName, "Water rising at the bridge")).chatText)
        // Each poll waits up to 10 seconds, and generateSequence ends at the first null. So if no
        // message containing the text arrives in time, the assertion fails instead of waiting
        // forever.
        assertTrue(generateSequence { bobReceived.poll(10, TimeUnit.SECONDS) }.any { it.contains("Water rising at the bridge") })

        // the other responder's chat reaches the app's collector
        // started here, so it collects before bob sends
        val incoming = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { ms.receivedMessages.first() } }
        bob.send(SystemUtils.gson.toJson(chat("bob.chen", "On my way").toServerMessage(info.getLayerInfo(MissionInfo.LayerType.CHATS).serviceUrl)))
        // await gets the first message collected from receivedMessages, or a timeout failure if
        // none arrives within 10 seconds.
        val message = incoming.await()
        assertEquals("bob.chen", message.senderUserName)
        assertEquals("On my way", message.chatText)
        bob.close(1000, "")
        // The block ends with Unit, so the test function's type is Unit as JUnit requires.
        Unit
    }

    @Test
    fun keepAliveIsAnswered() {
        // The servers send a keep-alive every 200 ms, so a reply is due well within the 5-second
        // wait below.
        connect(keepAliveMillis = 200)
        // single() also asserts that exactly one client is connected for the mission.
        val client = servers!!.missionServer.clients(missionId).single()
        val before = client.lastAck
        // The test passes as soon as the server records an acknowledgement newer than the one seen
        // at the start.
        waitWhile(5_000) { client.lastAck == before }
    }

    @Test
    fun serverCode4555ReconnectsAndSubscribesAgain() = runBlocking {
        // keep-alives at the usual interval: none crosses the closing socket
        val ms = ownMissionServer()
        connect(ms = ms)
        val client = servers!!.missionServer.clients(missionId).single()

        // the device is online: the reconnect loop waits for it
        online()

        signIn()
        // The server sends the mission's client the server message with code 4555, which starts
        // the client's reconnect loop.
        servers!!.missionServer.sendServerMessage(missionId, 4555)
        // the reconnect loop connects the same mission and user again (servers list, token, new socket) and subscribes again
        waitWhile(20_000) { servers!!.missionServer.clients(missionId).none { it !== client && "event" in it.subscriptions } }
        // After reconnecting, the client is CONNECTED again with the same mission and the same own
        // member.
        assertEquals(ConnectionState.CONNECTED, ms.serverConnectionState.value)
        assertEquals(mission, ms.connectedMission)
        assertEquals(alice, ms.selfUser)
    }

    @Test
    fun sendAndAwaitTimesOutAfter30SecondsWithoutReplyAndFailsWithoutSocket() {
        val ms = missionServer
        // A socket that accepts every send and never delivers a reply, so an awaited send can only
        // end by its timeout.
        val silent = object : WebSocket {
            override fun cancel() {}
            override fun close(code: Int, reason: String?) = true
            override fun queueSize() = 0L
            override fun request() = Request.Builder().url("ws://127.0.0.1/").build()
            override fun send(text: String) = true
            override fun send(bytes: ByteString) = true
        }
        val message = createSubscriptionMessage(missionId, alice.userName, emptySet())
        // Dispatchers.Main runs on Robolectric's main looper, which is paused, so idleFor advances
        // the virtual clock that the await's timeout counts.
        val pending = CoroutineScope(Dispatchers.Main).async { with(ms) { silent.send(message) } }
        shadowOf(Looper.getMainLooper()).idleFor(29, TimeUnit.SECONDS)
        // After 29 virtual seconds the await is still pending; 2 more seconds carry it past 30, so
        // it fails with TimeoutCancellationException.
        assertFalse(pending.isCompleted)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertTrue(pending.getCompletionExceptionOrNull() is TimeoutCancellationException)

        // With a null socket, send throws IllegalStateException at once rather than waiting.
        val noSocket = runCatching { runBlocking { with(ms) { (null as WebSocket?).send(message) } } }
        assertTrue(noSocket.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun staleTrackDropsTheRespondersPresenceAtTheNextCheck() = runBlocking {
        val ms = missionServer
        // A track begins ageSeconds in the past and ends 300 seconds after it begins.
        fun track(user: String, ageSeconds: Long) = Instant.now().minusSeconds(ageSeconds).let {
            LocationTrack(UUID.randomUUID().toString(), missionId, user, MemberType.RESPONDER, it, it.plusSeconds(300),
                Location(1.0, 2.0), null, null, null, null, 80)
        }
        fun presence(user: String, ageSeconds: Long) = MemberPresence(memberUserName = user, memberType = MemberPresence.MemberType.RESPONDER,
            memberState = MemberPresence.MemberState.AVAILABLE, memberConnectionType = MemberPresence.MemberConnectionType.SERVER,
            locationTrack = track(user, ageSeconds))
        // The two tracks have 1 second and 4 seconds left before their end.
        ms.missionMemberPresence.value = setOf(presence("bob.chen", 299), presence("carl", 296))

        // The monitor runs on the main looper, so 30 virtual seconds give it time for its next
        // check without real waiting.
        val monitor = CoroutineScope(Dispatchers.Main).launch { ms.monitorPresenceStaleTimes() }
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS)
        // Waits up to 5 seconds for an emitted presence set in which some presence has lost its
        // track.
        val presences = withTimeout(5_000) { ms.missionMemberPresence.first { set -> set.any { it.locationTrack == null } } }
        monitor.cancel()
        // a track is stale 2 s before its 5 minutes: bob's (299 s old) is dropped, carl's (296 s) kept
        val bob = presences.single { it.memberUserName == "bob.chen" }
        assertEquals(MemberPresence.MemberConnectionType.DISCONNECTED, bob.memberConnectionType)
        assertNull(bob.locationTrack)
        assertEquals(MemberPresence.MemberType.RESPONDER, presences.single { it.memberUserName == "carl" }.memberType)
    }

    @Test
    fun aMissionEventFromTheServerUpdatesTheStoredMission() = runBlocking {
        val db = KoinJavaComponent.get(ResponderDatabaseMediator::class.java)
        db.missionDao.insertOrReplace(mission)
        connect()
        // The servers' copy of the mission gets a new title and snippet, and the event below sends
        // that copy.
        val changed = servers!!.missionServer.missionInfo(missionId)!!.apply {
            addProperty("title", "Flood Response - Phase 2")
            addProperty("snippet", "Levee watch")
        }
        // Collection starts undispatched, so the collector is waiting before the servers push the
        // event.
        val event = async(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { missionServer.receivedEvents.first() } }
        // An "event" from "server" whose properties name the mission as source, update as the
        // operation, and the changed mission as data.
        servers!!.missionServer.push(missionId, "event", "server", JsonObject().apply {
            add("properties", JsonObject().apply {
                addProperty("id", missionId)
                addProperty("source", "mission")
                addProperty("operation", "update")
                add("data", JsonObject().apply { add("mission", changed) })
            })
        })
        // The update arrives as one aggregate event that holds exactly one title change, with both
        // the new and the previous title.
        val received = event.await() as MissionEvent.AggregateEvent
        val title = received.events.filterIsInstance<MissionEvent.MissionTitleUpdated>().single()
        assertEquals("Flood Response - Phase 2" to "Flood Response", title.title to title.previousTitle)
        val stored = db.missionDao.getById(missionId)!!
        // Handling the event also rewrites the stored mission, and the snippet is stored as the
        // summary.
        assertEquals("Flood Response - Phase 2", stored.title)
        assertEquals("Levee watch", stored.summary)
    }

    @Test
    fun ownLocationTracksGoOutAtTheMissionServersInterval() = runBlocking {
        servers = LocalServers.start()
        // The session names the signed-in member and the local portal for the client built below.
        KoinJavaComponent.get(ResponderSessionInfoRepository::class.java)
            .update(SessionInfo(alice.userName, alice, servers!!.portalUrl, "{}", PortalSelfInfo(listOf(), "11.1")))
        signIn()
        online()
        val (bob, bobReceived) = otherResponder()
        // the device's position comes from the test's location manager
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        // With fine location granted and GPS enabled, the app's position updates come from the
        // locations simulated in the loop.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val aggregate = AggregateServer(KoinJavaComponent.get(ResponderDatabaseMediator::class.java), ownMissionServer(),
            KoinJavaComponent.get(MissionServerMediator::class.java, named("P2PServer")))
        // The mission server interval is 500 ms and the peer-to-peer interval is 60 seconds. Three
        // tracks arriving within 5 seconds can therefore only have come at the mission server
        // interval.
        aggregate.setSettings(ServerSettings(LocationTrackState.ACTIVE, staticReportFrequencyInMilliseconds = 500, p2pStaticReportFrequencyInMilliseconds = 60_000))
        aggregate.connect(mission)
        val tracks = mutableListOf<Long>()
        // (the server's keep-alives, which carry no type or sender, come among the messages)
        waitWhile(30_000) {
            shadowOf(lm).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 29.76; longitude = -95.37; time = System.currentTimeMillis() })
            bobReceived.poll()?.let { JsonParser.parseString(it).asJsonObject }
                ?.takeIf { it["type"]?.asString == "track" && it["from"]?.asString == alice.userName }?.let { tracks += System.currentTimeMillis() }
            tracks.size < 3
        }
        aggregate.disconnect()
        bob.close(1000, "")
        // sent at the mission server's interval (500 ms), not the peer-to-peer one (60 s)
        assertTrue(tracks.last() - tracks.first() < 5_000)
    }

    @Test
    fun resentStoredTracksTheServerDidNotConfirmStayStored() = runBlocking {
        val db = KoinJavaComponent.get(ResponderDatabaseMediator::class.java)
        db.missionDao.insertOrReplace(mission)
        // Two pending tracks, t1 and t2, for the same mission and member.
        val tracks = listOf("t1", "t2").map { id -> Instant.now().let {
            LocationTrack(id, missionId, alice.userName, MemberType.RESPONDER, it, it.plusSeconds(300), Location(1.0, 2.0), null, null, null, null, 80)
        } }
        db.locationTrackDao.insertOrReplace(tracks)
        // the server confirms only the first track
        val network = KoinJavaComponent.get(ResponderNetworkMediator::class.java)
        // The network reports only the first of the given tracks as accepted by the server.
        val ms = MissionServer(object : ResponderNetworkMediator by network {
            override suspend fun sendLocationTracks(missionId: String, items: List<LocationTrack>, shouldSaveResult: Boolean) =
                mapOf(items.first().id to items.first())
        }, db, KoinJavaComponent.get(ResponderSessionInfoRepository::class.java), KoinJavaComponent.get(ResponderFileTransferMediator::class.java))
        // resendStoredTracks launches its work in the test's scope, and join waits for it to
        // finish.
        ms.resendStoredTracks(this, mission, tracks).join()
        // The confirmed track leaves storage while the unconfirmed one stays.
        assertEquals(listOf("t2"), db.locationTrackDao.getAllByMissionId(missionId).map { it.id })
    }

    @Test
    fun sentTracksAreStoredAsTheServersCopiesInPlaceOfThePendingOnes() = runBlocking {
        val db = KoinJavaComponent.get(ResponderDatabaseMediator::class.java)
        val pending = Instant.now().let {
            LocationTrack("t1", missionId, alice.userName, MemberType.RESPONDER, it, it.plusSeconds(300), Location(1.0, 2.0), null, null, null, null, 80)
        }
        db.locationTrackDao.insertOrReplace(listOf(pending))
        // the feature service creates the track under its own id (its edits end at the map engine here)
        val portal = KoinJavaComponent.get(PortalNetworkMediator::class.java)
        // The portal layer answers with the server's copy, stored under id s1 and keyed by the
        // pending id t1.
        val network = ResponderNetworkImpl(db, object : PortalNetworkMediator by portal {
            override suspend fun createLocationTracks(missionId: String, items: List<LocationTrack>) = mapOf("t1" to pending.copy(id = "s1"))
        }, KoinJavaComponent.get(AggregateServerMediator::class.java))
        // The result is keyed by the pending ids that were sent, not by the server's ids.
        assertEquals(setOf("t1"), network.sendLocationTracks(missionId, listOf(pending), true).keys)
        // Storing the server's copy finishes after sendLocationTracks returns, so the test waits
        // up to 10 seconds for s1 to appear.
        waitWhile(10_000) { db.locationTrackDao.getById("s1") == null }
        // The pending row is replaced rather than kept beside the server's copy, and the copy is
        // marked as stored on the server.
        assertNull(db.locationTrackDao.getById("t1"))
        assertTrue(db.locationTrackDao.getById("s1")!!.isStoredOnServer)
    }
}
