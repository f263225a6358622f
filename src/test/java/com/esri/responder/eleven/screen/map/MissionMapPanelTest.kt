/*
 * Writes rows to the local store before the mission map opens: one unread message, two unread
 * tasks and one read task, and one material. It then checks the bottom navigation badges and that
 * choosing a tab opens its screen inside the map's shared panel. The badge values are worked out
 * on background threads, so the test keeps settling, up to forty times, until all three badges
 * match before it asserts. Koin is stopped after each test.
 */
package com.esri.responder.eleven.screen.map

import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.screen.map.missionMap.MissionMapContainerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class MissionMapPanelTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun badgesCountUnreadItemsAndATabOpensItsScreenInThePanel() {
        // One fixed instant serves for every timestamp, so the rows differ only where the test
        // means them to.
        val t = Instant.ofEpochMilli(1_700_000_000_000)
        // Builds tasks that differ only in id and unread flag; with k1 and k2 unread and k3 read,
        // the task badge must read 2, not 3.
        fun task(id: String, unread: Boolean) = Task(id, MISSION, "jdoe", "f1", null, "Check gate", "notes",
            Task.Status.IN_PROGRESS, Task.Priority.HIGH, "Gate", t, t, "jdoe", t, "jdoe", t, Location(-117.19, 34.05, 400.0, "gps"), isUnread = unread)
        val activity = openMissionMap {
            // The single chat message is marked unread, so the messages badge should count exactly
            // 1.
            messageDao.insertOrReplace(Message("c1", MISSION, "c1", MemberType.RESPONDER, Message.MessageType.CHAT, "bob",
                setOf("jdoe"), setOf(), t, chatText = "hi", staleTime = t, creatorUsername = "bob", createdDate = t,
                lastEditedUserName = "bob", lastEditedDate = t, location = null, isUnread = true))
            taskDao.insertOrReplace(listOf(task("k1", true), task("k2", true), task("k3", false)))
            // The material has no unread count of its own here; its badge is expected to be a dot
            // without a number.
            materialDao.insertOrReplace(Material("x1", MISSION, "Plan", "d", t, t, FileType.PDF, 2048))
        }
        val nav = activity.findViewById<BottomNavigationView>(R.id.mission_map_bottomNavigationView)
        // The counts come from the store on the app's background threads.
        repeat(40) { if (nav.getBadge(R.id.missionMessagesView)?.number != 1 || nav.getBadge(R.id.taskListView)?.number != 2 || nav.getBadge(R.id.additionalMaterialsView)?.isVisible != true) settle() }
        assertEquals(1, nav.getBadge(R.id.missionMessagesView)!!.number)
        assertEquals(2, nav.getBadge(R.id.taskListView)!!.number)
        // Materials show a dot without a count.
        nav.getBadge(R.id.additionalMaterialsView)!!.let { assertTrue(it.isVisible); assertFalse(it.hasNumber()) }

        // Setting selectedItemId goes through the same item-selected path as a tap on the tab.
        nav.selectedItemId = R.id.taskListView
        settle()
        // The map container is looked up only after the tab switch, because its inner nav host is
        // where the tab's screen is expected to open.
        val map = activity.currentFragment() as MissionMapContainerView
        assertEquals("TaskList", map.navHostFragment.navController.currentDestination?.label)
        // The shared panel's view state must report a bottom navigation screen; the !! makes the
        // test fail at once if the panel was never created.
        assertTrue(map.vm.sharedPanel!!.viewState.value.isShowingBottomNavScreen)
    }
}
