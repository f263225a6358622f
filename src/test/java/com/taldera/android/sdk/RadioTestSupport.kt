/*
 * Shared helpers for the SDK's Robolectric tests. connectedRadio grants the Bluetooth permissions,
 * enables the adapter, starts the SDK and connects a GTConnectionManager to the radio object; the
 * other functions wait on the main looper or turn SDK callbacks into plain values. waitFor is the
 * one polling loop the rest build on: awaitResult wraps a callback-based call around it, and
 * runFor is the step it takes. Each step sleeps in real time and advances the shadow looper's
 * clock by the same 10 ms, so the radio's own thread and the SDK's delayed tasks move forward
 * together.
 */
package com.taldera.android.sdk

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.taldera.android.sdk.transport.GTConnectionManager
import com.taldera.android.sdk.transport.GTConnectionState
import com.taldera.android.sdk.transport.GTDeviceType
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTMessageData
import com.taldera.android.sdk.transport.responses.GTResponse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the SDK, connects it to a radio stand-in over BLE (by its address, or by a scan) and waits
 * for the echo confirmation.
 */
fun connectedRadio(scan: Boolean = false): Pair<GTConnectionManager, RadioDeviceStandIn> {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    TaldeRa.initialize(app, "0a0b0c0d")
    val radio = RadioDeviceStandIn()
    if (scan) radio.advertise()
    val manager = GTConnectionManager()
    // A null address makes scanAndConnect find the advertising radio; otherwise it connects
    // straight to radio.address.
    manager.scanAndConnect(GTDeviceType.PRO, if (scan) null else radio.address)
    waitFor { manager.connectionState == GTConnectionState.CONNECTED }
    return manager to radio
}

/**
 * Runs the main looper until [condition] holds, at most [tries] steps of 10 ms. Each step sleeps as long as it moves
 * the fake clock, so on a loaded machine the SDK's timeouts run no faster than the stand-in radio's own thread.
 */
fun waitFor(tries: Int = 4000, condition: () -> Boolean) {
    var left = tries
    while (!condition()) {
        // left-- compares before it decrements, so the default 4000 tries allow 4000 steps of 10
        // ms, about 40 s of fake clock, before the assertion fails.
        assertTrue("timed out", left-- > 0)
        runFor(10)
    }
    // A final idle runs the tasks posted for the current moment once the condition holds, so
    // callbacks queued by the last step have run before the caller goes on.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * A private sentinel tells "no result yet" apart from a callback that delivers null, which
 * awaitResult accepts as a result.
 */
private val NONE = Any()

/** Hands [block] a callback, runs the looper until the callback has a value and returns it. */
@Suppress("UNCHECKED_CAST")
fun <T> awaitResult(tries: Int = 4000, block: ((T) -> Unit) -> Unit): T {
    var result: Any? = NONE
    block { result = it }
    waitFor(tries) { result !== NONE }
    return result as T
}

/** Collects the text of every message that reaches [manager]'s incoming-message listeners. */
fun incomingTexts(manager: GTConnectionManager): MutableList<String> = mutableListOf<String>().also { texts ->
    manager.addGTIncomingMessageListener(object : GTConnectionManager.GTIncomingMessageListener {
        override fun onIncomingMessage(messageData: GTMessageData) { texts += String(messageData.data) }
    })
}

/** A command response listener that hands the response to [callback]. */
fun responseTo(callback: (GTResponse) -> Unit) = object : GTCommandResponseListener {
    override fun onResponse(response: GTResponse) = callback(response)
}

/** Runs the main looper for [millis] of the fake clock, sleeping as long (the SDK's own thread runs meanwhile). */
fun runFor(millis: Long) = repeat((millis / 10).toInt()) {
    Thread.sleep(10)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
}
