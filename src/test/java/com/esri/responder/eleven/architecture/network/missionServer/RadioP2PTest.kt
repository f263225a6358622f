/*
 * Runs a mission over a paired radio alone, under Robolectric with the Bluetooth GATT layer
 * shadowed. connectOverRadio signs in, pairs the radio, waits for the listener to report
 * Connected, then connects the non-background aggregate server to a mission and waits until it
 * settles on the P2PServer status. One test feeds the radio a received track from another member
 * and expects that member in presence with a P2P connection. The other sends the device's own
 * track and expects a send-message frame on the radio and a stored row. Teardown disconnects the
 * aggregate, forgets the radio and stops Koin, in that order.
 */
package com.esri.responder.eleven.architecture.network.missionServer

import GtCommandConstants
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.LocationTrack
import com.esri.responder.eleven.architecture.database.entity.mission.MemberPresence
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.missionServer.impl.AggregateServer
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.esri.responder.eleven.feature.bluetooth.taldeRa.TaldeRaListener
import com.esri.responder.eleven.feature.taldeRa.forgetAndWait
import com.esri.responder.eleven.feature.taldeRa.pairedRadio
import com.esri.responder.eleven.screen.settings.openSignedIn
import com.taldera.android.sdk.RadioDeviceStandIn
import com.taldera.android.sdk.ShadowRadioBluetoothGatt
import com.taldera.android.sdk.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Instant

/** The radio carries the mission while the mission server is away (none is reachable here). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRadioBluetoothGatt::class])
class RadioP2PTest {

    companion object {
        /** Koin outlives a test's app in the shared sandbox: stop one an earlier test class left. */
        @BeforeClass
        @JvmStatic
        fun stopEarlierKoin() = stopKoin()
    }

    /**
     * Set only inside connectOverRadio and read by tearDown, so every test must call
     * connectOverRadio first, or teardown throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: BluetoothMediator

    @After
    fun tearDown() {
        // Runs before stopKoin because the aggregate getter resolves through Koin and would fail
        // once Koin is stopped.
        aggregate.disconnect()
        listener.forgetAndWait()
        stopKoin()
    }

    /**
     * A getter rather than a stored field: each access resolves the "NonBackground" binding from
     * the current Koin graph. The cast to AggregateServer throws if that binding is another
     * implementation.
     */
    private val aggregate get() = KoinInjector.koin().get<AggregateServerMediator>(named("NonBackground")) as AggregateServer

    /** Signed in, the radio paired and configured, the mission connected as the background service connects it. */
    private fun connectOverRadio(): RadioDeviceStandIn {
        openSignedIn(Screen.SETTINGS_OVERVIEW)
        val (radioListener, radio) = pairedRadio()
        listener = radioListener
        // Each poll reads the current value of the connection-state flow. runBlocking bridges into
        // the suspending first() inside waitFor's plain block.
        waitFor { runBlocking { radioListener.connectionState.first() } is TaldeRaListener.TaldeRaConnectionState.Connected }
        // The mission's member set includes both the local user and the other member the first
        // test expects. The waitFor below polls until the server reports P2PServer.
        aggregate.connect(Mission("m1", "dana.okafor", "Flood Response", "", "", Instant.EPOCH, Instant.EPOCH, setOf("jdoe", "bob.chen"), emptySet()))
        waitFor { aggregate.serverStatus.value is AggregateServerMediator.ServerStatus.P2PServer }
        return radio
    }

    /** A track as short as a radio message carries it: no altitude, motion or accuracy. */
    private fun track(user: String) = Instant.now().let { now ->
        LocationTrack("t1", "m1", user, MemberType.RESPONDER, now, now.plusSeconds(300), Location(-122.41, 37.77), null, null, null, null, 80)
    }

    @Test
    fun anotherRespondersRadioTrackMakesThemPresentInTheMission() {
        val radio = connectOverRadio()

        // The track is serialized with the app's shared Gson and delivered as text the radio
        // received.
        radio.receiveMessage(SystemUtils.gson.toJson(track("bob.chen")))

        // Presence updates asynchronously, so the test polls before calling single(). single()
        // also fails if that member appears twice.
        waitFor { aggregate.missionMemberPresence.value.any { it.memberUserName == "bob.chen" } }
        val bob = aggregate.missionMemberPresence.value.single { it.memberUserName == "bob.chen" }
        assertEquals(MemberPresence.MemberConnectionType.P2P, bob.memberConnectionType)
        // A delta of 0.0 demands exact equality. The second Location argument, 37.77, is what must
        // come back as latitude.
        assertEquals(37.77, bob.locationTrack!!.location.latitude, 0.0)
    }

    @Test
    fun ownLocationTrackGoesOutOverTheRadio() {
        val radio = connectOverRadio()

        // sendLocationTrack suspends and returns the track it stored, and that track's id is
        // looked up in the database below.
        val sent = runBlocking { aggregate.sendLocationTrack(track("jdoe")) }

        // Each frame the radio received starts with its command byte. Only frames whose first byte
        // is the send-message command carry outgoing messages.
        waitFor { radio.received.any { it[0] == GtCommandConstants.GT_CMD_SEND_MESSAGE } }
        val body = String(radio.received.last { it[0] == GtCommandConstants.GT_CMD_SEND_MESSAGE }, Charsets.UTF_8)
        // The mission id and the username must appear as adjacent quoted JSON values in the
        // serialized track.
        assertTrue(body, body.contains("\"m1\",\"jdoe\""))
        // Besides going out over the radio, the track is saved locally under the id the send
        // returned.
        assertEquals("jdoe", KoinInjector.koin().get<ResponderDatabaseMediator>().locationTrackDao.getById(sent.id)?.memberUsername)
    }
}
