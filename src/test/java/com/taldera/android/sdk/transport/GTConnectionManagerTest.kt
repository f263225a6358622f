/*
 * Robolectric tests of GTConnectionManager over the ShadowRadioBluetoothGatt shadow. They check
 * what connecting does: the remembered address, the token stored on the radio, the exact commands
 * sent in order, the connected log line, and that a scan without an address connects and then
 * stops scanning. They also check that MtuRequestHandler completes its listener when the radio
 * refuses an MTU change.
 */
package com.taldera.android.sdk.transport

import com.taldera.android.sdk.ShadowRadioBluetoothGatt
import com.taldera.android.sdk.connectedRadio
import com.taldera.android.sdk.logs.Logger
import com.taldera.android.sdk.transport.bluetooth.MtuRequestHandler
import com.taldera.android.sdk.waitFor
import GtCommandConstants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.os.Build
import android.os.Handler
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowRadioBluetoothGatt::class])
class GTConnectionManagerTest {

    @Test
    fun scanAndConnectSetsTokenEchoesAndReportsConnected() {
        val lines = mutableListOf<String>()
        // The log listener is installed before connecting so the connect messages are captured. It
        // is cleared at the end so later tests stop adding to this list.
        Logger.setLogListener { _, _, message -> lines += message }
        val (manager, radio) = connectedRadio()

        assertEquals(radio.address, manager.lastConnectedDeviceAddress)
        assertArrayEquals(byteArrayOf(0x0a, 0x0b, 0x0c, 0x0d), radio.token)
        // The radio must receive exactly these three commands, in this order, while connecting;
        // any extra or reordered command fails the test.
        assertEquals(listOf(GtCommandConstants.GT_CMD_IF_TEST, GtCommandConstants.GT_CMD_SET_TOKEN, GtCommandConstants.GT_CMD_ECHO), radio.received.map { it[0] })
        assert(lines.any { it.contains("CONNECTED TO TALDERA") })

        manager.disconnect()
        // Disconnecting is waited for with waitFor because the state only becomes DISCONNECTED
        // some time after the call.
        waitFor { manager.connectionState == GTConnectionState.DISCONNECTED }
        Logger.setLogListener(null)
    }

    @Test
    fun aScanWithoutAddressConnectsToTheRadioFoundAndStops() {
        val (manager, radio) = connectedRadio(scan = true)

        assertEquals(radio.address, manager.lastConnectedDeviceAddress)
        // No scan callback may stay registered on the shadow scanner once the radio has been found
        // and connected, which shows the scan was stopped.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks.isEmpty())
        manager.disconnect()
    }

    @Test
    fun anMtuRequestTheRadioRefusesCompletesWithTheDefaultRate() {
        val (manager, _) = connectedRadio()
        val mtuRequestHandler = MtuRequestHandler(manager.commandCenter, Handler(Looper.getMainLooper()))
        var completed = false
        mtuRequestHandler.requestMtu(Build.VERSION_CODES.LOLLIPOP, object : MtuRequestHandler.MtuRequestListener {
            override fun onMtuRequestCompleted() { completed = true }
        })

        // A failed MTU change is reported with 23, the default BLE ATT MTU, and GATT_FAILURE. The
        // listener must still complete.
        mtuRequestHandler.onMtuChanged(23, BluetoothGatt.GATT_FAILURE)

        // There is no wait before this check, so onMtuChanged must call the listener before it
        // returns.
        assertTrue(completed)
        manager.disconnect()
    }
}
