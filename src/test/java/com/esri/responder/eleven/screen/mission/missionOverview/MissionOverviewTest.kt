/*
 * Tests the mission overview's tabs: map areas, members and teams, and the detail screens opened
 * from them. Each test starts from a SignedInApp that has already opened the first mission, so the
 * mission info is in the database before the test body runs. Tests switch tabs by setting the
 * ViewPager2 page, start refreshes with pullToRefresh and poll with waitFor. They then repeat the
 * condition as an assertion, because waitFor gives up silently after its time limit.
 */
package com.esri.responder.eleven.screen.mission.missionOverview

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.ResponderDatabaseMediator
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.screen.mission.SignedInApp
import com.esri.responder.eleven.screen.mission.texts
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class MissionOverviewTest {

    private lateinit var app: SignedInApp

    @Before
    fun signIn() {
        app = SignedInApp()
        app.openMission()
    }

    @After
    fun stop() {
        app.close()
    }

    @Test
    fun mapAreasListTheOnlineMapAndTheAreasEndAtTheEngineStandIn() {
        app.activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).currentItem = 0
        app.settle()
        app.pullToRefresh(R.id.map_areas_swipeRefreshLayout)
        // Scans every Robolectric log entry for a throwable carrying this message; the refresh's
        // map work is expected to end with it.
        val engineError = { ShadowLog.getLogs().any { it.throwable?.message?.contains("stand-in does not run") == true } }
        app.waitFor(engineError)
        assertTrue(engineError())
        // Even though that work failed, the refresh spinner must have stopped, and the online map
        // named after the mission must still be listed.
        assertFalse(app.activity.findViewById<SwipeRefreshLayout>(R.id.map_areas_swipeRefreshLayout).isRefreshing)
        assertTrue("Flood Response" in texts(app.activity.findViewById(R.id.map_areas_recyclerView)))
    }

    @Test
    @Config(qualifiers = "h3000dp") // a tall screen shows all rows (each row stacks its views)
    fun leavingTheMapAreasStopsTheDownloadingRowsProgressAndComingBackResumesIt() {
        val db = KoinInjector.koin().get<ResponderDatabaseMediator>()
        // first() throws on an empty store; the @Before's openMission has already waited for it to
        // be filled.
        val info = db.missionInfoDao.getAll().first()
        // the mission's preplanned area, as the map areas refresh stores it
        val area = OfflineMapArea("b2c3d4e5f6a7489900aabbccddeeff12", info.missionId, info.mapIds.first(), "River District",
            "", "", Instant.ofEpochMilli(1717200000000), Instant.ofEpochMilli(1717200000000), 2048000)
        // Stores the area for this mission, so the map areas list has a known row with a download
        // button.
        db.mapAreaDao.deleteAllByMissionIdAndSave(info.missionId, listOf(area))
        val tabs = app.activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager)
        tabs.currentItem = 0
        val areas = { app.activity.findViewById<RecyclerView>(R.id.map_areas_recyclerView) }
        val areaRow = { areas()?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "River District" in texts(it) } } }
        app.waitFor { areaRow()?.findViewById<View>(R.id.downloadable_item_download_button)?.isShown == true }
        areaRow()!!.findViewById<View>(R.id.downloadable_item_download_button).performClick()
        // Looks up this area's download state after the click has started the download.
        val state = KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaFileDownloader.downloadState(area)
        // the rows collecting the download's progress (the download stays running: the map engine is a stand-in)
        val collectors = { ((state.value as? DownloadState.DOWNLOADING)?.progressObservable as MutableStateFlow<Int>?)?.subscriptionCount?.value }
        // Exactly one collector means the visible row, and nothing else, is observing progress.
        app.waitFor { collectors() == 1 }
        assertEquals(1, collectors())

        // The count dropping to 0 shows the row stopped collecting once its page left the screen,
        // instead of staying subscribed.
        tabs.currentItem = 3 // the materials tab: the map areas' view goes away
        app.waitFor { collectors() == 0 }
        assertEquals(0, collectors())
        tabs.currentItem = 0
        // Coming back binds the row again, and it must subscribe once more: one collector, not
        // two.
        app.waitFor { collectors() == 1 }
        assertEquals(1, collectors())
    }

    @Test
    @Config(qualifiers = "h3000dp") // a tall screen shows all rows (each row stacks its views)
    fun membersShowTheirNamesAndMemberAndTeamDetailsOpen() {
        app.activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).currentItem = 2
        app.settle()
        app.pullToRefresh(R.id.mission_member_swipeRefreshLayout)
        // list() is looked up on each call because the pager creates the members page lazily.
        app.waitFor { "Bob Chen" in texts(list()) }
        assertTrue(texts(list()).toString(), texts(list()).containsAll(listOf("Bob Chen", "Vera Lind", "Team Alpha")))

        row("Bob Chen").performClick()
        app.waitFor { app.screen() == Screen.MEMBER_DETAILS }
        // The member details screen reuses the item title id for its name.
        assertEquals("Bob Chen", top().findViewById<TextView>(R.id.mission_member_item_title_textView).text.toString())
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor { app.screen() == Screen.MISSION_OVERVIEW }

        row("Team Alpha").performClick()
        app.waitFor { app.screen() == Screen.TEAM_DETAILS }
        // Team details fills its member list after the screen opens, so the wait is for rows, not
        // just for the screen label.
        app.waitFor { texts(top().findViewById(R.id.members_and_teams_recyclerView)).isNotEmpty() }
        assertTrue(texts(top()).toString(), "Team Alpha" in texts(top()))
    }

    /**
     * The newest fragment in the nav host, which holds dialogs as well as screens.
     */
    private fun top(): View = app.navHostFragments().last().requireView()

    private fun list(): RecyclerView = app.activity.findViewById(R.id.members_and_teams_recyclerView)

    /**
     * first() throws NoSuchElementException when no attached row contains the title.
     */
    private fun row(title: String): View =
        list().let { list -> (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) } }
}
