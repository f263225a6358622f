/*
 * End-to-end chat tests against a live mission server. The first test opens a conversation, sends
 * a text out through the service to bob's socket, and shows bob's reply in the list without
 * notifying. The second sends bob's message while the app is on the mission list, then follows the
 * notification's deep link to the mission map. Both call `connect` before `bob` and close bob's
 * socket at the end.
 */
package com.esri.responder.eleven.screen.chat

import android.app.NotificationManager
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.getOptionalScreenArgs
import com.esri.responder.eleven.common.util.getRequiredScreenArgsBundle
import com.esri.responder.eleven.common.util.getRequiredScreenArgsSerializable
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.screen.MissionApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.TimeUnit

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    private lateinit var app: MissionApp

    @After
    fun tearDown() = app.close()

    /** As the chat feed opens a conversation: mission, key, the other members and teams as JSON. */
    private fun openConversation() = app.open(R.id.chatConversationView, Bundle().apply {
        // These are the arguments the conversation screen reads.
        putScreenArgs(Screen.Args.MISSION_ID, app.missionId)
        putScreenArgs(Screen.Args.CONVERSATION_KEY, app.conversationKey)
        // Other members go as a JSON list of usernames, and teams as an empty JSON array.
        putScreenArgs(Screen.Args.MEMBER_USERNAMES, SystemUtils.gson.toJson(listOf(app.bob.userName)))
        putScreenArgs(Screen.Args.TEAM_INFO_SET, "[]")
    })

    /**
     * The Robolectric shadow of the app's `NotificationManager`, which records every notification
     * posted.
     */
    private fun notifications() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    @Test
    fun conversationShowsStoredMessagesSendsATextAndShowsTheOtherRespondersReply() {
        app = MissionApp()
        // Stored before connecting, so the conversation opens with one message already present.
        app.db.messageDao.insertOrReplace(app.chat(app.bob.userName, "Bridge is closed", unread = true))
        val info = app.connect()
        // Bob subscribes before anything is sent, so his queue gets alice's text.
        val (bob, bobReceived) = app.bob()
        openConversation()
        assertEquals(Screen.CHAT_CONVERSATION, app.currentScreen())
        val list = app.view<RecyclerView>(R.id.chat_conversation_body_layout)
        app.settleUntil { list.adapter?.itemCount == 1 } // the store's messages reach the list on the app's background threads

        // send a text: through the model, the background service and the mission server to bob
        app.view<EditText>(R.id.chat_send_message_editText).setText("Water rising at the bridge")
        app.view<ImageButton>(R.id.chat_send_message_send_button).performClick()
        // The row gets `isMessageStoredOnServer` only after the server round trip, so this waits
        // on the whole send path.
        app.settleUntil { app.db.messageDao.getAllByMissionId(app.missionId).any { it.chatText == "Water rising at the bridge" && it.isMessageStoredOnServer } }
        // Polls bob's queue until a text contains the message. A poll that times out after 10 s
        // returns null, which ends the sequence and fails the assertion.
        assertTrue(generateSequence { bobReceived.poll(10, TimeUnit.SECONDS) }.any { it.contains("Water rising at the bridge") })

        // bob's reply reaches the store and the open conversation
        app.bobSends(bob, info, app.chat(app.bob.userName, "On my way"))
        // Three rows: the stored message, alice's sent text, and bob's reply.
        app.settleUntil { list.adapter!!.itemCount == 3 }
        // the open conversation is not notified
        app.settle(4)
        // The extra rounds give a late notification time to be posted before checking that none
        // carries the reply's text.
        assertTrue(notifications().allNotifications.none { shadowOf(it).contentText == "On my way" })
        // Code 1000 is the WebSocket protocol's normal closure.
        bob.close(1000, "")
    }

    @Test
    fun newMessageIsNotifiedAndItsDeepLinkOpensTheConversationFromTheMissionMap() {
        app = MissionApp()
        // Connects before leaving the map flow, so the service keeps the socket while the app
        // shows the mission list.
        val info = app.connect()
        // signed in, on the mission list, as the login leaves the app
        app.navHost().navController.navigate(R.id.action_loginWorkFlow_to_missionListScreen)
        app.settle()
        val (bob, _) = app.bob()
        app.bobSends(bob, info, app.chat(app.bob.userName, "Need sandbags"))
        val notifications = notifications()
        // The notification's content text is the chat text, and its title is the sender's full
        // name.
        app.settleUntil { notifications.allNotifications.any { shadowOf(it).contentText == "Need sandbags" } }
        val notification = notifications.allNotifications.single { shadowOf(it).contentText == "Need sandbags" }
        assertEquals("Bob Chen", shadowOf(notification).contentTitle)

        // the deep link names the conversation; the activity opens the mission map with it, which opens
        // the conversation once its map has loaded (the map engine's part)
        val deepLink = shadowOf(notification.contentIntent).savedIntent
        // The screen to open and its own arguments are nested as a bundle under `SCREEN_ARGS`
        // inside the "DeepLink" extra.
        val screenArgs = deepLink.getBundleExtra("DeepLink")!!.getRequiredScreenArgsBundle(Screen.Args.SCREEN_ARGS)
        assertEquals(Screen.CHAT_CONVERSATION, screenArgs.getRequiredScreenArgsSerializable(Screen.Args.SCREEN))
        assertEquals(app.conversationKey, screenArgs.getOptionalScreenArgs(Screen.Args.CONVERSATION_KEY))
        // Delivered to the running activity, as a tap on the notification would deliver it.
        app.activityController.newIntent(deepLink)
        app.settle()
        // Only the map is reached here, carrying the mission id, because the map opens the
        // conversation only after its map has loaded.
        assertEquals(Screen.MISSION_MAP, app.currentScreen())
        assertEquals(app.missionId, app.navHost().navController.currentBackStackEntry!!.arguments.getOptionalScreenArgs(Screen.Args.MISSION_ID))
        bob.close(1000, "")
    }
}
