/*
 * Checks under Robolectric that a presence status sent by a second mission client reaches the
 * signed-in user's member rows, both on the mission overview and on a team's details. Each test
 * builds its own MissionApp, connects it, and opens a screen by destination id with the mission
 * id, and the team id where needed, in a Bundle. It finds the member's row by title text among the
 * rows the RecyclerView currently has attached. The test then builds a presence message with
 * createPresenceStatusMessage, serialises it with the shared Gson and sends it over the second
 * client's connection. Finally it settles until the row's responder presence image shows.
 */
package com.esri.responder.eleven.screen.membersAndTeams

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.arcgis.data.MissionInfo
import com.esri.responder.eleven.architecture.database.entity.common.enums.PresenceStatus
import com.esri.responder.eleven.architecture.database.entity.mission.Team
import com.esri.responder.eleven.architecture.network.arcgis.createPresenceStatusMessage
import com.esri.responder.eleven.common.system.SystemUtils
import com.esri.responder.eleven.common.util.putScreenArgs
import com.esri.responder.eleven.screen.MissionApp
import com.esri.responder.eleven.screen.mission.texts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MemberPresenceJobsTest {

    private lateinit var app: MissionApp

    @After
    fun tearDown() = app.close()

    @Test
    @Config(qualifiers = "h3000dp")
    fun anotherRespondersPresenceFromTheMissionServerShowsInTheMembersList() {
        app = MissionApp()
        val info = app.connect()
        app.open(R.id.missionOverviewContainerView, Bundle().putScreenArgs(Screen.Args.MISSION_ID, app.missionId))
        // Page 2 of the overview pager is where this test looks for the members list; the lookup
        // below tolerates that list not existing yet.
        app.activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).currentItem = 2
        // Re-evaluated on each call because RecyclerView recycles rows: it scans only attached
        // children, so null means the row is not laid out yet, not that the member is missing.
        val bobRow = { app.activity.findViewById<RecyclerView?>(R.id.members_and_teams_recyclerView)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row ->
                row.findViewById<TextView>(R.id.mission_member_item_title_textView)?.text == "Bob Chen" } } }
        app.settleUntil { bobRow() != null }
        // Before any presence arrives, the row shows its unavailable layout.
        assertTrue(bobRow()!!.findViewById<View>(R.id.mission_member_item_unavailable_status_layout).isShown)

        // bob's client tells the server he is available; the server hands it on to alice's app
        val (bob, _) = app.bob()
        // The message carries the service URL of the PRESENCE layer from the mission info that
        // connect returned, so it names the layer the app reads presence from.
        bob.send(SystemUtils.gson.toJson(createPresenceStatusMessage(app.missionId, app.bob.userName,
            PresenceStatus.AVAILABLE, info.getLayerInfo(MissionInfo.LayerType.PRESENCE).serviceUrl)))
        // Waits on the presence image appearing, so the assertion on the next line runs only after
        // the new status has been bound to the row.
        app.settleUntil { bobRow()?.findViewById<View>(R.id.mission_member_item_presence_responder_imageView)?.isShown == true }
        assertFalse(bobRow()!!.findViewById<View>(R.id.mission_member_item_unavailable_status_layout).isShown)
        bob.close(1000, "")
    }

    @Test
    @Config(qualifiers = "h3000dp")
    fun presenceKeepsReachingTheTeamDetailsAfterTheTeamIsRenamed() {
        app = MissionApp()
        val info = app.connect()
        // Both users are members; the renamed copy below keeps this id and member set and differs
        // only in title.
        val team = Team("9a1b2c3d4e5f40718293a4b5c6d7e802", app.missionId, "Team Alpha", "", setOf(app.alice.userName, app.bob.userName))
        app.db.teamDao.insertOrReplace(team)
        // Opens team details directly; it becomes the last child fragment of the nav host, which
        // dialog reads.
        app.open(R.id.teamDetailsView, Bundle().putScreenArgs(Screen.Args.MISSION_ID, app.missionId).putScreenArgs(Screen.Args.TEAM_ID, team.id))
        val dialog = { app.navHost().childFragmentManager.fragments.last().requireView() }
        val bobRow = { dialog().findViewById<RecyclerView>(R.id.members_and_teams_recyclerView).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row ->
                row.findViewById<TextView>(R.id.mission_member_item_title_textView)?.text == "Bob Chen" } } }
        app.settleUntil { bobRow() != null }

        // the team is renamed, its members stay; then bob tells the server he is available
        app.db.teamDao.insertOrReplace(team.copy(title = "Team Alpha North"))
        // Waiting for the new title shows the screen has taken up the replaced team before
        // presence is sent, so the final wait proves presence still arrives after a rename.
        app.settleUntil { "Team Alpha North" in texts(dialog()) }
        val (bob, _) = app.bob()
        bob.send(SystemUtils.gson.toJson(createPresenceStatusMessage(app.missionId, app.bob.userName,
            PresenceStatus.AVAILABLE, info.getLayerInfo(MissionInfo.LayerType.PRESENCE).serviceUrl)))
        app.settleUntil { bobRow()?.findViewById<View>(R.id.mission_member_item_presence_responder_imageView)?.isShown == true }
        bob.close(1000, "")
    }
}
