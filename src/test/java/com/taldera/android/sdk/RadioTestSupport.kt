package com.taldera.android.sdk

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.taldera.android.sdk.transport.GTConnectionManager
import com.taldera.android.sdk.transport.GTConnectionState
import com.taldera.android.sdk.transport.GTDeviceType
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the SDK, connects it to a radio stand-in over BLE and waits for the echo confirmation. */
fun connectedRadio(): Pair<GTConnectionManager, RadioDeviceStandIn> {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    TaldeRa.initialize(app, "0a0b0c0d")
    val radio = RadioDeviceStandIn()
    val manager = GTConnectionManager()
    manager.scanAndConnect(GTDeviceType.PRO, radio.address)
    waitFor { manager.connectionState == GTConnectionState.CONNECTED }
    return manager to radio
}

/** Runs the main looper until [condition] holds (the SDK's own thread runs meanwhile). */
fun waitFor(tries: Int = 1000, condition: () -> Boolean) {
    var left = tries
    while (!condition()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        assertTrue("timed out", left-- > 0)
        Thread.sleep(5)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
