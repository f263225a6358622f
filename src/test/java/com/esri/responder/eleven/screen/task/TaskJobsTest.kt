/*
 * Walks one task through the task screens. A task row is written straight to the database as a
 * sync would leave it, then the test opens the task list panel, follows the row's button to the
 * details screen, picks in progress on the status sheet and saves the update. It then waits for
 * the stored status to change and for a task message to reach the second connection opened by
 * app.bob(). settleUntil is used where data comes from background threads, and settle where only
 * the UI has to run.
 */
package com.esri.responder.eleven.screen.task

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.data.Location
import com.esri.responder.eleven.architecture.network.arcgis.objectIdToLayerObjectId
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.screen.MissionApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Instant
import java.util.concurrent.TimeUnit

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class TaskJobsTest {

    private lateinit var app: MissionApp

    @After
    fun tearDown() = app.close()

    @Test
    fun taskListShowsTheAssignedTaskItsDetailsChangeItsStatusAndTheUpdateGoesOut() {
        app = MissionApp()
        val now = Instant.now()
        val info = app.connect()
        // as the sync leaves a task assigned to alice: stored on the server (its id made from the object id), not read yet
        val id = 1L.objectIdToLayerObjectId(info.getLayerInfo(MissionInfo.LayerType.TASKS).serviceUrl)
        // The due time is now plus 86,400 s, one day ahead; the creator and updater fields carry
        // the same user and timestamp.
        app.db.taskDao.insertOrReplace(Task(id, app.missionId, app.alice.userName, null, null, "Check the levee", null,
            Task.Status.ASSIGNED, Task.Priority.HIGH, "Levee", null, now.plusSeconds(86_400), "dana.okafor", now,
            "dana.okafor", now, Location(-90.07, 29.95), isUnread = true, isStoredOnServer = true))
        val (bob, bobReceived) = app.bob()
        app.openMissionMap()

        // the list, then the task's details from its row
        app.openPanel(R.id.taskListView)
        val list = app.activity.findViewById<RecyclerView>(R.id.task_list_recyclerView)
        app.settleUntil { list.adapter?.itemCount == 1 } // the store's tasks reach the list on the app's background threads
        // Position 0 is the only row, because the wait above made the count exactly 1.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.task_list_item_update_button).performClick()
        app.settle()
        assertEquals(Screen.TASK_DETAILS, app.currentScreen())
        assertEquals("Levee", app.view<TextView>(R.id.task_details_header_title_textView).text)

        // status: in progress, then update
        app.view<TextView>(R.id.task_details_edit_status_button).performClick()
        app.settle()
        val sheet = ShadowDialog.getLatestDialog()
        // The status rows are matched by their shown text against the in-progress string resource,
        // so the test does not depend on the order of rows in the sheet; single fails if no row or
        // more than one row matches.
        sheet.findViewById<android.view.ViewGroup>(R.id.task_status_select_linearLayout).let { rows ->
            (0 until rows.childCount).map { rows.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.task_status_compoundDrawableTextView).text == app.activity.getString(R.string.task_status_in_progress) }
                .performClick()
        }
        app.settle()
        app.view<TextView>(R.id.task_details_update_task_button).performClick()
        // The stored status is polled rather than checked once, because the update is written off
        // the main thread.
        app.settleUntil { app.db.taskDao.getById(id)?.status == Task.Status.IN_PROGRESS }
        // Each poll waits at most 10 s, and a null ends the sequence and fails the check; any
        // received text that holds a JSON type field of task counts.
        assertTrue(generateSequence { bobReceived.poll(10, TimeUnit.SECONDS) }.any { it.contains("\"type\":\"task\"") })
        bob.close(1000, "")
    }
}
