/*
 * Starts a conversation from the mission map's action button, picks bob through the participants
 * search, sends a text, and checks that it reaches bob's socket, that the progress indicator
 * hides, and that the map's feed lists it after going back. It needs `connect` and `bob` before
 * the map opens so that the send can round-trip.
 */
package com.esri.responder.eleven.screen.chat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.screen.MissionApp
import com.esri.responder.eleven.screen.mission.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NewConversationTest {

    private lateinit var app: MissionApp

    @After
    fun tearDown() = app.close()

    @Test
    fun newChatOffersTheMissionsMembersAndSendsToTheOneTapped() {
        app = MissionApp()
        // Connected first so the send completes through the server and the message gets marked as
        // stored there.
        app.connect()
        val (bob, bobReceived) = app.bob()
        app.openMissionMap()
        // The chat tab's action button starts a new conversation; the user searches for Bob and taps his row.
        app.activity.findViewById<View>(R.id.mission_map_actionButton_floatingButton).performClick()
        app.settle()
        // The action button opens the conversation screen empty, with no key or members given.
        assertEquals(Screen.CHAT_CONVERSATION, app.currentScreen())
        app.view<EditText>(R.id.chat_conversation_add_participants_search_editText).apply { requestFocus(); setText("Bob") }
        app.settle()
        // Only rows that are currently laid out are scanned. `first` throws
        // `NoSuchElementException` if none is titled "Bob Chen".
        val list = app.view<RecyclerView>(R.id.chat_conversation_edit_participants_list_layout)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.members_and_teams_list_item_title_textView)?.text?.toString() == "Bob Chen" }
            .performClick()
        app.settle()

        app.view<EditText>(R.id.chat_send_message_editText).setText("Road closed at the mill")
        app.view<View>(R.id.chat_send_message_send_button).performClick()
        // Waits for the server's confirmation flag, not just for the local insert.
        app.settleUntil { app.db.messageDao.getAllByMissionId(app.missionId).any { it.chatText == "Road closed at the mill" && it.isMessageStoredOnServer } }
        // A poll timeout returns null, which ends the sequence and fails the assertion.
        assertTrue(generateSequence { bobReceived.poll(10, TimeUnit.SECONDS) }.any { it.contains("Road closed at the mill") })
        // Sent: the sending progress is hidden again.
        app.settleUntil { !app.view<View>(R.id.progress_bar_textView).isShown }
        bob.close(1000, "")

        // Back on the map, the chat tab's feed lists the conversation.
        app.activity.onBackPressed()
        // Lets the back navigation finish and the map's feed rebind before its children are read.
        app.settle()
        val feed = app.activity.findViewById<RecyclerView>(R.id.message_feed_recyclerView)
        // Passes if any visible feed row has a text containing the sent message.
        assertTrue((0 until feed.childCount).any { texts(feed.getChildAt(it)).any { t -> "Road closed at the mill" in t } })
    }

}
