/*
 * Robolectric tests of the USB path under the ShadowRadioUsbDeviceConnection shadow. The first
 * sets the token with TaldeRa.initialize, attaches the radio over USB, connects with PRO_USB, and
 * expects a text the radio receives to reach the listener from incomingTexts. The second feeds
 * ChunkProcessor two raw USB reads and counts the complete frames it reports.
 */
package com.taldera.android.sdk.transport

import com.taldera.android.sdk.RadioDeviceStandIn
import com.taldera.android.sdk.ShadowRadioUsbDeviceConnection
import com.taldera.android.sdk.TaldeRa
import com.taldera.android.sdk.incomingTexts
import com.taldera.android.sdk.transport.packets.ChunkProcessor
import com.taldera.android.sdk.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// In a class (and so a JVM) of its own: the BLE tests' managers keep running on their own threads.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowRadioUsbDeviceConnection::class])
class GTConnectionManagerUsbTest {

    @Test
    fun usbConnectsToAnAttachedRadioAndPollsItForMessages() {
        // The token string "0a0b0c0d" must reach the radio as the four bytes 0x0a 0x0b 0x0c 0x0d
        // checked below, two hex characters per byte.
        TaldeRa.initialize(RuntimeEnvironment.getApplication(), "0a0b0c0d")
        val radio = RadioDeviceStandIn()
        radio.attachUsb()
        val manager = GTConnectionManager()
        // The message listener is registered before connecting, so no incoming text can be missed.
        val messages = incomingTexts(manager)
        // attachUsb must already have made the radio visible as an attached device before
        // scanAndConnect is called.
        assert(manager.isTaldeRaUSBAttached())

        manager.scanAndConnect(GTDeviceType.PRO_USB)
        waitFor { manager.connectionState == GTConnectionState.CONNECTED }
        radio.receiveMessage("over usb")
        waitFor { messages.isNotEmpty() }

        assertArrayEquals(byteArrayOf(0x0a, 0x0b, 0x0c, 0x0d), radio.token)
        assertEquals(listOf("over usb"), messages)
        manager.disconnect()
    }

    @Test
    fun aUsbReadLongerThanItsFrameCompletesItAndTheNextFrame() {
        val responses = mutableListOf<ByteArray>()
        val processor = ChunkProcessor(CommandMode.USB, object : ChunkProcessor.ChunkProcessorListener {
            override fun onResponseReady(responseData: ByteArray, commandMode: CommandMode) { responses += responseData }
        })

        // The first read is longer than its frame. The surplus bytes must be kept and joined with
        // the second read, so together the two reads yield exactly two responses.
        processor.registerIncomingReadChunk(byteArrayOf(0x7E, 0, 2, 1, 2, 0x7E))
        processor.registerIncomingReadChunk(byteArrayOf(0x7E, 0, 1, 3))

        assertEquals(2, responses.size)
    }
}
