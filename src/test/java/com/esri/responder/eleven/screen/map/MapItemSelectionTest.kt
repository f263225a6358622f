/*
 * Checks how map taps turn into selections and what the mission map shows for them. A helper feeds
 * `reduceMapItemSelection` the ids identified per overlay; a single task gives `SingleTask`, while
 * a member plus a task gives `MultipleItems`. Emitting that selection on `selectionFlow` opens the
 * multi-item details panel. The second test emits a member plus a sketch with an attachment that
 * has no stored photo, and requires that nothing crashes and both rows show.
 */
package com.esri.responder.eleven.screen.map

import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.database.entity.common.enums.MemberType
import com.esri.responder.eleven.architecture.database.entity.mission.Member
import com.esri.responder.eleven.architecture.database.entity.mission.Message
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.common.view.mapView.MapItemSelection
import com.esri.responder.eleven.common.view.mapView.MissionMapItemsView.GraphicsType
import com.esri.responder.eleven.screen.map.missionMap.MissionMapContainerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class MapItemSelectionTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun itemsTappedTogetherOpenTheMultiItemDetails() {
        // A fixed instant keeps the task's times the same on every run.
        val t = Instant.ofEpochMilli(1_700_000_000_000)
        val activity = openMissionMap {
            memberDao.insertOrReplace(listOf(Member("bob", "Bob", "B", "Bob B")))
            taskDao.insertOrReplace(Task("k1", MISSION, "jdoe", "f1", null, "Check gate", "notes", Task.Status.IN_PROGRESS,
                Task.Priority.HIGH, "Gate", t, t, "jdoe", t, "jdoe", t, Location(-117.19, 34.05, 400.0, "gps")))
        }
        val map = activity.currentFragment() as MissionMapContainerView
        // The map's items view is built when the map screen is created, so `!!` holds once
        // `openMissionMap` has settled.
        val items = map.vm.mapItemsView!!
        // What a tap identifies, per overlay (identifying on the map is the engine's).
        fun tapped(members: Set<String>, tasks: Set<String>) = items.reduceMapItemSelection(
            mapOf(GraphicsType.MEMBER to members, GraphicsType.TASK to tasks,
                GraphicsType.CHAT_SKETCH to setOf(), GraphicsType.REPORT to setOf()), setOf())

        // One task id and nothing else reduces to a single-task selection.
        assertEquals(MapItemSelection.SingleTask("k1", MapItemSelection.SelectionType.USER_SELECTED), tapped(setOf(), setOf("k1")))
        val both = tapped(setOf("bob"), setOf("k1"))
        // Bob goes in the first set and k1 in the third. Two kinds of item tapped together always
        // give a multiple-items selection.
        assertEquals(MapItemSelection.MultipleItems(setOf("bob"), setOf(), setOf("k1"), setOf(), setOf(),
            MapItemSelection.SelectionType.USER_SELECTED), both)

        // Emits the selection as a tap on the map would, and the map's panel reacts to it.
        runBlocking { items.selectionFlow.emit(both) }
        settle()
        assertEquals("MultiItemDetails", map.navHostFragment.navController.currentDestination?.label)
        // One details row each for bob and task k1.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.multi_item_details_recyclerView).adapter!!.itemCount)
    }

    @Test
    fun aSketchWhosePhotoIsNotYetStoredShowsInTheMultiItemDetails() {
        // `now`, not a fixed instant, so the sketch's stale time of one hour ahead is still in the
        // future.
        val t = Instant.now()
        val activity = openMissionMap {
            memberDao.insertOrReplace(listOf(Member("bob", "Bob", "B", "Bob B")))
            // GEOMESSAGE "s1" has a `photo1` attachment that is never stored in the store.
            messageDao.insertOrReplace(listOf(Message("s1", MISSION, "s1", MemberType.RESPONDER, Message.MessageType.GEOMESSAGE,
                "bob", setOf(), setOf(), t, geomessageTitle = "Gate", geomessageType = Message.GeomessageType.POINT,
                staleTime = t.plusSeconds(3600), creatorUsername = "bob", createdDate = t, lastEditedUserName = "bob",
                lastEditedDate = t, location = null, attachments = setOf("photo1"))))
        }
        val map = activity.currentFragment() as MissionMapContainerView
        // A coroutine that fails on the main thread ends the app.
        var crash: Throwable? = null
        // The handler is swapped only on the test's own main thread, where the coroutines run
        // under Robolectric.
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        runBlocking { map.vm.mapItemsView!!.selectionFlow.emit(MapItemSelection.MultipleItems(setOf("bob"), setOf("s1"),
            setOf(), setOf(), setOf(), MapItemSelection.SelectionType.USER_SELECTED)) }
        settle()
        // The old handler is restored before asserting, so a failed assertion doesn't leave the
        // swap in place.
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertNull(crash)
        // Two rows: bob and sketch s1.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.multi_item_details_recyclerView).adapter!!.itemCount)
    }
}
