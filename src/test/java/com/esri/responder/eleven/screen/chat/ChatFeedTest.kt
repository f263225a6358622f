/*
 * Checks that an unread chat stored for the mission shows in the mission map's messages feed, and
 * that tapping its row opens the conversation and clears the unread flag. It uses `MissionApp`
 * without connecting to the server, so the feed is driven only by the Room store.
 */
package com.esri.responder.eleven.screen.chat

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.screen.MissionApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class ChatFeedTest {

    private lateinit var app: MissionApp

    /**
     * `app` is assigned at the start of the test, so the teardown always finds it set.
     */
    @After
    fun tearDown() = app.close()

    @Test
    fun messagesTabListsTheUnreadChatAndItsRowOpensTheConversationMarkedRead() {
        app = MissionApp()
        // Inserted before the map opens, so the feed's first load already includes it.
        val message = app.chat(app.bob.userName, "Bridge is closed", unread = true)
        app.db.messageDao.insertOrReplace(message)
        app.openMissionMap()

        // the messages tab is the panel's first tab
        val feed = app.activity.findViewById<RecyclerView>(R.id.message_feed_recyclerView)
        // Rows bind asynchronously, so the test waits until position 0 has a view holder.
        app.settleUntil { feed.findViewHolderForAdapterPosition(0) != null }
        val row = feed.findViewHolderForAdapterPosition(0)!!.itemView
        // The row shows the sender's first name, a colon, and the chat text.
        assertEquals("Bob: Bridge is closed", row.findViewById<TextView>(R.id.mission_feed_item_content_details).text.toString())

        row.performClick()
        app.settle()
        assertEquals(Screen.CHAT_CONVERSATION, app.currentScreen())
        // `single()` also asserts that the mission holds exactly one message, meaning the tap
        // added no row.
        assertFalse(app.db.messageDao.getAllByMissionId(app.missionId).single().isUnread)
    }
}
