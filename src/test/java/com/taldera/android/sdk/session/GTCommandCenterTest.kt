/*
 * Robolectric tests cover the command center's message flow against a simulated radio from
 * connectedRadio. Sends go out through commandCenter.sendMessage, and the response and mesh
 * acknowledgement come back through separate listeners. Incoming messages are stored on the radio
 * and pulled after a notification; incomingTexts collects the pulled texts in order. Several waits
 * also check that the command queue is empty and that shouldBlockNotificationGet is false, which
 * marks the end of a pull.
 */
package com.taldera.android.sdk.session

import com.taldera.android.sdk.ShadowRadioBluetoothGatt
import com.taldera.android.sdk.connectedRadio
import com.taldera.android.sdk.incomingTexts
import com.taldera.android.sdk.responseTo
import com.taldera.android.sdk.session.messages.GTMessage
import com.taldera.android.sdk.session.messages.GTMessageListener
import com.taldera.android.sdk.session.messages.GTMessageMetaData
import com.taldera.android.sdk.session.messages.GTTextOnlyMessage
import com.taldera.android.sdk.session.messages.GTMessageType
import com.taldera.android.sdk.transport.GTConnectionManager
import com.taldera.android.sdk.transport.responses.GTCommandResponseListener
import com.taldera.android.sdk.transport.responses.GTErrorListener
import com.taldera.android.sdk.transport.responses.GTResponse
import com.taldera.android.sdk.transport.responses.GTResponseCode
import com.taldera.android.sdk.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowRadioBluetoothGatt::class])
class GTCommandCenterTest {

    @Test
    fun privateMessageAnswersOnlyAfterTheMeshAck() {
        val (manager, _) = connectedRadio()
        val acks = mutableListOf<String>()
        manager.addGTAcknowledgedMessageListener(object : GTConnectionManager.GTAcknowledgedMessageListener {
            override fun onAcknowledgedMessage(messageId: String) { acks += messageId }
        })
        var response: GTResponse? = null
        // The response listener writes into the responseHolder field, which is copied into the
        // local variable after the wait.
        manager.commandCenter.sendMessage(GTMessageMetaData(GTMessageType.PRIVATE, targetGID = 4242L), "hi".toByteArray(),
            object : GTCommandResponseListener { override fun onResponse(response: GTResponse) { responseHolder = response } },
            object : GTErrorListener {})
        // The wait ends only once both the response and at least one acknowledgement have arrived.
        waitFor { responseHolder != null && acks.isNotEmpty() }
        response = responseHolder
        assertEquals(GTResponseCode.POSITIVE, response!!.responseCode)
        // Exactly one acknowledgement arrives, and it carries the message id from the send
        // response.
        assertEquals(listOf(response.sendMessageResponseData!!.messageId), acks)
        // The hop count of 3 comes from the simulated radio's answer.
        assertEquals(3, response.sendMessageResponseData!!.hopCount)
    }

    @Test
    fun notificationPullsEveryStoredMessageAndDeletesIt() {
        val (manager, radio) = connectedRadio()
        val messages = incomingTexts(manager)
        radio.receiveMessage("one")
        radio.receiveMessage("two")
        // Each pulled message is deleted from the radio, so an empty store together with two texts
        // means both were pulled.
        waitFor { messages.size == 2 && radio.storedMessages.isEmpty() }
        assertEquals(listOf("one", "two"), messages)
    }

    @Test
    fun messagesThatArriveWhileAPullIsDrainingReachTheListenerOnceEach() {
        val (manager, radio) = connectedRadio()
        val messages = incomingTexts(manager)
        manager.addGTAcknowledgedMessageListener(object : GTConnectionManager.GTAcknowledgedMessageListener {
            // Two messages are stored while the acknowledgement is being handled, which is during
            // pull activity, to check that they are neither lost nor pulled twice.
            override fun onAcknowledgedMessage(messageId: String) { radio.receiveMessage("roof"); radio.receiveMessage("boat") }
        })
        manager.commandCenter.sendMessage(GTMessageMetaData(GTMessageType.PRIVATE, targetGID = 4242L), "hi".toByteArray(),
            responseTo {}, object : GTErrorListener {})
        // The system counts as drained when the radio's store is empty, notification gets are not
        // blocked, and the command queue is empty.
        val drained = { radio.storedMessages.isEmpty() && !manager.commandCenter.shouldBlockNotificationGet && manager.commandCenter.commandQueue.isEmpty }
        waitFor { messages.size >= 2 && drained() }
        radio.receiveMessage("A")
        radio.receiveMessage("B")
        waitFor { messages.size >= 4 && drained() }

        // Each message appears once, in arrival order, both for the messages stored during pull
        // activity and for the pair stored after it.
        assertEquals(listOf("roof", "boat", "A", "B"), messages)
    }

    @Test
    fun textMessagesReachMessageListenersOnceDispatchIsOn() {
        val (manager, radio) = connectedRadio()
        val pulled = incomingTexts(manager)
        val dispatched = mutableListOf<GTMessage?>()
        manager.addMessageListener(object : GTMessageListener { override fun onReceiveMessage(message: GTMessage?) { dispatched += message } })

        radio.receiveMessage("before")
        waitFor { pulled.size == 1 && radio.storedMessages.isEmpty() }
        // the last, empty get of the loop, answered and handled (its handling lifts the block after the queue moves on)
        waitFor { manager.commandCenter.commandQueue.let { it.isEmpty && it.currentCommand == null } && !manager.commandCenter.shouldBlockNotificationGet }
        // Dispatch is switched on only after the first pull has fully settled, so "before" is not
        // dispatched and exactly one message reaches the listener.
        manager.enableDispatchMessages(true)
        radio.receiveMessage("[\"track\"]")
        waitFor { dispatched.size == 1 }

        // The JSON-looking text arrives unchanged as a text-only message.
        assertEquals("[\"track\"]", (dispatched.single() as GTTextOnlyMessage).message)
    }

    /**
     * The field receives the send response from the listener in the first test.
     */
    private var responseHolder: GTResponse? = null
}
