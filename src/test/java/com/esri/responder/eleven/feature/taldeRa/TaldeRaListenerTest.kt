/*
 * Holds a radio-listener test and the helpers other tests reuse to get a paired radio. radioNearby
 * grants the Bluetooth permissions, enables the shadowed adapter, initializes the SDK and starts a
 * RadioDeviceStandIn advertising. pairedRadio then takes the "TaldeRa" mediator from the app's
 * Koin graph and starts its connection, and forgetAndWait undoes the pairing. The helpers need
 * Koin already started and the GATT shadow configured, as this class provides. The test checks
 * that the single GID set on connect is non-zero and randomized.
 */
package com.esri.responder.eleven.feature.taldeRa

import android.Manifest
import android.bluetooth.BluetoothAdapter
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.feature.bluetooth.BluetoothMediator
import com.taldera.android.sdk.RadioDeviceStandIn
import com.taldera.android.sdk.ShadowRadioBluetoothGatt
import com.taldera.android.sdk.TaldeRa
import com.taldera.android.sdk.transport.GTConnectionManager
import com.taldera.android.sdk.transport.GTConnectionState
import com.taldera.android.sdk.utils.GIDUtils
import com.taldera.android.sdk.waitFor
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRadioBluetoothGatt::class])
class TaldeRaListenerTest {

    companion object {
        /** Koin outlives a test's app in the shared sandbox: stop one an earlier test class left. */
        @BeforeClass
        @JvmStatic
        fun stopEarlierKoin() = stopKoin()
    }

    /** Each test starts the app, and with it Koin, again. */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theGidSetOnConnectIsARandomizedPersonalGid() {
        val (listener, radio) = pairedRadio()
        // The GID is written after the connection is made, asynchronously. single fails if more
        // than one was set.
        waitFor { radio.gids.isNotEmpty() }

        val gid = radio.gids.single()
        assertNotEquals(0L, gid)
        assertTrue(GIDUtils.isRandomizedGid(gid))
        listener.forgetAndWait()
    }
}

/**
 * Pairs the app's radio listener (from the Koin graph the app starts) with a radio stand-in that
 * it finds by a scan. The app token resource is a placeholder, so the SDK gets a hex test token.
 */
fun pairedRadio(): Pair<BluetoothMediator, RadioDeviceStandIn> {
    // The radio advertises before setupConnection so the listener's scan can find it.
    val radio = radioNearby()
    // The "TaldeRa" qualifier selects the radio implementation among the BluetoothMediator
    // bindings.
    val listener = KoinInjector.koin().get<BluetoothMediator>(named("TaldeRa"))
    listener.setupConnection()
    return listener to radio
}

/** A radio stand-in that a scan finds, Bluetooth on and its permissions granted. */
fun radioNearby(): RadioDeviceStandIn {
    val app = RuntimeEnvironment.getApplication()
    // Permissions and an enabled adapter are set before the SDK initializes and scanning starts.
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    TaldeRa.initialize(app, "0a0b0c0d")
    return RadioDeviceStandIn().also { it.advertise() }
}

/**
 * Forgets the radio and waits until the SDK's shared connection manager has let it go; the manager
 * outlives the test's app, so it also drops this app's listener.
 */
fun BluetoothMediator.forgetAndWait() {
    // forgetDevice starts the disconnect, and waitFor polls the manager singleton until it reports
    // DISCONNECTED.
    forgetDevice()
    waitFor { GTConnectionManager.getInstance().connectionState == GTConnectionState.DISCONNECTED }
    // The cast throws if this mediator is not a connection listener. Removing it keeps this app's
    // listener off the singleton for later tests.
    GTConnectionManager.getInstance().removeGTConnectionListener(this as GTConnectionManager.GTConnectionListener)
}
