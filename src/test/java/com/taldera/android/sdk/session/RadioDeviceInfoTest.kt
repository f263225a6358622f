/*
 * Robolectric tests that drive the command center of a manager from connectedRadio and check the
 * results against the radio object returned with it, under the ShadowRadioBluetoothGatt shadow.
 * awaitResult hands each command a done callback and returns whatever the listener passes to it,
 * so every step finishes before the next is sent. The tests cover setting, deleting and resetting
 * GIDs, the echo and system-info answers, and a command the radio never answers: it must fail with
 * a timeout while the command queued behind it still succeeds.
 */
package com.taldera.android.sdk.session

import GtCommandConstants
import com.taldera.android.sdk.ShadowRadioBluetoothGatt
import com.taldera.android.sdk.awaitResult
import com.taldera.android.sdk.connectedRadio
import com.taldera.android.sdk.responseTo
import com.taldera.android.sdk.session.messages.GTMessageType
import com.taldera.android.sdk.transport.responses.GTError
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponseCode
import com.taldera.android.sdk.transport.responses.GTSystemInfoResponseListener
import com.taldera.android.sdk.transport.responses.SystemInfoResponseData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowRadioBluetoothGatt::class])
class RadioDeviceInfoTest {

    @Test
    fun gidsAreSetDeletedAndReset() {
        val (manager, radio) = connectedRadio()
        val center = manager.commandCenter
        // Sends one command with a listener built by responseTo, which forwards the response code
        // to done, and asserts that code is POSITIVE, so a refused step fails the test where it
        // happens rather than at the final check.
        fun sent(send: (com.taldera.android.sdk.transport.responses.GTCommandResponseListener) -> Unit) =
            assertEquals(GTResponseCode.POSITIVE, awaitResult<GTResponseCode> { done -> send(responseTo { done(it.responseCode) }) })

        // Two GIDs of different message types are set and then only the PRIVATE one is deleted, so
        // radio.gids must keep 777 alone; deleting must not touch an id of another type.
        sent { center.sendSetGidCommand(5551234L, GTMessageType.PRIVATE, it, null) }
        sent { center.sendSetGidCommand(777L, GTMessageType.GROUP, it, null) }
        sent { center.sendDeleteGidCommand(5551234L, GTMessageType.PRIVATE, it, null) }
        assertEquals(setOf(777L), radio.gids)
        // After the reset the radio must hold no GIDs at all.
        sent { center.sendResetGidsCommand(it, null) }
        assertTrue(radio.gids.isEmpty())
    }

    @Test
    fun echoAndSystemInfoAnswer() {
        val (manager, radio) = connectedRadio()
        val echo = awaitResult<GTResponseCode> { done -> manager.commandCenter.sendEchoCommand(responseTo { done(it.responseCode) }, null) }
        // The listener receives two values, so they are packed into one Pair for awaitResult and
        // taken apart again here.
        val (isInRange, info) = awaitResult<Pair<Boolean, SystemInfoResponseData?>> { done ->
            manager.commandCenter.sendGetSystemInfoCommand(object : GTSystemInfoResponseListener {
                override fun onResponse(isInRange: Boolean, data: SystemInfoResponseData?) = done(isInRange to data)
            })
        }

        assertEquals(GTResponseCode.POSITIVE, echo)
        assertTrue(isInRange)
        // info!! fails the test if the listener reported null data; the fixed values checked below
        // must match the system info the radio reports.
        assertEquals(radio.serial, info!!.modelSerialNumber)
        assertEquals(99, info.batteryLevelPercentage)
        assertEquals("1.2.3", info.firmwareVersion.toString())
        assertEquals(30, info.powerAmpTemp)
        assertEquals(25, info.systemTemp)
    }

    @Test
    fun anUnansweredCommandTimesOutAndTheQueueMovesOn() {
        val (manager, radio) = connectedRadio()
        // Adding ECHO to silentCommands keeps the radio from answering it. The echo is sent with
        // no response listener, so only the error listener sees its outcome.
        radio.silentCommands += GtCommandConstants.GT_CMD_ECHO
        val errors = mutableListOf<GTError>()
        manager.commandCenter.sendEchoCommand(null, object : GTErrorListener { override fun onError(error: GTError) { errors += error } })
        // The reset is queued behind the unanswered echo and is only answered once the echo has
        // timed out, so the wait, tries = 1500, must last longer than that timeout.
        val next = awaitResult<GTResponseCode>(tries = 1500) { done -> manager.commandCenter.sendResetGidsCommand(responseTo { done(it.responseCode) }, null) }

        // Comparing the whole list means the timeout must be reported exactly once, and no other
        // error may appear.
        assertEquals(listOf(GTError.COMMAND_TIME_OUT_ERROR_CODE), errors.map { it.code })
        assertEquals(GTResponseCode.POSITIVE, next)
    }
}
