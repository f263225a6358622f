/*
 * Signs in and opens the first mission before each test, then checks the overview's map areas tab
 * and its members tab. The map areas test refreshes until the engine's error about areas is
 * logged, then checks that the refresh indicator stopped and that the online map's row is still
 * listed. The members test refreshes, checks member and team names, and opens member details and
 * then team details through the navigation, going back in between.
 */
package com.esri.responder.eleven.screen.mission.missionOverview

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.screen.mission.SignedInApp
import com.esri.responder.eleven.screen.mission.texts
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
        // The test relies on page 0 of the pager being the map areas tab.
        app.activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).currentItem = 0
        app.settle()
        app.pullToRefresh(R.id.map_areas_swipeRefreshLayout)
        // Searches Robolectric's captured log entries for a throwable whose message holds that
        // text, which is how the failed area request shows up.
        val engineError = { ShadowLog.getLogs().any { it.throwable?.message?.contains("stand-in does not run") == true } }
        app.waitFor(engineError)
        assertTrue(engineError())
        // Even when fetching the areas fails, the refresh indicator must be turned off.
        assertFalse(app.activity.findViewById<SwipeRefreshLayout>(R.id.map_areas_swipeRefreshLayout).isRefreshing)
        // The online map's row, titled with the mission's name, stays listed after the failure.
        assertTrue("Flood Response" in texts(app.activity.findViewById(R.id.map_areas_recyclerView)))
    }

    @Test
    @Config(qualifiers = "h3000dp") // a tall screen shows all rows (each row stacks its views)
    fun membersShowTheirNamesAndMemberAndTeamDetailsOpen() {
        app.activity.findViewById<ViewPager2>(R.id.tab_viewpager_viewPager).currentItem = 2
        app.settle()
        app.pullToRefresh(R.id.mission_member_swipeRefreshLayout)
        app.waitFor { "Bob Chen" in texts(list()) }
        // The member and team names are checked together because the one list holds both kinds of
        // row.
        assertTrue(texts(list()).toString(), texts(list()).containsAll(listOf("Bob Chen", "Vera Lind", "Team Alpha")))

        row("Bob Chen").performClick()
        app.waitFor { app.screen() == Screen.MEMBER_DETAILS }
        // The details screen is the top fragment, and its title view shows the member's name.
        assertEquals("Bob Chen", top().findViewById<TextView>(R.id.mission_member_item_title_textView).text.toString())
        // Back goes through the activity's dispatcher, as the system back key would.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor { app.screen() == Screen.MISSION_OVERVIEW }

        row("Team Alpha").performClick()
        app.waitFor { app.screen() == Screen.TEAM_DETAILS }
        // Team details fills its own list asynchronously, so the wait is for that list's texts
        // before checking them.
        app.waitFor { texts(top().findViewById(R.id.members_and_teams_recyclerView)).isNotEmpty() }
        assertTrue(texts(top()).toString(), "Team Alpha" in texts(top()))
    }

    private fun top(): View = app.navHostFragments().last().requireView()

    /**
     * Searched across the whole activity, and used only while the overview is on top, because team
     * details has a list with the same id.
     */
    private fun list(): RecyclerView = app.activity.findViewById(R.id.members_and_teams_recyclerView)

    private fun row(title: String): View =
        list().let { list -> (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) } }
}
